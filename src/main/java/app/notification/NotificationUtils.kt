/*
 * Helpers for actions on posted notifications: building an expandable RemoteViews layout,
 * cancelling by id (optionally honoring a "stickyEnabled" extra), recording dismissals, and
 * routing action extras to the handler that matches the "type" extra. The bundle carries either a
 * NotificationData or a CarouselSetup parcel, and each method reads ids from whichever one is
 * present. dispatchEvent first broadcasts the bundle locally under the given action and then
 * forwards it to the type's handler. onDismissed records the dismissal before calling
 * dispatchEvent.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.notify.AudioNotificationManager
import logging.Logger
import app.notification.carousel.CarouselLandscapeGenerator
import app.notification.carousel.CarouselPortraitGenerator
import app.notification.carousel.CarouselSetup
import app.notification.gif.GifGenerator
import model.NotificationData
import app.resources.LayoutIds
import app.resources.ViewIds
import analytics.EventTracker
import util.AudioFileManager
import com.pritanor.android.notification.NotificationType
import java.lang.ref.WeakReference

class NotificationUtils {


    /**
     * Returns null only when constructing the RemoteViews throws. A later failure is logged and
     * the partially filled view is returned. The image is set only when getLargeIcon is non-null,
     * and its value is resolved as a drawable resource.
     */
    fun buildExpandableView(options: NotificationConfig, pkgName: String, title: String, content: String,
                            context: Context): RemoteViews? {
        //we will be using our custom layout for expandable view
        var tmpView: RemoteViews? = null

        try {
            tmpView = RemoteViews(pkgName,
                LayoutIds.EXPANDABLE)


            tmpView.setTextViewText(ViewIds.TITLE, AudioFileManager.formatText(title))
            tmpView.setTextViewText(ViewIds.BODY, AudioFileManager.formatText(content))
            val largeIcon: String? = options.getLargeIcon()
            if (largeIcon != null) {
                tmpView
                    .setImageViewResource(ViewIds.IMAGE,
                        AudioFileManager.getResourceId(largeIcon, context))
                tmpView.setViewVisibility(ViewIds.IMAGE, View.VISIBLE)
            }
        } catch (t: Throwable) {
            Logger.error(t)
            Logger.warn("SMTPNUtility", "Error in creating expandable " +
                "notification.")
        }
        return tmpView
    }

    fun cancelNotification(context: Context?, id: Int) {
        val nm: NotificationManager =
            context!!.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(id)
    }

    /**
     * Cancels when the key is absent or its value is false; only an explicit true keeps the
     * notification. For example, a bundle without the key is cancelled.
     */
    fun cancelNotificationIfNotSticky(context: Context?, id: Int, extras: Bundle) {
        val containsSticky = extras.containsKey("stickyEnabled")
        if (!containsSticky || containsSticky && !extras.getBoolean("stickyEnabled")) {
            val nm: NotificationManager =
                context!!.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(id)
        }
    }


    /**
     * Tracking happens only when the parcel is present and context is non-null, and a parcel that
     * is not NotificationData is cast to CarouselSetup. The dismissed event is dispatched in every
     * case, even without a parcel.
     */
    fun onDismissed(context: Context?, extras: Bundle) {
        var isDisplayed = -1
        var trId: String? = null
        var notificationId = -1
        var tag: String? = null
        if (extras.containsKey("notificationParcel")) {
            val parcel = extras["notificationParcel"]
            if (parcel is NotificationData) {
                val model = parcel
                isDisplayed = model.getDisplayStatus()
                trId = model.getTransactionId()
                notificationId = model.getNotificationId()
                tag = model.getNotificationTag()
            } else {
                val carouselModel: CarouselSetup = parcel as CarouselSetup
                isDisplayed = carouselModel.getDisplayStatus()
                trId = carouselModel.getTransactionId()
                notificationId = carouselModel.getNotificationId()!!
                tag = carouselModel.getNotificationTag()
            }

            if (context != null) {
                EventTracker.getInstance(context)
                    .trackDismissed(trId!!, tag, notificationId, isDisplayed)
            }
        }

        dispatchEvent(context, extras, "com.smartech.EVENT_PN_DISMISSED")
    }

    fun sendEventBroadcast(context: Context, extras: Bundle, event: String) {
        val intent = Intent(event)
        intent.putExtras(extras)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Uses the cancel id rather than the notification id, and falls back to the carousel parcel
     * key. An id still at -1 means nothing is cancelled.
     */
    fun cancelNotificationFromExtras(context: Context?, extras: Bundle) {
        val containsSticky = extras.containsKey("stickyEnabled")
        if (!containsSticky || containsSticky && !extras.getBoolean("stickyEnabled")) {
            var id = -1
            val model = extras.getParcelable<NotificationData?>("notificationParcel")
            if (model != null) {
                id = model.getCancelId()!!
            } else {
                if (extras.getParcelable<CarouselSetup?>("com.pritanor.android.CAROUSEL_SET_UP_KEY") != null) {
                    id = extras.getParcelable<CarouselSetup>("com.pritanor.android.CAROUSEL_SET_UP_KEY")!!.getCancelId()!!
                }
            }
            if (id != -1) {
                val nm: NotificationManager =
                    context!!.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                nm.cancel(id)
            }
        }
    }

    /**
     * A null context does nothing. An unrecognized or missing type only gets the local broadcast.
     */
    fun dispatchEvent(context: Context?, extras: Bundle, event: String) {
        if (context != null) {
            sendEventBroadcast(context, extras, event)

            val type = extras["type"]
            if (type == NotificationType.AUDIO.value) {
                AudioNotificationManager.getInstance()
                    .handleIntentExtras(context, extras)
            } else if (type == NotificationType.BIG_IMAGE.value) {
                BigImageHandler().processExtras(context, extras)
            } else if (type == NotificationType.SIMPLE.value) {
                SimpleNotificationHandler().handleExtras(context, extras)
            } else if (type == NotificationType.CAROUSEL_LANDSCAPE.value) {
                CarouselLandscapeGenerator(WeakReference(context)).handleExtras(context, extras)
            } else if (type == NotificationType.CAROUSEL_PORTRAIT.value) {
                CarouselPortraitGenerator(WeakReference(context)).handleExtras(context, extras)
            } else if (type == NotificationType.GIF.value) {
                GifGenerator.getInstance(WeakReference(context)).handleClick(context, extras)
            }
        }
    }

    /**
     * Positions above 0 are Previous and Next; position 0 is the body's tap, which is handled as a
     * click, as the other types' taps are. Any type other than portrait, including null, goes to the
     * landscape handler.
     */
    fun handleCarouselItemClick(context: Context, extras: Bundle) {
        val selectedItemPosition = extras.getInt("carouselItemClicked")
        val carouselModel =
            extras.getParcelable<CarouselSetup>("com.pritanor.android.CAROUSEL_SET_UP_KEY")!!
        val notificationType = extras.getString("type")
        if (selectedItemPosition > 0) {
            if (notificationType == NotificationType.CAROUSEL_PORTRAIT.value) {
                CarouselPortraitGenerator(WeakReference(context)).handleItemClick(selectedItemPosition,
                    carouselModel)
            } else {
                CarouselLandscapeGenerator(WeakReference(context)).handleItemClick(selectedItemPosition,
                    carouselModel)
            }
        } else {
            sendEventBroadcast(context, extras, "com.smartech.EVENT_PN_CLICKED")
            CarouselLandscapeGenerator(WeakReference(context)).handleBodyClick(context, carouselModel)
            cancelNotificationFromExtras(context, extras)
        }
    }
}
