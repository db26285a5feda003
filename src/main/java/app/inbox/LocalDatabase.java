/*
 * The SDK's store: the calls the notification code makes, answered by the push-notification table,
 * the inbox's calls, answered by the inbox table, and the SDK's events waiting to be (or already)
 * sent to the backend. One instance per application.
 */
package app.inbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import app.notification.SchedulePnData;
import model.InboxResponse;
import model.NotificationData;

public final class LocalDatabase {

    private static LocalDatabase instance;

    private final Context context;
    private final DatabaseWrapper wrapper;
    private final NotificationTable notificationTable;
    private final AppInboxTable inboxTable;

    private LocalDatabase(Context context) {
        this.context = context;
        this.wrapper = new DatabaseWrapper(context);
        this.notificationTable = new NotificationTable(wrapper);
        this.inboxTable = new AppInboxTable(wrapper);
    }

    public static synchronized LocalDatabase getInstance(WeakReference<Context> context) {
        Context app = context.get().getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalDatabase(app);
        }
        return instance;
    }

    /** Whether a notification with this trid is already stored for this source. */
    public boolean isDisplayed(String trid, int source) {
        return notificationTable.isNotificationPresent(trid, source);
    }

    /** The stored notification of this trid, parsed under its stored source, or null. */
    public NotificationData getNotification(String trid) {
        return notificationTable.getNotificationById(trid);
    }

    public boolean insertNotification(String trid, String payload, int source) {
        return notificationTable.insertNotification(trid, payload, source);
    }

    public boolean insertCollapse(String trid, String payload, int source, NotificationData data) {
        return notificationTable.insertScheduledNotification(trid, payload, source, data);
    }

    /** How many notifications with this trid have been posted (0 or 1: the trid is the key). */
    public int getNotificationCount(String trid) {
        return notificationTable.getNotifIdByTrid(trid) > 0 ? 1 : 0;
    }

    public void updateNotificationId(String trid, int notificationId) {
        notificationTable.updateNotificationId(trid, notificationId);
    }

    /** Sets the trid's schedule date and status ('s' for a notification to show later). */
    public void updateStatus(String trid, String scheduledDate, String status) {
        notificationTable.updateScheduledPnDateAndTtl(trid, scheduledDate, status);
    }

    /** The id of the alarm of an untagged notification: its stored notification id (0 when none). */
    public int findAlarmId(String trid) {
        return notificationTable.getNotifIdByTrid(trid);
    }

    /** The other notifications scheduled under this collapse key, or null when there are none. */
    public ArrayList<SchedulePnData> getNotifications(String trid, String collapseKey) {
        return notificationTable.getScheduledNotificationsExcludingTrid(trid, collapseKey);
    }

    /** Marks the other notifications of this collapse key replaced ('c'): they are no longer scheduled. */
    public void updateNotification(String trid, String collapseKey) {
        notificationTable.updateScheduleStatusByCollapseKey(trid, collapseKey);
    }

    public void clearInbox() {
        inboxTable.clearInboxTable();
    }

    public void insertInbox(InboxResponse.InboxItem item) {
        inboxTable.insertInboxMessage(item.getTrackingId(), item.getRawPayload(), item.getStatus(), item.getTimestamp());
    }

    /** The newest stored inbox messages, at most limit of them, leaving out those the user dismissed. */
    public List<NotificationData> getInboxMessages(int limit) {
        List<NotificationData> messages = inboxTable.getInboxMessages(2);
        return messages.size() > limit ? new ArrayList<>(messages.subList(0, Math.max(limit, 0))) : messages;
    }

    public long insertEvent(String event) {
        ContentValues values = new ContentValues();
        values.put("payload", event);
        return wrapper.insert("smtEvents", null, values);
    }

    /** The events not yet sent, by row id, oldest first. */
    public synchronized LinkedHashMap<Long, String> getUnsentEvents() {
        LinkedHashMap<Long, String> events = new LinkedHashMap<>();
        Cursor cursor = wrapper.rawQuery("SELECT id, payload FROM smtEvents WHERE sent = 0 ORDER BY id", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                events.put(cursor.getLong(0), cursor.getString(1));
            }
            cursor.close();
        }
        return events;
    }

    public synchronized void markEventsSent(Collection<Long> ids) {
        ContentValues values = new ContentValues();
        values.put("sent", 1);
        for (Long id : ids) {
            wrapper.update("smtEvents", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
