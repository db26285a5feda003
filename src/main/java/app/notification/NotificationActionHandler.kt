/*
 * Handles a tap on a notification action button. handleActionIntent reads the tapped action and an
 * optional deeplink from the intent bundle into fields, then sends the notification data to one
 * handler chosen by action type: copy, reply, snooze, dismiss or normal. Those fields are shared
 * state that every handler reads. Each handler combines the same building blocks in its own order:
 * EventTracker records, a cancel through NotificationUtils, a click broadcast carrying the
 * notification type, and opening the deeplink. Each handler catches and logs its own errors, so a
 * failure never reaches the caller.
 */
package app.notification

import model.NotificationAction
import model.NotificationData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.RemoteInput
import com.pritanor.android.notification.NotificationActionType
import util.AudioFileManager
import app.inbox.LocalDatabase
import analytics.EventTracker
import analytics.EventTypeMapper
import org.json.JSONObject
import logging.Logger
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class NotificationActionHandler(private val context: Context) {

    /**
     * This is only overwritten when the bundle has "actionDeeplink", so a later call without that
     * key keeps the earlier path on this instance.
     */
    private var deeplinkPath = ""
    private var notificationUtils : NotificationUtils? = NotificationUtils()
    /**
     * This is reassigned on every call, to null when the bundle has no action parcel, and the
     * handlers read launch type, copy text, reply message and snooze interval from it.
     */
    private var actionButtonParcel: NotificationAction? = null

    fun handleActionIntent(intent: Intent, bundle: Bundle) {
        actionButtonParcel = bundle.getParcelable("notificationActionButtonParcel")
        if (bundle.containsKey("actionDeeplink"))
             deeplinkPath = bundle.get("actionDeeplink") as String

        // With no action parcel the id becomes 0. If no action type's value equals the id, no
        // branch runs and the call does nothing.
        val actionId = actionButtonParcel?.getActionType() ?: 0
        // Without "notificationParcel" no handler runs, even when an action parcel is present.
        if (bundle.containsKey(("notificationParcel"))) {
            val notificationData = bundle.get("notificationParcel") as NotificationData?
            notificationData?.let {
                when {
                    actionId== NotificationActionType.COPY.getValue()-> {
                        //copy text to clipboard
                        handleCopy(it,bundle)
                    }
                    actionId == NotificationActionType.REPLY.getValue() -> {
                        //setup pnReply on deeplink
                        handleReply(intent,it,bundle)
                    }
                    actionId == NotificationActionType.SNOOZE.getValue() -> {
                        //trigger pn after snooze interval
                        handleSnooze(it,bundle)
                    }
                    actionId == NotificationActionType.DISMISS.getValue() -> {
                        //cancel pn
                        handleDismiss(it,bundle)
                    }
                    actionId == NotificationActionType.NORMAL.getValue() -> {
                        //go to the app
                        handleNormal(it,bundle)
                    }
                }
            }
        }
    }

    /**
     * The text is always copied to the clipboard. Only launch type 1 then goes on to record the
     * click, cancel the notification unless it is sticky, broadcast the click and open the
     * deeplink, like handleNormal.
     */
    private fun handleCopy(notificationData: NotificationData, bundle: Bundle)
    {
      try {
          val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
          // With no action parcel or no copy text, an empty string is copied.
          val textToCopy = actionButtonParcel?.getCopyText() ?: ""
          val clip = android.content.ClipData.newPlainText("ctxt", textToCopy)
          clipboard.setPrimaryClip(clip)

          if ((actionButtonParcel?.getLaunchType() ?: 0) == 1) {
              EventTracker.getInstance(context).recordNotificationClick(
                  notificationData.getTrid(), notificationData.getMetadata(), deeplinkPath, notificationData.getSource(),
                  notificationData.getCustomPayload() ?: HashMap(), notificationData.getDeliveryType()
              )
              notificationUtils?.cancelNotificationIfNotSticky(
                  context,
                  notificationData.getNotificationId(),
                  bundle
              )
              // The type is written into the same bundle before dispatch so receivers of the click
              // broadcast can tell which notification kind was tapped.
              bundle.putString("type", notificationData.getNotificationType())
              notificationUtils?.dispatchEvent(context, bundle, "com.smartech.EVENT_PN_CLICKED")
              AudioFileManager.openDeeplink(context, deeplinkPath, notificationData.getDeeplinkPayload())
          }
      }
      catch (th:Throwable)
      {
          Logger.logException(th)
      }
    }

    /**
     * Reads the typed reply from the RemoteInput results. It then reposts the notification with
     * the action's reply message and alert disabled, and records both a click and event 19 holding
     * the reply and trid. The deeplink is opened only for launch type 1.
     */
    private fun handleReply(intent:Intent,notificationData: NotificationData,bundle: Bundle)
    {
        try {
            val remoteInput: Bundle? = RemoteInput.getResultsFromIntent(intent)
            var pnReply: CharSequence? = null // Extract the reply text

            if (remoteInput != null) {
                // "key_text_reply" must match the RemoteInput key that addActions attaches to
                // reply buttons. Otherwise no reply text is found.
                pnReply = remoteInput.getCharSequence("key_text_reply")
            }
            // With no results or no typed text, an empty reply is tracked and sent, not "null".
            pnReply = pnReply ?: ""

            val launchType = actionButtonParcel?.getLaunchType() ?: 0
            // The shown message is replaced by the configured reply message, or by an empty string
            // when there is none, before reposting.
            notificationData.setMessage(
                actionButtonParcel?.getReplyMessage() ?: ""
            )
            notificationData.setAlertEnabled(false)
            val basicPN = BasicNotificationHandler()
            basicPN.showBasicNotification(context, notificationData)

            EventTracker.getInstance(context).recordNotificationClick(
                notificationData.getTrid(), notificationData.getMetadata(), deeplinkPath, notificationData.getSource(),
                notificationData.getCustomPayload() ?: HashMap(),
                notificationData.getDeliveryType()
            )

            val dataMap = java.util.HashMap<String, String?>()
            dataMap["pnReply"] = pnReply.toString()
            dataMap["trid"] = notificationData.getTrid()
            EventTracker.getInstance(context).recordEvent(
                19, EventTypeMapper.getEventName(19), dataMap, "system"
            )

            val pnReplyDeeplink = Uri.parse(deeplinkPath).buildUpon()
                .appendQueryParameter("pnReply", pnReply.toString()).build().toString()
            if (launchType == 1) {
            bundle.putString("type", notificationData.getNotificationType())
            notificationUtils?.dispatchEvent(context, bundle, "com.smartech.EVENT_PN_CLICKED")
            AudioFileManager.openDeeplink(context, pnReplyDeeplink, notificationData.getDeeplinkPayload())
            }

        }
        catch (th:Throwable)
        {
            Logger.logException(th)
        }

    }

    /**
     * Reschedules the notification. It takes now plus the snooze interval as a UTC timestamp and
     * flags the payload as a scheduled, snoozed notification. It stamps that time as the delivery
     * and offset date, marks the stored row "s", passes everything to NotificationDeliveryTask and
     * removes the one on screen.
     */
    private fun handleSnooze(notificationData: NotificationData,bundle: Bundle)
    {
       try {
           val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
           // The Calendar holds an instant, and only the formatter's zone decides the text, so the
           // stored string is in UTC.
           dateFormat.timeZone = TimeZone.getTimeZone("UTC")
           // The interval is in seconds, with 1000 used when there is no action parcel. For
           // example, 300 at 10:00:00 UTC formats as "…T10:05:00".
           val seconds = actionButtonParcel?.getSnoozeInterval() ?: 1000
           val calendar = Calendar.getInstance()
           calendar.add(Calendar.SECOND, seconds)
           val date = dateFormat.format(calendar.time)

           if (bundle["notificationParcel"] != null) {
               val payload = JSONObject(notificationData.getPayload() ?: "")
               payload.put("sourceType", notificationData.getSourceType())
               payload.put("is_schedule_pn", 1)
               payload.put("is_snoozed_pn", 1)

               notificationData.setDeliveryDate(date)
               notificationData.setOffsetDate(date)

               //store for delivery
               val localDatabase = LocalDatabase.getInstance(WeakReference<Context>(context))
               // The delivery date set just above, so the row keeps the snooze's time.
               localDatabase.updateStatus(notificationData.getTrid(), notificationData.getDeliveryDate()!!, "s")
               val notificationDeliveryTask = NotificationDeliveryTask()
               notificationDeliveryTask.processNotification(context, payload.toString(), notificationData, false, true)

               //cancel notification
               notificationUtils?.cancelNotification(context, notificationData.getNotificationId())
           }
       }
       catch (th:Throwable)
       {
           Logger.logException(th)
       }
    }

    /**
     * Cancels the notification even when it is sticky, and records a dismiss rather than a click,
     * although it still sends the same click broadcast.
     */
    private fun handleDismiss(notificationData: NotificationData,bundle: Bundle)
    {
        try {
            notificationUtils?.cancelNotification(context, notificationData.getNotificationId())
            bundle.putString("type", notificationData.getNotificationType())
            notificationUtils?.dispatchEvent(context, bundle, "com.smartech.EVENT_PN_CLICKED")
            EventTracker.getInstance(context).recordNotificationDismiss(notificationData.getTrid(), notificationData.getMetadata(), notificationData.getSource(), notificationData.getDeliveryType())
        }
        catch (th:Throwable)
        {
            Logger.logException(th)
        }
    }

    /**
     * Order matters here: the click is recorded first, then the notification is cancelled unless
     * it is sticky, and the broadcast and deeplink launch run last.
     */
    private fun handleNormal(notificationData: NotificationData,bundle: Bundle)
    {
        try {
            EventTracker.getInstance(context).recordNotificationClick(
                notificationData.getTrid(), notificationData.getMetadata(), deeplinkPath, notificationData.getSource(),
                notificationData.getCustomPayload() ?: HashMap(), notificationData.getDeliveryType()
            )
            notificationUtils?.cancelNotificationIfNotSticky(
                context,
                notificationData.getNotificationId(),
                bundle
            )
            bundle.putString("type", notificationData.getNotificationType())
            notificationUtils?.dispatchEvent(context, bundle, "com.smartech.EVENT_PN_CLICKED")
            AudioFileManager.openDeeplink(context, deeplinkPath, notificationData.getDeeplinkPayload())
        }
        catch (th:Throwable)
        {
            Logger.logException(th)
        }
    }
}
