/*
 * Stores push-notification records in one SQLite table keyed by tr_id, and answers the lookups and
 * updates the inbox code needs on them. Every method goes through the shared DatabaseWrapper,
 * either through its insert, update and delete helpers or through the SQLiteDatabase it hands out.
 * That database may be null, and then queries quietly find nothing. createTable, and upgradeTable
 * for older schemas, must run before the other methods touch the table. Scheduled rows carry the
 * status 's' and are rebuilt through NotificationDeliveryTask, while single reads are rebuilt
 * through PayloadParser. Failures are logged and turned into false, 0 or null rather than thrown.
 */
package app.inbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Objects;

import logging.Logger;
import util.AudioFileManager;
import model.NotificationData;
import app.notification.NotificationDeliveryTask;
import app.notification.PayloadParser;
import app.notification.SchedulePnData;
import app.util.TridParser;

/**
 * Each instance is bound to one DatabaseWrapper. Every public method catches Throwable, so callers
 * see a failure only as a default return value.
 */
public final class NotificationTable extends DatabaseTable {

    /**
     * The same wrapper that is passed to the superclass, kept here so the methods can call
     * getDatabase, insert, update and delete directly.
     */
    private final DatabaseWrapper wrapper;

    /**
     * Tag used on log messages.
     */
    private final String tag = NotificationTable.class.getSimpleName();

    /**
     * SQL query attribute keys
     */
    private final String trIdColumn = "tr_id";
    /**
     * These column names are shared by the create and alter statements and by every query.
     * isDismissed and isClicked have no constants and appear as literals.
     */
    private final String payloadColumn = "payload";
    private final String sourceColumn = "source";
    private final String isDisplayedOnTrayColumn = "isDisplayedOnTray";
    private final String timeColumn = "time";
    private final String notifIdColumn = "notif_id";
    private final String scheduledDateColumn = "scheduled_date";
    private final String scheduleStatusColumn = "schedule_status";
    private final String ttlColumn = "ttl";
    private final String collapseColumn = "collapse";
    private final String publishedDateColumn = "published_date";

    /**
     * Table name.
     */
    private final String tableName = "pushNotification";

    /**
     * Hands the wrapper to DatabaseTable and keeps its own reference. No database work happens
     * here.
     */
    public NotificationTable(DatabaseWrapper databaseWrapper) {
        super(databaseWrapper);
        this.wrapper = databaseWrapper;
    }

    /**
     * @return The {@link SQLiteStatement} containing the table create statement or null.
     */
    private SQLiteStatement getCreateTableStatement() {
        Logger.INSTANCE.debug(tag, "getNotificationTableCreateStatement");
        SQLiteStatement sqLiteStatement = null;
        SQLiteDatabase db = wrapper.getDatabase();
        if (db != null) {
            // IF NOT EXISTS makes a repeat call a no-op. tr_id as primary key allows only one row
            // per trid. source is declared TEXT although callers store an int, which is why
            // readers parse it back with Integer.parseInt.
            sqLiteStatement = db.compileStatement("CREATE TABLE IF NOT EXISTS " + tableName +
                    " ( " + trIdColumn + " TEXT PRIMARY KEY, " +
                    payloadColumn + " TEXT NOT NULL, " +
                    sourceColumn + " TEXT NOT NULL, " +
                    "isDismissed INTEGER NOT NULL DEFAULT 0, " +
                    "isClicked INTEGER NOT NULL DEFAULT 0, " +
                    isDisplayedOnTrayColumn + " INTEGER NOT NULL DEFAULT 0, " +
                    timeColumn + " LONG NOT NULL, " +
                    notifIdColumn + " INTEGER NOT NULL DEFAULT 0, " +
                    scheduledDateColumn + " TEXT, " +
                    scheduleStatusColumn + " TEXT," +
                    ttlColumn + " TEXT, " +
                    collapseColumn + " TEXT, " +
                    publishedDateColumn + " LONG " +
                    " ) ");
        }
        // This is null when the wrapper has no open database, and createTable then does nothing.
        return sqLiteStatement;
    }

