/*
 * Records the SDK's events: each event is stored in the local database and then sent, with every
 * event not yet sent, to the SDK backend ({SMT_BASE_URL}/events) on a background thread. Stored
 * events are marked sent once the backend has taken them; without a backend they wait in the store.
 * Several callers name the same record under different method names.
 */
package analytics

import android.content.Context
import app.inbox.LocalDatabase
import app.prefs.PreferenceHelper
import com.pritanor.android.Smartech
import logging.Logger
import model.NotificationData
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

class EventTracker private constructor(private val context: Context) {

    fun trackReceived(trId: String, payload: String, sourceType: Int, data: NotificationData) =
        trackPushEvent(EventTypeMapper.RECEIVED, trId, sourceType, data.getPnMeta())

    fun trackDisplayed(trId: String?, payload: String, sourceType: Int, data: NotificationData) =
        trackPushEvent(EventTypeMapper.DISPLAYED, trId, sourceType, data.getPnMeta())

    fun trackNotificationClick(trId: String?, payload: String?, deeplink: String?, sourceType: Int,
                               attributes: Map<String, String>, deliveryType: Int) {
        trackEvent(EventTypeMapper.CLICKED, EventTypeMapper.getEventName(EventTypeMapper.CLICKED),
            hashMapOf("trid" to trId, "deeplink" to deeplink, "sourceType" to sourceType, "attributes" to JSONObject(attributes)),
            "system_push_notification")
    }

    fun trackClicked(trId: String?, payload: String?, deeplink: String?, sourceType: Int,
                     attributes: Map<String, String>, deliveryType: Int) =
        trackNotificationClick(trId, payload, deeplink, sourceType, attributes, deliveryType)

    fun recordNotificationClick(trId: String?, payload: String?, deeplink: String?, sourceType: Int,
                                attributes: Map<String, String>, deliveryType: Int) =
        trackNotificationClick(trId, payload, deeplink, sourceType, attributes, deliveryType)

    /** The source type sent is the one the notification was stored with when it was delivered. */
    fun trackDismissed(trId: String?, tag: String?, notificationId: Int, displayStatus: Int) {
        val stored = trId?.let { LocalDatabase.getInstance(WeakReference(context)).getNotification(it) }
        trackEvent(EventTypeMapper.DISMISSED, EventTypeMapper.getEventName(EventTypeMapper.DISMISSED),
            hashMapOf("trid" to trId, "sourceType" to (stored?.getSource() ?: 0)), "system_push_notification")
    }

    fun recordNotificationDismiss(trId: String?, payload: String?, sourceType: Int, deliveryType: Int) =
        trackDismissed(trId, null, 0, 0)

    /** A notification was scheduled to be shown later. */
    fun track(trId: String?, payload: String, sourceType: Int, data: NotificationData) =
        trackPushEvent(EventTypeMapper.SCHEDULED, trId, sourceType, data.getPnMeta())

    /** An inbox message reached a status: 1 delivered, 2 viewed, 3 clicked, 4 dismissed. */
    fun trackInboxEvent(trId: String?, payload: String?, status: Int) {
        trackEvent(EventTypeMapper.INBOX, EventTypeMapper.getEventName(EventTypeMapper.INBOX),
            hashMapOf("trid" to trId, "status" to status), "system_inbox")
    }

    fun recordEvent(eventId: Int, eventName: String, payload: Map<String, Any?>, type: String) =
        trackEvent(eventId, eventName, payload, type)

    private fun trackPushEvent(eventId: Int, trId: String?, sourceType: Int, pnMeta: String?) {
        trackEvent(eventId, EventTypeMapper.getEventName(eventId),
            hashMapOf("trid" to trId, "sourceType" to sourceType, "pnMeta" to pnMeta), "system_push_notification")
    }

    /** Stores the event and starts sending the stored ones. */
    fun trackEvent(eventId: Int, eventName: String, payload: Map<String, Any?>, type: String, immediate: Boolean = false) {
        try {
            val event = JSONObject()
                .put("eventId", eventId)
                .put("eventName", eventName)
                .put("type", type)
                .put("time", System.currentTimeMillis())
                .put("appid", PreferenceHelper.getInstance(context).getString("app_id", ""))
                .put("payload", JSONObject(payload))
            LocalDatabase.getInstance(WeakReference(context)).insertEvent(event.toString())
            uploader.execute { sendStoredEvents() }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    private fun sendStoredEvents() {
        val baseUrl = PreferenceHelper.getInstance(context).getString("SMT_BASE_URL", "")
        val database = LocalDatabase.getInstance(WeakReference(context))
        val events = database.getUnsentEvents()
        if (baseUrl.isEmpty() || events.isEmpty()) {
            return
        }
        try {
            val batch = JSONArray()
            events.values.forEach { batch.put(JSONObject(it)) }
            Smartech.post(baseUrl.trimEnd('/') + "/events", batch.toString())
            database.markEventsSent(events.keys)
        } catch (t: Throwable) {
            Logger.error("EventTracker", "events not sent: $t")
        }
    }

    companion object {
        private val uploader = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun getInstance(context: Context): EventTracker = EventTracker(context.applicationContext)
    }
}
