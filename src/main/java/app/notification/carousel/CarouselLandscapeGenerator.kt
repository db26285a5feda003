/*
 * Shows a carousel notification with wide slides: the slides' images are downloaded first, then one
 * slide (its title, message and image) is shown with Previous and Next, which show the slide before or
 * after it (wrapping round). Tapping its body tracks the click and opens the shown slide's deep link (else
 * the payload's). Dismissing it deletes the downloaded images.
 */
package app.notification.carousel

import analytics.EventTracker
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
import app.notification.BaseNotificationBuilder
import com.pritanor.android.SMTDeeplinkActivity
import com.pritanor.android.notification.SMTPNActionReceiver
import fetch.ImageDownloader
import logging.Logger
import model.NotificationData
import resources.LayoutIds
import resources.ViewIds
import util.AudioFileManager
import java.lang.ref.WeakReference

open class CarouselLandscapeGenerator(private val context: WeakReference<Context>) : BaseNotificationBuilder() {

    protected open val layoutId: Int = LayoutIds.carouselLandscape

    fun showNotification(notification: NotificationData, sourceType: Int) {
        val context = context.get() ?: return
        if (notification.notificationId == 0) {
            notification.notificationId = AudioFileManager.generateRandomId()
            saveNotificationId(context, notification)
        }
        ImageDownloader().download(context, notification, object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadSuccess(notification: NotificationData) = show(context, CarouselSetup(notification, 1))
            override fun onDownloadFailure(notification: NotificationData) = show(context, CarouselSetup(notification, 1))
        })
    }

    /** Previous or Next was tapped: shows the slide at that position in the same notification. */
    fun handleItemClick(position: Int, setup: CarouselSetup) {
        show(context.get() ?: return, CarouselSetup(setup.notification, position))
    }

    /** The body was tapped: tracks the click and opens the shown slide's deep link, else the payload's. */
    fun handleBodyClick(context: Context, setup: CarouselSetup) {
        val data = setup.notification
        val link = data.carouselItems?.getOrNull(setup.position - 1)?.imgDeeplink?.ifEmpty { null } ?: data.clickAction ?: ""
        EventTracker.getInstance(context).trackNotificationClick(data.trackingId, data.payload, link,
            data.channelType, data.customParams ?: HashMap(), data.deliveryType)
        AudioFileManager.openDeeplink(context, link, data.clickExtras)
    }

    /** The notification was dismissed: deletes the slides' downloaded images. */
    fun handleExtras(context: Context?, extras: Bundle) {
        val setup = extras.getParcelable<Parcelable>("notificationParcel") as? CarouselSetup ?: return
        setup.notification.carouselItems?.forEach { item ->
            item.mediaLocalPath?.takeIf { it.isNotEmpty() }?.let { AudioFileManager.deleteFile(it) }
        }
    }

    /** Position 0 is the body's tap, which from Android 12 opens SMTDeeplinkActivity (it may open a link). */
    private fun slideIntent(context: Context, setup: CarouselSetup, position: Int): PendingIntent {
        val body = position == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        val intent = Intent(context, if (body) SMTDeeplinkActivity::class.java else SMTPNActionReceiver::class.java)
        intent.putExtra("type", setup.notificationType)
        intent.putExtra("carouselItemClicked", position)
        intent.putExtra("com.pritanor.android.CAROUSEL_SET_UP_KEY", setup)
        intent.putExtra("stickyEnabled", setup.isSticky)
        val flags = AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        return if (body) PendingIntent.getActivity(context, AudioFileManager.nextRequestCode(), intent, flags)
            else PendingIntent.getBroadcast(context, AudioFileManager.nextRequestCode(), intent, flags)
    }

    private fun show(context: Context, setup: CarouselSetup) {
        try {
            val data = setup.notification
            val items = data.carouselItems ?: arrayListOf()
            val position = setup.position
            val item = items.getOrNull(position - 1)
            val views = RemoteViews(context.packageName, layoutId)
            views.setTextViewText(ViewIds.carouselTitle, AudioFileManager.formatText(item?.imgTitle?.ifEmpty { null } ?: data.title))
            views.setTextViewText(ViewIds.carouselMessage, AudioFileManager.formatText(item?.imgMsg?.ifEmpty { null } ?: data.message))
            val bitmap = item?.mediaLocalPath?.takeIf { it.isNotEmpty() }?.let { AudioFileManager.getBitmapFromPath(it) }
            if (bitmap != null) {
                views.setImageViewBitmap(ViewIds.carouselImage, bitmap)
            } else {
                views.setViewVisibility(ViewIds.carouselImage, View.GONE)
            }
            views.setOnClickPendingIntent(ViewIds.carouselPrevious, slideIntent(context, setup, if (position > 1) position - 1 else items.size))
            views.setOnClickPendingIntent(ViewIds.carouselNext, slideIntent(context, setup, if (position < items.size) position + 1 else 1))

            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val builder = createNotificationBuilder(context, data.title ?: "", data.message ?: "", data.subtitle ?: "",
                slideIntent(context, setup, 0), setup)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setLargeIcon(null as Bitmap?)
            builder.setCustomContentView(views)
            builder.setCustomBigContentView(views)
            addActions(context, data, builder)
            notificationManager?.notify(data.notificationId, builder.build())
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }
}
