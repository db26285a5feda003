/*
 * Shows a big-image push notification built from custom RemoteViews, and handles taps on it.
 * handleNotification is the entry point: it stores the payload in notifModel and assigns an id
 * when the payload has none. It then either builds the notification at once, or first downloads
 * the media through ImageDownloader and builds it in both the success and the failure callback.
 * buildBigImageNotification loads any local bitmap, fills the layout, adds the click PendingIntent
 * from createClickPendingIntent and posts the result. handleImageClick and processExtras later
 * read the same Parcelable back from the intent extras, to track the click or only to delete the
 * downloaded media file.
 */
package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.pritanor.android.SMTDeeplinkActivity
import com.pritanor.android.notification.NotificationType
import com.pritanor.android.notification.SMTPNActionReceiver
import fetch.ImageDownloader
import logging.Logger
import model.NotificationData
import org.json.JSONObject
import resources.LayoutIds
import resources.ViewIds
import analytics.EventTracker
import util.AudioFileManager

/**
 * Handles Big Image push notification strategy — preloads image,
 * and supports "other region clicked" behaviour.
 */
class BigImageHandler : BaseNotificationBuilder() {

    private val TAG = BigImageHandler::class.java.simpleName
    /**
     * Set by handleNotification and replaced by the downloaded copy when a download succeeds. The
     * build and click-intent code read it, so reading it before handleNotification has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notifModel: NotificationData

    /**
     * Builds the PendingIntent fired by tapping the notification body. The extras carry the
     * notification type, the "image_other_region_clicked" marker that handleImageClick checks for,
     * and the notification itself under "notificationParcel". On Android 12 (API 31, S) and later
     * the tap opens SMTDeeplinkActivity directly; on older versions it is sent as a broadcast to
     * SMTPNActionReceiver.
     */
    private fun createClickPendingIntent(
        context: Context,
        notifData: NotificationData
    ): PendingIntent {
        // The millisecond clock is cut to its low 32 bits, so the value can be negative. Calls
        // made in different milliseconds get different request codes, so FLAG_UPDATE_CURRENT does
        // not overwrite the extras of an earlier notification's intent.
        val requestCode = System.currentTimeMillis().toInt()
        val bundle = Bundle()
        bundle.putString("type", NotificationType.BIG_IMAGE.value)
        bundle.putString("image_other_region_clicked", "image_clicked")
        bundle.putParcelable("notificationParcel", notifData)
        bundle.putBoolean("stickyEnabled", notifModel.isSticky)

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
     * Assembles and posts the notification. A null title, message or deep link becomes an empty
     * string. A bitmap is decoded only when mediaLocalPath is not the empty string. Any Throwable
     * is logged and swallowed, so a failed build posts nothing.
     */
    private fun buildBigImageNotification(context: Context, notifData: NotificationData, config: NotificationConfig) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            this.notificationManager = notificationManager

            val title: String = notifData.title ?: ""
            val message: String = notifData.message ?: ""
            val deeplinkUrl: String = notifData.deeplinkUrl ?: ""
            var notifBitmap: Bitmap? = null
            if (!notifData.mediaLocalPath.equals("", true)) {
                notifBitmap = AudioFileManager.getBitmapFromPath(notifData.mediaLocalPath!!)
            }

            // AudioFileManager.useAlternateLayout chooses between two layouts. Both are filled
            // through the same view ids below.
            val remoteViews =
                if (AudioFileManager.useAlternateLayout(context))
                    RemoteViews(context.packageName, LayoutIds.bigImageAlternate)
                else RemoteViews(context.packageName, LayoutIds.bigImage)
            val pendingIntent = createClickPendingIntent(context, notifData)
            val builder = createNotificationBuilder(context, title, message, notifData.subtitle ?: "", pendingIntent, notifData)

            remoteViews.setTextViewText(ViewIds.bigImageTitle, AudioFileManager.formatText(title))
            remoteViews.setTextViewText(ViewIds.bigImageCaption, AudioFileManager.formatText(notifData.message))
            remoteViews.setTextViewText(ViewIds.bigImageMessage, AudioFileManager.formatText(notifData.message))

            // Sets the icon from the drawable named by config.largeIcon only when one is
            // configured. Whether the icon is visible is decided in the sticky branch below.
            if (config.largeIcon != null) {
                remoteViews.setImageViewResource(ViewIds.bigImageIcon, AudioFileManager.getResourceId(config.largeIcon, context))
            }

            // Sticky notifications replace the icon with a sticky action view, whose click goes
            // through PushNotificationManager under the same region key. Non-sticky ones hide that
            // view and show the icon only when one was set above.
            if (notifData.isSticky) {
                remoteViews.setViewVisibility(ViewIds.bigImageStickyAction, View.VISIBLE)
                remoteViews.setViewVisibility(ViewIds.bigImageIcon, View.GONE)
                remoteViews.setOnClickPendingIntent(ViewIds.bigImageStickyAction, PushNotificationManager.getInstance().createPendingIntent(context, notifModel, "image_other_region_clicked", 8))
            } else {
                remoteViews.setViewVisibility(ViewIds.bigImageStickyAction, View.GONE)
                if (config.largeIcon != null) {
                    remoteViews.setViewVisibility(ViewIds.bigImageIcon, View.VISIBLE)
                }
            }

            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setLargeIcon(null as Bitmap?)

            // With a bitmap, the picture and caption show and the plain message is hidden. Without
            // one, the picture and caption are hidden, leaving the title and message text.
            if (notifBitmap != null) {
                remoteViews.setViewVisibility(ViewIds.bigImageMessage, View.GONE)
                remoteViews.setImageViewBitmap(ViewIds.bigImagePicture, notifBitmap)
            } else {
                remoteViews.setViewVisibility(ViewIds.bigImagePicture, View.GONE)
                remoteViews.setViewVisibility(ViewIds.bigImageCaption, View.GONE)
            }

            // The view from buildExpandableView goes to the builder only when it is non-null;
            // otherwise only remoteViews is attached.
            val remoteViewExpandable = NotificationUtils().buildExpandableView(
                config,
                context.packageName,
                title,
                notifData.message ?: "",
                context
            )

            if (remoteViewExpandable != null) {
                builder.setCustomBigContentView(remoteViewExpandable)
            }

            builder.setCustomContentView(remoteViews)

            // addActions reads notifModel, not notifData. After a successful download both refer
            // to the same object, because onDownloadSuccess assigns it before building.
            addActions(context, notifModel, builder)

            // Posting under notificationId replaces any notification already shown with that id.
            notificationManager?.notify(notifData.notificationId, builder.build())
        } catch (t: Throwable) {
            Logger.logException(t)
            Logger.error(TAG, t.message.toString())
        }
    }

    /**
     * A zero notificationId is replaced with a generated one, and saveNotificationId runs with it
     * before building. Media is fetched first only when mediaUrl is set and the payload is not
     * deliveryType 1 with a mediaState other than 1. For example, deliveryType 1 with mediaState 0
     * builds at once without downloading.
     */
    fun handleNotification(context: Context, notifData: NotificationData, id: Int) {

        val notifConfig = AudioFileManager.getNotificationConfig(context)
        this.notifModel = notifData
        if (notifData.notificationId == 0) {
            notifModel.notificationId = AudioFileManager.generateRandomId()
            saveNotificationId(context, notifModel)
        }

        if (notifModel.mediaUrl.isNullOrEmpty()
            || (notifModel.deliveryType == 1 && notifModel.mediaState != 1)
        ) {
            buildBigImageNotification(context, notifModel, notifConfig)
        } else {
            // Download the media first; the notification is built whether or not that succeeds
            val imageDownloader = ImageDownloader()
            imageDownloader.download(context, notifModel, object : ImageDownloader.ImageDownloadCallback {

                override fun onDownloadSuccess(notification: NotificationData) {
                    // Keeps notifModel in step with the copy the downloader returns, since the
                    // build and addActions read it.
                    notifModel = notification
                    buildBigImageNotification(context, notification, notifConfig)
                }

                override fun onDownloadFailure(notification: NotificationData) {
                    // A failed download still posts the notification. Here notifModel keeps the
                    // original payload.
                    buildBigImageNotification(context, notification, notifConfig)
                }
            })
        }
    }

    /**
     * Acts only when the extras carry the "image_clicked" marker. It then records the click with
     * EventTracker, runs the click action and deletes the local media file. Missing tracking
     * fields default to empty strings, an empty map or channel type 1. Any Throwable is logged and
     * dropped, so the steps after a failing one do not run.
     */
    fun handleImageClick(context: Context, extras: Bundle) {
        try {
            if (extras.containsKey("image_other_region_clicked")) {
                if ("image_clicked" == extras["image_other_region_clicked"]) {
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

                    // Runs only after the click action, so the file is kept until the tap has been
                    // handled.
                    if (notification.mediaLocalPath?.isNotEmpty() == true) {
                        AudioFileManager.deleteFile(notification.mediaLocalPath!!)
                    }
                }
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    /**
     * Acts on any extras that contain "notificationParcel" and deletes the downloaded media file
     * without tracking a click. If the parcel is some other type, the cast throws
     * ClassCastException, which is caught and logged.
     */
    fun processExtras(context: Context?, extras: Bundle) {
        try {
            if (extras.containsKey("notificationParcel")) {
                val notification = extras.getParcelable<Parcelable>("notificationParcel") as NotificationData
                if (notification.mediaLocalPath?.isNotEmpty() == true) {
                    AudioFileManager.deleteFile(notification.mediaLocalPath!!)
                }
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }
}