    public void createTable() {
        // The statement is compiled again on every call and skipped when no database is open, so
        // no error reaches the caller.
        SQLiteStatement stmt = getCreateTableStatement();
        if (stmt != null) {
            stmt.execute();
            stmt.close();
        }
    }

    /**
     * upgrade table to the latest version
     */
    public void upgradeTable(int oldVersion, int newVersion) {
        SQLiteStatement stmt = null;
        Logger.INSTANCE.debug(tag, "upgradeTable");

       /* 1. Created new column, scheduled date
        2 Created new column, schedule PN status
        3. Created new column, TTL*/
        if (oldVersion < 2) {
            // The version checks add up: a version 1 table runs this block and the next one and
            // gains all five columns. The three ALTER statements share one try, so if one fails,
            // for example because the column already exists, the ones after it are skipped and the
            // error is only logged.
            try {
                SQLiteDatabase db = wrapper.getDatabase();
                if (db != null) {
                    stmt = db.compileStatement("ALTER TABLE " + tableName + " ADD COLUMN " + scheduledDateColumn + " TEXT;");
                    if (stmt != null) {
                        stmt.execute();
                    }
                }
                // The database is fetched again before each statement, so a null database skips
                // only that statement rather than the whole block.
                db = wrapper.getDatabase();
                if (db != null) {
                    stmt = db.compileStatement("ALTER TABLE " + tableName + " ADD COLUMN " + scheduleStatusColumn + " TEXT;");
                    if (stmt != null) {
                        stmt.execute();
                    }
                }
                db = wrapper.getDatabase();
                if (db != null) {
                    stmt = db.compileStatement("ALTER TABLE " + tableName + " ADD COLUMN " + ttlColumn + " TEXT;");
                    if (stmt != null) {
                        stmt.execute();
                    }
                }
            } catch (Throwable t) {
                Logger.INSTANCE.error(t);
                Logger.INSTANCE.debug(tag, "upgradeTable older version < 2 exception " + t.getMessage());
            }

        }

        /*1. Created new column, collapseKey
        2 Created new column, publish date*/

        if (oldVersion < 3) {
            // This runs for version 1 and version 2 tables. published_date is LONG so it can hold
            // the millisecond value written by insertScheduledNotification.
            try {
                SQLiteDatabase db = wrapper.getDatabase();
                if (db != null) {
                    stmt = db.compileStatement("ALTER TABLE " + tableName + " ADD COLUMN " + collapseColumn + " TEXT;");
                    if (stmt != null) {
                        stmt.execute();
                    }
                }
                db = wrapper.getDatabase();
                if (db != null) {
                    stmt = db.compileStatement("ALTER TABLE " + tableName + " ADD COLUMN " + publishedDateColumn + " LONG;");
                    if (stmt != null) {
                        stmt.execute();
                    }
                }
            } catch (Throwable t) {
                Logger.INSTANCE.error(t);
                Logger.INSTANCE.warn(tag, String.valueOf(t.getMessage()));
            }
        }
    }


    /**
     * Removes every row whose insertion time is at or before timestamp. time holds
     * System.currentTimeMillis() from the insert methods, so timestamp must be in epoch
     * milliseconds; for example, now minus 86400000 drops rows older than a day. The count of
     * deleted rows is only logged.
     */
    final public void deleteNotificationsOlderThan(long timestamp) {
        Logger.INSTANCE.debug(tag, "deleteNotifications()");
        try {
            int result = wrapper.delete(tableName,
                    " " + timeColumn + " <= ? ", new String[]{String.valueOf(timestamp)});
            Logger.INSTANCE.debug(tag, "deleteNotifications() result " + result);
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        }
    }

    /**
     * Sets the scheduled date and the status of the row with this trid. The ttl column is written
     * with the same scheduledDate value. If no row matches, zero rows are updated and no error is
     * raised.
     */
    public final void updateScheduledPnDateAndTtl(String trid, String scheduledDate, String scheduledPNStatus) {
        try {
            ContentValues values = new ContentValues();
            values.put(scheduledDateColumn, scheduledDate);
            values.put(scheduleStatusColumn, scheduledPNStatus);
            values.put(ttlColumn, scheduledDate);
            int result = wrapper.update(tableName, values, trIdColumn + " = ?", new String[]{trid});
            Logger.INSTANCE.debug(tag, "updateSchedulePNDateAndTTL() result " + result);
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        }
    }

