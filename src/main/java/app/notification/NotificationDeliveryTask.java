/*
 * Delivers push payloads that arrived from the transport (source type 1): each new trid is stored and
 * its received event tracked, then it is either kept for later (a scheduled payload whose schDt lies
 * ahead, handed to SMTAlarmService to be shown on time) or shown at once by dispatching it again
 * under source type 0 (under 1 the dispatcher would hand it back here), as a scheduled payload is when
 * its time comes; once shown, its displayed event is tracked. The payload keeps the source type it was
 * delivered with in its "sourceType" key, which its notification's events report. A trid that is
 * already stored is delivered once only. A payload with a collapse key is stored with it, so that a
 * later one of that key replaces it while both wait.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventTracker;
import com.pritanor.android.notification.services.SMTAlarmService;
import app.inbox.LocalDatabase;
import logging.Logger;
import model.NotificationData;
import util.AudioFileManager;

public final class NotificationDeliveryTask {

    private static final String TAG = "NotificationDeliveryTask";

    /** Parses a stored or received payload; null when it is not a valid SDK payload. */
    public NotificationData build(String payload, int source) {
        return new PayloadParser().parseNotification(payload, source);
    }

    public void deliver(Context context, ArrayList<String> payloads, int sourceType, boolean isFromBoot) {
        LocalDatabase database = LocalDatabase.getInstance(new WeakReference<>(context));
        for (String payload : payloads) {
            payload = withSourceType(payload, sourceType);
            NotificationData data = build(payload, sourceType);
            if (data == null || data.getTransactionId() == null) {
                continue;
            }
            String trid = data.getTransactionId();
            boolean collapses = data.getCollapseKey() != null && !data.getCollapseKey().isEmpty();
            if (database.isDisplayed(trid, sourceType) || !(collapses ? database.insertCollapse(trid, payload, sourceType, data)
                    : database.insertNotification(trid, payload, sourceType))) {
                Logger.warn(TAG, "Notification already delivered for trId : " + trid);
                continue;
            }
            EventTracker.Companion.getInstance(context).trackReceived(trid, payload, sourceType, data);
            Date showAt = data.getScheduled() == 1 && data.getScheduledDate() != null
                    ? AudioFileManager.parseDate(data.getScheduledDate()) : null;
            if (showAt != null && showAt.after(new Date())) {
                processNotification(context, payload, data, isFromBoot, false);
            } else if (new NotificationDispatcher(new NotificationStyleFactory())
                    .handleNotification(context, payload, 0, false)) {
                data.setDisplayStatus(1);
                EventTracker.Companion.getInstance(context).trackDisplayed(trid, payload, sourceType, data);
            }
        }
    }

    /** The payload with its "sourceType" key set where PayloadParser reads it: the root, or a flat payload's "data". */
    private static String withSourceType(String payload, int sourceType) {
        try {
            JSONObject json = new JSONObject(payload);
            (json.has("smtPayload") ? json : json.getJSONObject("data")).put("sourceType", sourceType);
            return json.toString();
        } catch (JSONException e) {
            return payload;
        }
    }

    /**
     * Keeps a notification to be shown later: its stored row gets the schedule date (the snooze's
     * delivery date, else the payload's schDt) and the status 's', and SMTAlarmService sets its alarm.
     * The alarm goes by the collapse key's id, or else by the row's notification id, which a
     * notification not yet shown is given here.
     */
    public void processNotification(Context context, String payload, NotificationData data, boolean isFromBoot,
                                    boolean isSnoozed) {
        String date = data.getScheduleTime();
        LocalDatabase database = LocalDatabase.getInstance(new WeakReference<>(context));
        database.updateStatus(data.getTransactionId(), date, "s");
        if (data.getCollapseKey() != null && !data.getCollapseKey().isEmpty()) {
            data.setCollapseId(AudioFileManager.getCollapseId(context, data.getCollapseKey()));
        } else if (database.findAlarmId(data.getTransactionId()) == 0) {
            database.updateNotificationId(data.getTransactionId(), AudioFileManager.generateRandomId());
        }
        SMTAlarmService.Companion.enqueueWork(context, new Intent().putExtra("notif_data", data)
                .putExtra("payload", payload).putExtra("is_from_boot_reciever", isFromBoot)
                .putExtra("is_notification_snoozed", isSnoozed));
        Logger.info(TAG, "Notification " + data.getTransactionId() + " kept for " + date
                + (isSnoozed ? " (snoozed)" : "") + (isFromBoot ? " after boot" : ""));
    }
}
