/*
 * Shows a text-only push notification with custom RemoteViews, and handles taps on its body.
 * showSimpleNotification assigns an id when the payload has none, and builds the notification
 * through BaseNotificationBuilder with a click PendingIntent from createClickPendingIntent. It
 * then fills the layout and posts it. That PendingIntent carries the payload as a Parcelable,
 * together with the "simple_other_region_clicked" marker that handleSimpleClick checks before
 * tracking the click and running its action. No media is downloaded, and no file is deleted on
 * click.
 */
package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.pritanor.android.SMTDeeplinkActivity
import com.pritanor.android.notification.NotificationType
import com.pritanor.android.notification.SMTPNActionReceiver
import logging.Logger
import model.NotificationData
import org.json.JSONObject
import resources.LayoutIds
import resources.ViewIds
import analytics.EventTracker
import util.AudioFileManager

/**
 * Handles Simple push notification strategy.
 */
class SimpleNotificationHandler : BaseNotificationBuilder() {

    private val TAG = SimpleNotificationHandler::class.java.simpleName

    /**
     * On API 31 (S) and later the tap opens SMTDeeplinkActivity; on older versions it is sent as a
     * broadcast to SMTPNActionReceiver. The extras carry the type, the region marker, the payload
     * under "notificationParcel" and its own isSticky flag.
     */
    private fun createClickPendingIntent(
        context: Context,
        notifData: NotificationData
    ): PendingIntent {
        // The millisecond clock is cut to its low 32 bits, so the value can be negative. Calls
        // made in different milliseconds get separate PendingIntents, so FLAG_UPDATE_CURRENT does
        // not rewrite the extras of an earlier one.
        val requestCode = System.currentTimeMillis().toInt()
        val bundle = Bundle()
        bundle.putString("type", NotificationType.SIMPLE.value)
        bundle.putString("simple_other_region_clicked", "simple_other_region_clicked")
        bundle.putParcelable("notificationParcel", notifData)
        bundle.putBoolean("stickyEnabled", notifData.isSticky)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val notificationIntent = Intent(context, SMTDeeplinkActivity::class.java)
            notificationIntent.putExtras(bundle)
            PendingIntent.getActivity(
                context,
                requestCode,
                notificationIntent,
                AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
        } else {
            val notificationIntent = Intent(context, SMTPNActionReceiver::class.java)
            notificationIntent.putExtras(bundle)
            PendingIntent.getBroadcast(
                context,
                requestCode,
                notificationIntent,
                AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
    }

    /**
     * Acts only when the marker key holds its own name as its value. It tracks the click, using an
     * empty string, channel type 1 or an empty map for missing fields, and then runs clickAction
     * with clickExtras. Any Throwable is logged and swallowed.
     */
    fun handleSimpleClick(context: Context, extras: Bundle) {
        try {
            if (extras.containsKey("simple_other_region_clicked")) {
                if ("simple_other_region_clicked" == extras["simple_other_region_clicked"]) {
                    val notification: NotificationData? = extras.getParcelable("notificationParcel")
                    EventTracker.getInstance(context).trackNotificationClick(
                        notification?.trackingId ?: "",
                        notification?.payload ?: JSONObject().toString(),
                        notification?.clickAction ?: "",
                        notification?.channelType ?: 1,
                        notification?.customParams ?: HashMap(),
                        notification?.deliveryType!!
                    )
                    AudioFileManager.openDeeplink(context, notification.clickAction ?: "", notification.clickExtras)
                }
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    fun handleExtras(context: Context?, extras: Bundle) {

    }

    /**
     * Builds and posts the notification on the calling thread. A zero notificationId is first
     * replaced by a generated one, and saveNotificationId is called with the updated payload. The
     * new id is written into the object passed in, so the caller sees it.
     */
    fun showSimpleNotification(context: Context, notifModel: NotificationData) {
        try {
            Logger.debug("SimplePN 1", notifModel.notificationId.toString())
            if (notifModel.notificationId == 0) {
                notifModel.notificationId = AudioFileManager.generateRandomId()
                saveNotificationId(context, notifModel)
            }
            Logger.debug("SimplePN 2", notifModel.notificationId.toString())
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            this.notificationManager = notificationManager

            val title: String = notifModel.title ?: ""
            val message: String = notifModel.message ?: ""
            val deeplinkUrl: String = notifModel.deeplinkUrl ?: ""
            val pendingIntent = createClickPendingIntent(context, notifModel)
            val notificationBuilder = createNotificationBuilder(context, title, message, notifModel.subtitle ?: "", pendingIntent, notifModel)

            val notifStyle = NotificationCompat.BigTextStyle()
                .bigText(AudioFileManager.formatText(notifModel.message ?: ""))
            notificationBuilder.setStyle(notifStyle)

            val remoteViews: RemoteViews =
                RemoteViews(context.packageName, LayoutIds.simple)

            remoteViews.setTextViewText(ViewIds.simpleTitle, AudioFileManager.formatText(notifModel.title))
            remoteViews.setTextViewText(ViewIds.simpleMessage, AudioFileManager.formatText(notifModel.message))

            // Read here rather than passed in. It supplies the icon drawable and the settings for
            // the expandable view.
            val notifConfig = AudioFileManager.getNotificationConfig(context)

            // Sticky notifications show the sticky action view and hide the icon. Non-sticky ones
            // hide the action view, and set and show the icon only when notifConfig.largeIcon names
            // a drawable; otherwise the icon is left as the layout defines it.
            if (notifModel.isSticky) {
                remoteViews.setViewVisibility(ViewIds.simpleStickyAction, View.VISIBLE)
                remoteViews.setViewVisibility(ViewIds.simpleIcon, View.GONE)
                remoteViews.setOnClickPendingIntent(
                    ViewIds.simpleStickyAction,
                    PushNotificationManager.getInstance().createPendingIntent(
                        context, notifModel, "simple_other_region_clicked", 8
                    )
                )
            } else {
                remoteViews.setViewVisibility(ViewIds.simpleStickyAction, View.GONE)
                if (notifConfig.largeIcon != null) {
                    remoteViews.setImageViewResource(
                        ViewIds.simpleIcon,
                        AudioFileManager.getResourceId(notifConfig.largeIcon, context)
                    )
                    remoteViews.setViewVisibility(ViewIds.simpleIcon, View.VISIBLE)
                }
            }

            // Title and message go through formatText and are then turned into plain strings for
            // this view. A null result leaves the view out.
            val remoteViewExpandable = NotificationUtils().buildExpandableView(
                notifConfig,
                context.packageName,
                AudioFileManager.formatText(notifModel.title).toString(),
                AudioFileManager.formatText(notifModel.message).toString(),
                context
            )

            if (remoteViewExpandable != null) {
                notificationBuilder.setCustomBigContentView(remoteViewExpandable)
            }

            notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            notificationBuilder.setLargeIcon(null as Bitmap?)
            notificationBuilder.setCustomContentView(remoteViews)

            addActions(context, notifModel, notificationBuilder)

            // Posting under notificationId replaces any notification already shown with that id.
            // Failures anywhere above are logged and nothing is posted.
            notificationManager?.notify(notifModel.notificationId, notificationBuilder.build())
        } catch (t: Throwable) {
            Logger.error(TAG, t.message.toString())
            Logger.logException(t)
        }
    }
}
