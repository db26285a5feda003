/*
 * Posts a minimal push notification with no custom layout, sticky action or action buttons.
 * showBasicNotification passes only the title to createNotificationBuilder, leaving message and
 * deep link empty, and puts the message text into the style instead. The tap PendingIntent carries
 * the same type and region marker as a simple notification, with the payload as a Parcelable.
 */
package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.pritanor.android.SMTDeeplinkActivity
import com.pritanor.android.notification.NotificationType
import com.pritanor.android.notification.SMTPNActionReceiver
import logging.Logger
import model.NotificationData
import util.AudioFileManager

/**
 * Handles Basic push notification strategy.
 */
class BasicNotificationHandler : BaseNotificationBuilder() {

    private val TAG = BasicNotificationHandler::class.java.simpleName

    /**
     * stickyEnabled is always false here. On API 31 (S) and later the tap opens
     * SMTDeeplinkActivity; older versions broadcast to SMTPNActionReceiver, with a request code
     * taken from the millisecond clock.
     */
    private fun createClickPendingIntent(
        context: Context,
        notifData: NotificationData
    ): PendingIntent {
        val requestCode = System.currentTimeMillis().toInt()
        val bundle = Bundle()
        bundle.putString("type", NotificationType.SIMPLE.value)
        bundle.putString("simple_other_region_clicked", "simple_other_region_clicked")
        bundle.putParcelable("notificationParcel", notifData)
        bundle.putBoolean("stickyEnabled", false)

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
     * Never generates an id, so it posts under the payload's notificationId exactly as given. Any
     * Throwable is logged and swallowed, and nothing is posted.
     */
    fun showBasicNotification(context: Context, notifModel: NotificationData) {
        try {

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            this.notificationManager = notificationManager


            val title: String = notifModel.title ?: ""
            // Message and deep link go to the builder as empty strings. The message text reaches
            // the notification only through the style below.
            val message: String = ""
            val deeplinkUrl: String = ""
            val pendingIntent = createClickPendingIntent(context, notifModel)
            val notificationBuilder = createNotificationBuilder(context, title, message, deeplinkUrl, pendingIntent, notifModel)

            val notifStyle = NotificationCompat.BigTextStyle()
                .bigText(AudioFileManager.formatText(notifModel.message ?: ""))
            notificationBuilder.setStyle(notifStyle)
            notificationBuilder.setLargeIcon(null as Bitmap?)

            notificationManager?.notify(notifModel.notificationId, notificationBuilder.build())
        } catch (t: Throwable) {
            Logger.error(TAG, t.message.toString())
            Logger.logException(t)
        }
    }
}