    /**
     * columnName goes straight into the ContentValues key, so it must name one of the integer flag
     * columns, such as isClicked, isDismissed or isDisplayedOnTray. true is stored as 1 and false
     * as 0, which matches the == 1 test in isNotificationClicked.
     */
    public final void updateNotificationFlag(String trid, String columnName, boolean value) {
        try {
            Logger.INSTANCE.debug(tag, "updateNotification()");
            ContentValues values = new ContentValues();
            values.put(columnName, value ? 1 : 0);
            int result = wrapper.update(tableName, values,
                    " " + trIdColumn + " = ? ", new String[]{trid});
            Logger.INSTANCE.debug(tag, "updateNotification() result " + result);
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        }
    }

    /**
     * Tries derived forms of the trid before the exact match. For sources 1 and 3 it tries the id
     * from TridParser.parseTrid; for source 10 it tries the dialog id from parseTridPair. If
     * neither returns true, or for any other source, the raw trId is looked up exactly. A null
     * trId with source 1 or 3 throws inside the try and gives false.
     */
    public final boolean isNotificationPresent(String trId, int source) {
        Logger.INSTANCE.debug(tag, "findNotificationById()");
        Cursor cursor = null;
        try {

            switch (source) {
                case 1:
                case 3:
                    // Only trids starting with AR or IR are parsed and matched exactly. Other
                    // source 1 or 3 trids go straight to the raw lookup below.
                    if ((trId.startsWith("AR") || trId.startsWith("IR"))
                            && isTridPresent(TridParser.INSTANCE.parseTrid(trId), false)) {
                        return true;
                    }
                    break;
                case 10:
                    // first marks a dialog call and second carries its id. That id is checked with
                    // isTridPresent in substring mode, so any tr_id containing it counts as
                    // present.
                    Pair<Boolean, String> parseTridPair = TridParser.INSTANCE.parseTridPair(trId);
                    boolean isDialogCall = parseTridPair.first;
                    if (isDialogCall) {
                        String dialogId = parseTridPair.second;
                        if (isTridPresent(dialogId, true)) {
                            return true;
                        }
                    }
                    break;
            }

            // The exact lookup on the unparsed trId, reached after any switch branch that did not
            // return.
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                cursor = db.query(tableName, null,
                        " " + trIdColumn + " = ? ", new String[]{trId},
                        null, null, null, null);
            }
            // A null database leaves cursor null, so the answer is false rather than an error.
            return cursor != null && cursor.getCount() > 0;
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a notification into the Notification Table.
     *
     * @param trid    The trid of the notification reason.
     * @param payload The json string of the notification reason.
     * @param source  The source of the notification reason.
     */
    final public boolean insertNotification(String trid, String payload, int source) {
        try {
            Logger.INSTANCE.debug(tag, "insertNotification()");
            ContentValues values = new ContentValues();
            values.put(trIdColumn, trid);
            values.put(payloadColumn, payload);
            values.put(sourceColumn, source);
            // The insertion time in epoch milliseconds, the value that
            // deleteNotificationsOlderThan compares against.
            values.put(timeColumn, System.currentTimeMillis());
            // New rows are marked as shown on the tray. The three scheduling columns get empty
            // strings, so they never match the 's' status queries. collapse and published_date
            // stay null, and notif_id takes its default of 0.
            values.put(isDisplayedOnTrayColumn, 1);
            values.put(scheduledDateColumn, "");
            values.put(scheduleStatusColumn, "");
            values.put(ttlColumn, "");
            final long result = wrapper.insert(tableName, null, values);
            Logger.INSTANCE.debug(tag, "insertNotification() result :  " + result);
            // Only a positive row id counts as success. Any other result, or an exception, gives
            // false.
            return result > 0;
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
            return false;
        }
    }

    /**
     * Inserts a notification into the Notification Table.
     *
     * @param trid             The trid of the notification reason.
     * @param payload          The json string of the notification reason.
     * @param source           The source of the notification reason.
     * @param notificationData The notification data.
     */
    final public boolean insertScheduledNotification(String trid, String payload, int source,
                                                     NotificationData notificationData) {
        Logger.INSTANCE.debug(tag, "insertNotification() scheduled or updated");
        try {
            ContentValues values = new ContentValues();
            values.put(trIdColumn, trid);
            values.put(payloadColumn, payload);
            values.put(sourceColumn, source);
            values.put(timeColumn, System.currentTimeMillis());
            values.put(isDisplayedOnTrayColumn, 1);
            // Unlike insertNotification, the scheduling, collapse and notif_id columns come from
            // notificationData. A status of 's' therefore makes the row visible to
            // getScheduledNotifications.
            values.put(scheduledDateColumn, notificationData.getScheduledDate());
            values.put(scheduleStatusColumn, notificationData.getScheduledPNStatus());
            values.put(ttlColumn, notificationData.getTtl());
            values.put(collapseColumn, notificationData.getCollapseKey());
            String publishedDate = notificationData.getPublishedDate();
            // A missing published date throws here, and the catch turns it into a false return
            // with no row written.
            Objects.requireNonNull(publishedDate);
            // Stored as milliseconds so that getUpdatedNotifications can take MAX over it.
            // AudioFileManager does the conversion from the date string.
            values.put(publishedDateColumn, AudioFileManager.convertDateToMillis(publishedDate));
            values.put(notifIdColumn, notificationData.getNotificationId());
            final long result = wrapper.insert(tableName, null, values);
            Logger.INSTANCE.debug(tag, "insertNotification() scheduled or updated pn result : " + result);
            return result > 0;
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
            return false;
        }
    }

    /**
     * With substringMatch false this is an exact tr_id match. With true it is a LIKE '%trid%'
     * substring match, so 'abc' also finds a row whose tr_id is 'xabcy'. Any % or _ inside trid
     * acts as a wildcard, and LIKE ignores ASCII case. A null database gives false.
     */
    final public boolean isTridPresent(String trid,  boolean substringMatch) {
        Logger.INSTANCE.debug(tag, "isTridPresent()");
        Cursor cursor = null;
        try {
            if (substringMatch) {

                    SQLiteDatabase db = wrapper.getDatabase();
                    if (db != null) {
                        cursor = db.query(tableName, null,
                                " " + trIdColumn + " LIKE ? ", new String[]{"%"  + trid + "%" },
                                null, null, null, null);
                    }

            } else {
                SQLiteDatabase db = wrapper.getDatabase();
                if (db != null) {
                    cursor = db.query(tableName, null,
                            " " + trIdColumn + " = ? ", new String[]{trid},
                            null, null, null, null);
                }
            }

            return cursor != null && cursor.getCount() > 0;
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Update the notification id in the Notification Table.
     *
     * @param trid           The trid of the notification reason.
     * @param notificationId int The int value of the notification id.
     */
    final public void updateNotificationId(String trid, int notificationId) {
        Logger.INSTANCE.debug(tag, "updateNotificationId()");
        try {
            Logger.INSTANCE.debug(tag, "updateNotificationId()");
            ContentValues values = new ContentValues();
            values.put(notifIdColumn, notificationId);
            // Zero rows change when no row has this trid, and that count is only logged.
            int result = wrapper.update(tableName, values,
                    " " + trIdColumn + " = ? ", new String[]{trid});
            Logger.INSTANCE.debug(tag, "updateNotificationId() result " + result);
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        }

    }

    /**
     * Sets the status 'c' on every other row that shares collapseKey, leaving the row for trid
     * untouched. Those rows then no longer match the 's' filter of the scheduled-notification
     * queries. Rows whose collapse is null never match the = test.
     */
    final public void updateScheduleStatusByCollapseKey(String trid, String collapseKey) {
        try {
            Logger.INSTANCE.debug(tag, "updateSchedulePNByCollapseKey");
            ContentValues values = new ContentValues();
            values.put(scheduleStatusColumn, "c");
            int result = wrapper.update(tableName, values,
                    trIdColumn + " <> ? and " + collapseColumn + " = ?", new String[]{trid, collapseKey});
            Logger.INSTANCE.debug(tag, "updateSchedulePNByCollapseKey result " + result);
            Logger.INSTANCE.info("UPDATED_QUERY", String.valueOf(result));
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        }
    }

    /**
     * notificationId
     *
     * @param trid : reason id
     * @return notificationId
     */

    final public int getNotifIdByTrid(String trid) {
        int notifId = 0;
        Cursor cursor = null;
        String sql = "SELECT " + notifIdColumn + " from " + tableName + " where " + trIdColumn + " = ?";
        try {

            // rawQueryWithArgs comes from DatabaseTable and binds trid as the only argument.
            cursor = rawQueryWithArgs(sql, new String[]{trid});
            if (cursor != null) {
                // tr_id is the primary key, so the loop sees at most one row. It keeps the first
                // positive notif_id and otherwise ends with the last value read. The result is 0
                // when no row matches, the stored id is 0, or the query fails.
                while (cursor.moveToNext()) {
                    notifId = cursor.getInt(cursor.getColumnIndex(notifIdColumn));
                    if (notifId > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
            Logger.INSTANCE.warn(tag, String.valueOf(t.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notifId;
    }

    /**
     * Returns every row whose status is 's'. LIKE has no wildcards here, so 'S' matches too. Each
     * row is rebuilt through NotificationDeliveryTask.build with its stored source and given its
     * stored notif_id, and rows that build returns null for are skipped.
     */
    final public ArrayList<SchedulePnData> getScheduledNotifications() {
        Logger.INSTANCE.debug(tag, "getScheduledNotification()");

        ArrayList<SchedulePnData> schedulePnList = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                // A null database leaves cursor null, and the method then returns null.
                cursor = db.query(tableName, null, " " + scheduleStatusColumn + "  like 's' ", null, null, null,
                        null, null);
            }

            schedulePnList = new ArrayList<>();
            // One builder instance is reused for every row of the cursor.
            NotificationDeliveryTask notificationDeliveryTask = new NotificationDeliveryTask();

            // getCount is checked first, so an empty result falls through to the final null return
            // instead of an empty list. An empty list appears only when rows exist but none of
            // them build.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String payload = cursor.getString(cursor.getColumnIndex(payloadColumn));
                    int source = cursor.getInt(cursor.getColumnIndex(sourceColumn));
                    NotificationData notificationData = notificationDeliveryTask.build(payload, source);
                    if (notificationData != null) {
                        notificationData.setNotificationId(cursor.getInt(cursor.getColumnIndex(notifIdColumn)));
                    }
                    if (notificationData != null) {
                        schedulePnList.add(new SchedulePnData(payload, notificationData));
                    }
                }
                return schedulePnList;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Works like getScheduledNotifications, but only for rows that share collapseKey, excluding
     * trid itself. String.valueOf turns a null collapseKey into the text "null", which matches
     * only a row whose collapse holds that text.
     */
    final public ArrayList<SchedulePnData> getScheduledNotificationsExcludingTrid(String trid, String collapseKey) {
        Logger.INSTANCE.debug(tag, "getScheduledNotificationWithNotCurrentTRID");

        ArrayList<SchedulePnData> schedulePnList = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                // Both trid and collapseKey are bound as arguments rather than joined into the SQL
                // text.
                cursor = db.query(tableName, null, " " + scheduleStatusColumn + "  like 's' and " + trIdColumn + " <> ? and " + collapseColumn + " = ? ",
                        new String[]{trid, String.valueOf(collapseKey)}, null, null,
                        null, null);
            }

            schedulePnList = new ArrayList<>();
            NotificationDeliveryTask notificationDeliveryTask = new NotificationDeliveryTask();

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String payload = cursor.getString(cursor.getColumnIndex(payloadColumn));
                    int source = cursor.getInt(cursor.getColumnIndex(sourceColumn));
                    NotificationData notificationData = notificationDeliveryTask.build(payload, source);
                    if (notificationData != null) {
                        notificationData.setNotificationId(cursor.getInt(cursor.getColumnIndex(notifIdColumn)));
                    }
                    if (notificationData != null) {
                        schedulePnList.add(new SchedulePnData(payload, notificationData));
                    }
                }
                return schedulePnList;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This is reached when the database is null, nothing matches, or a read throws. Callers
        // must handle null as well as a list.
        return null;
    }

    /**
     * tr_id is written back to its own value along with the new status, so only the status
     * actually changes. A missing trid updates nothing.
     */
    final public void updateScheduledPnStatus(String trid, String scheduledPNStatus) {
        Logger.INSTANCE.debug(tag, "updateScheduledPNStatus()");
        try {
            ContentValues values = new ContentValues();
            values.put(trIdColumn, trid);
            values.put(scheduleStatusColumn, scheduledPNStatus);
            int result = wrapper.update(tableName, values, trIdColumn + " = ?", new String[]{trid});
            Logger.INSTANCE.debug(tag, "updateScheduledPNStatus() result " + result);
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        }
    }

    /**
     * Returns a {@link NotificationData} notification, or null, given the trid of a notification.
     *
     * @param trId The trid of the notification.
     * @return The {@link NotificationData} associated with the trid, or null.
     */
    final public NotificationData getNotificationById(String trId) {
        Logger.INSTANCE.debug(tag, "getNotificationById()");
        Cursor cursor = null;
        NotificationData notificationData = null;
        try {
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                cursor = db.query(tableName, null,
                        " " + trIdColumn + " = ? ", new String[]{trId}, null, null, null, null);
            }
            // moveToFirst reads the one row that tr_id can match.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // source is stored in a TEXT column, so it is read as a string and parsed. A
                // non-numeric value throws, and the method returns null.
                int source = Integer.parseInt(cursor.getString(cursor.getColumnIndex(sourceColumn)));

                // Sources other than 3 and 10 are parsed as source 1
                int parseSource = 1;
                switch (source) {
                    case 3:
                        parseSource = 3;
                        break;
                    case 10:
                        parseSource = 10;
                        break;
                }

                // PayloadParser receives the mapped source; for example, a stored 7 falls to the
                // default and is parsed as 1. The parsed object then gets the raw payload and the
                // stored notif_id attached.
                String payload = cursor.getString(cursor.getColumnIndex(payloadColumn));
                PayloadParser payloadParser = new PayloadParser();
                notificationData = payloadParser.parseNotification(payload, parseSource);
                if (notificationData != null) {
                    notificationData.setPayload(payload);
                }
                if (notificationData != null) {
                    notificationData.setNotificationId(cursor.getInt(cursor.getColumnIndex(notifIdColumn)));
                }

            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return notificationData;
    }

    /**
     * Reads the isClicked flag written as 1 or 0 by updateNotificationFlag. Only 1 gives true; no
     * row, no database or a parse failure gives false.
     */
    final public boolean isNotificationClicked(String trId) {
        Logger.INSTANCE.debug(tag, "getNotificationClickedStatus()");
        Cursor cursor = null;
        boolean result = false;
        try {
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                cursor = db.query(tableName, null,
                        " " + trIdColumn + " = ? ", new String[]{trId}, null, null, null, null);
            }
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isClicked"))) == 1;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Several rows can share a collapse key and the query has no ORDER BY, so notif_id comes from
     * whichever matching row SQLite returns first. 0 means no match or an error.
     */
    final public int getNotifierIdByCollapseKey(String collapseKey) {
        Logger.INSTANCE.debug(tag, "getNotifierIdByCollapseKey");
        Logger.INSTANCE.debug(tag, "getNotifierIdByCollapseKey");
        int notifierId = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                cursor = db.query(tableName, null,
                        " " + collapseColumn + " = ? ", new String[]{collapseKey}, null, null, null, null);
            }
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                notifierId = cursor.getInt(cursor.getColumnIndex(notifIdColumn));
            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notifierId;
    }

    /**
     * Reads the SQLite rowid of the matching row. 0 is returned when nothing matches, the database
     * is null, or the read throws.
     */
    final public int getRowIdByTrid(String trId) {
        Logger.INSTANCE.debug(tag, "getRowIdByTrid()");
        Cursor cursor = null;
        int id = 0;
        try {
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                cursor = db.query(tableName, new String[]{"rowid"},
                        " " + trIdColumn + " = ? ", new String[]{trId}, null, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return id;
    }

    /**
     * collapseKeys is one string that holds several keys. splitKeyList breaks it into a list, and
     * one ? placeholder is built per key. For example, "a, b" becomes IN (?,?) with arguments a
     * and b, so the keys are never spliced into the SQL.
     */
    final public ArrayList<NotificationData> getUpdatedNotifications(String collapseKeys) {
        NotificationData notificationData;
        Logger.INSTANCE.debug(tag, "getUpdatedPN");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = wrapper.getDatabase();
            if (db != null) {
                ArrayList<String> keyList = splitKeyList(collapseKeys);
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < keyList.size(); i++) {
                    if (i > 0) {
                        placeholders.append(',');
                    }
                    placeholders.append('?');
                }
                // Rows are grouped by collapse key, and HAVING MAX(published_date) drops groups
                // whose largest published date is null or 0. This leaves at most one row per key,
                // whose columns SQLite takes from the row holding that largest date.
                cursor = db.query(tableName, null,
                        " " + collapseColumn + " IN (" + placeholders + ") ", keyList.toArray(new String[0]), String.valueOf(collapseColumn), "MAX(" + publishedDateColumn + ")", null, null);
            }

            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();

                while (cursor.moveToNext()) {
                    // Unlike getNotificationById, every source other than 1, including 10, is
                    // parsed as source 3 here.
                    int source = Integer.parseInt(cursor.getString(cursor.getColumnIndex(sourceColumn)));
                    if (source != 1) {
                        source = 3;
                    }
                    String payload = cursor.getString(cursor.getColumnIndex(payloadColumn));
                    PayloadParser payloadParser = new PayloadParser();
                    // Each row gets a fresh PayloadParser. A null parse result is left out of the
                    // list, and the raw payload of every row is logged at info level.
                    notificationData = payloadParser.parseNotification(payload, source);
                    if (notificationData != null) {
                        notificationData.setPayload(payload);
                    }
                    Logger.INSTANCE.info("PAYLOAD ", payload);
                    if (notificationData != null) {
                        notificationData.setNotificationId(cursor.getInt(cursor.getColumnIndex(notifIdColumn)));
                    }
                    if (notificationData != null) {
                        notificationDataArrayList.add(notificationData);
                    }
                }

                // An empty list is returned only when rows matched but none of them parsed. No
                // matching group, including an empty key list, gives null instead.
                return notificationDataArrayList;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.error(t);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Commas and whitespace before a key are skipped. A key that starts with ' or " runs to the
     * matching quote, and an unterminated quote takes the rest of the string. Any other key runs
     * to the next comma and is trimmed, so inner spaces stay. For example, a, 'b''c', "d e" gives
     * [a, b'c, d e], and null or an empty string gives an empty list.
     */
    private static ArrayList<String> splitKeyList(String keys) {
        ArrayList<String> result = new ArrayList<>();
        if (keys == null) {
            return result;
        }
        int i = 0;
        int n = keys.length();
        while (i < n) {
            char c = keys.charAt(i);
            if (c == ',' || Character.isWhitespace(c)) {
                i++;
                continue;
            }
            StringBuilder sb = new StringBuilder();
            if (c == '\'' || c == '"') {
                i++;
                while (i < n) {
                    char d = keys.charAt(i);
                    if (d == c) {
                        // Two quote characters in a row inside a quoted key are kept as one
                        // literal quote; for example, 'it''s' gives it's.
                        if (i + 1 < n && keys.charAt(i + 1) == c) {
                            sb.append(c);
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    sb.append(d);
                    i++;
                }
                // The scan resumes just past the closing quote. Text between it and the next comma
                // starts a new unquoted key, so 'a'b gives [a, b].
                result.add(sb.toString());
            } else {
                while (i < n && keys.charAt(i) != ',') {
                    sb.append(keys.charAt(i));
                    i++;
                }
                result.add(sb.toString().trim());
            }
        }
        return result;
    }

}
