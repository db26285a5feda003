/*
 * Shows a GIF notification: the GIF is downloaded first, then the notification shows its title, message
 * and the GIF's first frame, with the payload's buttons. Tapping it tracks the click, opens its deep
 * link and deletes the file; dismissing it deletes the file.
 */
package app.notification.gif

import analytics.EventTracker
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.notification.BaseNotificationBuilder
import com.pritanor.android.notification.SMTPNActionReceiver
import fetch.ImageDownloader
import logging.Logger
import model.NotificationData
import resources.LayoutIds
import resources.ViewIds
import util.AudioFileManager
import java.lang.ref.WeakReference

/**
 * Both factories build a new generator on every call, and the shown methods use the Context they
 * are given, not the one held here.
 */
class GifGenerator private constructor(private val context: WeakReference<Context>) : BaseNotificationBuilder() {

    /**
     * A notification with id 0 gets a random id, and that id is saved, so the notify call here and
     * any later cancel use the same id. show runs whether the download succeeds or fails, so a
     * failed download still posts the notification, only without the frame.
     */
    fun showNotification(context: Context, notification: NotificationData, sourceType: Int) {
        if (notification.notificationId == 0) {
            notification.notificationId = AudioFileManager.generateRandomId()
            saveNotificationId(context, notification)
        }
        ImageDownloader().download(context, notification, object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadSuccess(notification: NotificationData) = show(context, notification)
            override fun onDownloadFailure(notification: NotificationData) = show(context, notification)
        })
    }

    /**
     * One RemoteViews is used for both the collapsed and the expanded view. The caption and the
     * sticky action are always hidden, and the picture is hidden when there is no local path or no
     * bitmap can be read from it.
     */
    private fun show(context: Context, data: NotificationData) {
        try {
            val views = RemoteViews(context.packageName, LayoutIds.bigImage)
            views.setTextViewText(ViewIds.bigImageTitle, AudioFileManager.formatText(data.title))
            views.setTextViewText(ViewIds.bigImageMessage, AudioFileManager.formatText(data.message))
            views.setViewVisibility(ViewIds.bigImageCaption, View.GONE)
            views.setViewVisibility(ViewIds.bigImageStickyAction, View.GONE)
            val frame = data.mediaLocalPath?.takeIf { it.isNotEmpty() }?.let { AudioFileManager.getBitmapFromPath(it) }
            if (frame != null) {
                views.setImageViewBitmap(ViewIds.bigImagePicture, frame)
            } else {
                views.setViewVisibility(ViewIds.bigImagePicture, View.GONE)
            }
            // The tap is sent as a broadcast to SMTPNActionReceiver. It carries the whole
            // NotificationData under "notificationParcel", the key that handleGifClick and
            // handleClick read back.
            val intent = Intent(context, SMTPNActionReceiver::class.java)
            intent.putExtra("type", data.notificationType)
            intent.putExtra("notificationParcel", data)
            intent.putExtra("stickyEnabled", data.isSticky)
            // PendingIntents that differ only in their extras are matched by request code. With
            // FLAG_UPDATE_CURRENT, reusing a code would overwrite the extras of an earlier
            // notification's tap, so a fresh code is taken for each one.
            val clickIntent = PendingIntent.getBroadcast(context, AudioFileManager.nextRequestCode(), intent,
                AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))

            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val builder = createNotificationBuilder(context, data.title ?: "", data.message ?: "", data.subtitle ?: "", clickIntent, data)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setLargeIcon(null as Bitmap?)
            builder.setCustomContentView(views)
            builder.setCustomBigContentView(views)
            addActions(context, data, builder)
            // Posting again under the same notificationId replaces the notification already shown.
            notificationManager?.notify(data.notificationId, builder.build())
        } catch (t: Throwable) {
            // Any failure while building the notification is logged and nothing is posted, so the
            // downloaded file stays until a tap or dismiss deletes it.
            Logger.logException(t)
        }
    }

    /** The notification was tapped. */
    fun handleGifClick(context: Context, extras: Bundle) {
        // With no parcel, or with a parcel of another type, this returns without tracking, opening
        // a link or deleting the file. A null clickAction is tracked as null but opened as an
        // empty link.
        val data = extras.getParcelable<Parcelable>("notificationParcel") as? NotificationData ?: return
        EventTracker.getInstance(context).trackNotificationClick(data.trackingId, data.payload, data.clickAction,
            data.channelType, data.customParams ?: HashMap(), data.deliveryType)
        AudioFileManager.openDeeplink(context, data.clickAction ?: "", data.clickExtras)
        // Reuses the dismiss handling, so the GIF is deleted after the link has been opened.
        handleClick(context, extras)
    }

    /** The notification was dismissed (or tapped): deletes the downloaded GIF. */
    fun handleClick(context: Context?, extras: Bundle) {
        // The context is not read, which is why it can be null here.
        val data = extras.getParcelable<Parcelable>("notificationParcel") as? NotificationData ?: return
        data.mediaLocalPath?.takeIf { it.isNotEmpty() }?.let { AudioFileManager.deleteFile(it) }
    }

    companion object {
        @JvmStatic
        fun create(context: WeakReference<Context>): GifGenerator = GifGenerator(context)

        @JvmStatic
        fun getInstance(context: WeakReference<Context>): GifGenerator = GifGenerator(context)
    }
}
