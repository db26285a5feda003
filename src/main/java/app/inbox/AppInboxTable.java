/*
 * Keeps in-app inbox notifications in the SQLite table appInbox, one row per transaction id with a
 * status string, a published timestamp and the raw payload, all reached through a DatabaseWrapper.
 * createInboxTable must succeed before the other calls can find the table. Writes map caller
 * values to stored status strings: insertInboxMessage turns "sent" into "delivered", and
 * updateInboxMessageStatus maps integer codes through getInboxStatus. getInboxMessages picks a
 * filtered, newest-first query from getInboxMessageQuery and parses each payload back into
 * NotificationData. Most methods log a failure and return normally instead of throwing.
 */
package app.inbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import model.NotificationData;
import app.notification.PayloadParser;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppInboxTable extends DatabaseTable {

    /**
     * Held here as well as in the base class, where the field is private, so this class can reach
     * getDatabase, insert and update directly.
     */
    private final DatabaseWrapper wrapper;

    private final String tag;

    private final String trIdColumn;

    private final String statusColumn;

    private final String publishedDateColumn;

    private final String payloadColumn;

    private final String tableName;

    /**
     * These are the only status strings ever written to the status column; "sent" is accepted on
     * insert but never stored.
     */
    private final static String STATUS_SENT;
    private final static String STATUS_DELIVERED;
    private final static String STATUS_VIEWED;
    private final static String STATUS_CLICKED;
    private final static String STATUS_DISMISSED;

    static {
        STATUS_SENT = "sent";
        STATUS_DELIVERED = "delivered";
        STATUS_VIEWED = "viewed";
        STATUS_CLICKED = "clicked";
        STATUS_DISMISSED = "dismissed";
    }

    /**
     * Exposes the sent status name through a static holder.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * The column and table names set here must match those compiled into the CREATE TABLE
     * statement in getAppInboxTableCreateStatement.
     */
    public AppInboxTable(@NotNull DatabaseWrapper wrapper) {
        super(wrapper);
        this.wrapper = wrapper;
        this.tag = AppInboxTable.class.getSimpleName();
        this.trIdColumn = "tr_id";
        this.statusColumn = "status";
        this.publishedDateColumn = "publishedDate";
        this.payloadColumn = "payload";
        this.tableName = "appInbox";
    }

    public static final String getSentStatus() {
        return STATUS_SENT;
    }

    /**
     * Does nothing, so a version change leaves an existing appInbox table unchanged.
     */
    public void onUpgrade(int oldVersion, int newVersion) { }

    /**
     * The statement uses IF NOT EXISTS, so repeated calls are harmless; with no open database
     * nothing runs and nothing is reported.
     */
    public void createInboxTable() {
        SQLiteStatement statement = getAppInboxTableCreateStatement();
        if (statement != null) {
            statement.execute();
            statement.close();
        }

    }


    /**
     * Replaces the payload of the row whose tr_id equals the notification's transaction id; if no
     * row matches, nothing is inserted and the call still returns quietly.
     */
    public final void updateInboxMessagePayload(@NotNull NotificationData notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        Logger.INSTANCE.debug(this.tag, "updateInboxMessagePayload()");

        try {
            Logger logger = Logger.INSTANCE;
            logger.info(tag, notification.getTransactionId() + " updated payload " + notification.getPayload());
            ContentValues values = new ContentValues();
            values.put(this.payloadColumn, notification.getPayload());
            String whereClause = this.trIdColumn + " = ?";
            this.wrapper.update(this.tableName, values, whereClause, new String[]{notification.getTransactionId()});
        } catch (Throwable e) {
            Logger logger = Logger.INSTANCE;
            logger.error(e);
            logger.warn(tag, String.valueOf(e.getMessage()));
        }

    }

    /**
     * Adds one row; a second insert with an existing transaction id collides with the tr_id
     * primary key, and any thrown error is only logged.
     */
    public final void insertInboxMessage(@NotNull String notificationTransactionID, @NotNull String payload, @NotNull String status, long publishedDate) {
        Intrinsics.checkNotNullParameter(notificationTransactionID, "notificationTransactionID");
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(status, "status");

        try {
            ContentValues values = new ContentValues();
            values.put(this.trIdColumn, notificationTransactionID);
            values.put(this.payloadColumn, payload);
            // The timestamp is what getInboxMessageQuery sorts on, newest first.
            values.put(this.publishedDateColumn, publishedDate);
            // A "sent" message is stored as "delivered"
            String stats = Intrinsics.areEqual(status, STATUS_SENT) ? STATUS_DELIVERED : status;
            values.put(this.statusColumn, stats);
            this.wrapper.insert(this.tableName, null, values);
        } catch (Throwable e) {
            Logger.INSTANCE.error(e);
        }

    }

    /**
     * Returns true only if at least one row changed; an unknown trId or a thrown error leaves
     * count at 0, giving false.
     */
    public final boolean updateInboxMessageStatus(@NotNull String trId, int status) {
        Intrinsics.checkNotNullParameter(trId, "trId");
        Logger.INSTANCE.debug(this.tag, "updateInboxMessageStatus()");
        // Example: status 3 stores "clicked", while 1, 0 or any code above 4 stores "delivered".
        String inboxStat = this.getInboxStatus(status);
        ContentValues values = new ContentValues();
        values.put(this.statusColumn, inboxStat);
        boolean updated = true;
        int count = 0;

        try {
            count = this.wrapper.update(this.tableName, values, " " + this.trIdColumn + " = ?", new String[]{trId});
            Logger logger = Logger.INSTANCE;
            logger.warn(tag, "updateInboxMessageStatus update count " + count);
        } catch (Throwable e) {
            Logger logger = Logger.INSTANCE;
            logger.error(e);
            logger.warn(tag, String.valueOf(e.getMessage()));
        }

        if (count <= 0) {
            updated = false;
        }

        return updated;
    }

    /**
     * Rows come back newest first; a row whose payload fails to parse (parser returns null) is
     * skipped, and a missing database or any error yields the list built so far, possibly empty.
     */
    @NotNull
    public final List<NotificationData> getInboxMessages(int type) {
        List<NotificationData> messages = new ArrayList<>();
        Logger.INSTANCE.debug(this.tag, "getInboxMessages()");

        try {
            Cursor cursor = this.getInboxMessageQuery(type);
            if (cursor != null) {
                Cursor it = cursor;
                // Checking the count and moveToFirst keeps an empty cursor from being read.
                if (it.getCount() > 0 && it.moveToFirst()) {
                    do {
                        String payload = it.getString(it.getColumnIndex(this.payloadColumn));
                        PayloadParser parser = new PayloadParser();
                        Intrinsics.checkNotNullExpressionValue(payload, "payload");
                        NotificationData data = parser.parseNotification(payload, 3);

                        if (data != null) {
                            // Keeps the stored string on the parsed object alongside its parsed
                            // fields.
                            data.setPayload(payload);
                        }

                        if (data != null) {
                            // The status column overrides whatever status the parser produced.
                            data.setStatus(it.getString(it.getColumnIndex(this.statusColumn)));
                        }

                        if (data != null) {
                            messages.add(data);
                        }
                    } while(it.moveToNext());
                }
            }

            if(cursor != null){
                cursor.close();
            }


        } catch (Throwable e) {
            Logger.INSTANCE.error(e);

        }

        return messages;
    }

    /**
     * Unlike the other writes this is not wrapped in try, so a failure reaches the caller; a null
     * where clause removes every row.
     */
    public final void clearInboxTable() {
        Logger.INSTANCE.debug(this.tag, "clearInboxTable()");
        this.wrapper.delete(this.tableName, null, null);
    }

    /**
     * Codes 2, 3 and 4 map to viewed, clicked and dismissed; 1 and every other value fall through
     * to delivered, so the result is never null.
     */
    @Nullable
    private String getInboxStatus(int type) {
        Logger.INSTANCE.debug(tag, "getInboxStatus()");
        String inboxStatus;
        if (type != 1) {
            if (type == 2) {
                inboxStatus = STATUS_VIEWED;
                return inboxStatus;
            }

            if (type == 3) {
                inboxStatus = STATUS_CLICKED;
                return inboxStatus;
            }

            if (type == 4) {
                inboxStatus = STATUS_DISMISSED;
                return inboxStatus;
            }
        }

        inboxStatus = STATUS_DELIVERED;
        return inboxStatus;
    }

    // Type 2: all but dismissed, 3: only clicked, 4: neither clicked nor dismissed, otherwise all
    @Nullable
    private  Cursor getInboxMessageQuery(int type) {
        Logger.INSTANCE.debug(tag, "getInboxMessageQuery()");


        // Every branch orders by publishedDate descending and returns null when no database is
        // open, which getInboxMessages treats as no messages.
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    SQLiteDatabase database = this.wrapper.getDatabase();
                    if (database != null) {
                        return database.query(this.tableName, null, null, null, null, null, " " + this.publishedDateColumn + " DESC ");
                    }

                } else {
                    SQLiteDatabase database = this.wrapper.getDatabase();
                    if (database != null) {
                        // Example: a row with status "viewed" or "delivered" is returned, while
                        // "clicked" or "dismissed" rows are excluded.
                        return database.query(this.tableName, null, " " + this.statusColumn + " IS NOT ?  AND " + this.statusColumn + " IS NOT ? ", new String[]{STATUS_CLICKED,STATUS_DISMISSED}, null, null, " " + this.publishedDateColumn + " DESC ");
                    }
                }
            } else {
                SQLiteDatabase database = this.wrapper.getDatabase();
                if (database != null) {
                    return database.query(this.tableName, null, " " + this.statusColumn + " = ? ", new String[]{STATUS_CLICKED}, null, null, " " + this.publishedDateColumn + " DESC ");
                }

            }
        } else {
            SQLiteDatabase database = this.wrapper.getDatabase();
            if (database != null) {
                // Status is declared NOT NULL, so IS NOT here behaves like !=.
                return database.query(this.tableName, null, " " + this.statusColumn + " IS NOT ? ", new String[]{STATUS_DISMISSED}, null, null, " " + this.publishedDateColumn + " DESC ");
            }

        }
        return null;
    }

    /**
     * Only compiles the statement; createInboxTable executes it. Returns null when no database is
     * open.
     */
    @Nullable
    private SQLiteStatement getAppInboxTableCreateStatement() {
        Logger.INSTANCE.debug(tag, "getAppInboxTableCreateStatement()");
        SQLiteDatabase database = this.wrapper.getDatabase();
        if (database != null) {
            // The NOT NULL columns mean a row must carry status, publishedDate and payload, and
            // tr_id as primary key keeps transaction ids unique.
            return database.compileStatement("CREATE TABLE IF NOT EXISTS " + this.tableName + " ( " + this.trIdColumn + " TEXT PRIMARY KEY," + " " + this.statusColumn + " TEXT NOT NULL, " + this.publishedDateColumn + " LONG NOT NULL, " + this.payloadColumn + " TEXT NOT NULL " + " ) ");
        }

        return null;
    }

    /**
     * Gives static-style access to the sent status name through AppInboxTable.Companion.
     */
    public static final class Companion {
        @NotNull
        public final String getSentStatusName() {
            return AppInboxTable.getSentStatus();
        }

        private Companion(){

        }

        /**
         * Ignores its argument and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }


}
