/*
 * Decides whether an incoming push payload should be shown and, if so, shows it.
 * handleNotification runs a fixed sequence: active and opt-in gates, parsing into a
 * NotificationData, an early delivery path for source type 1, source and transaction-id checks, a
 * database insert for source type 1, and finally either forwarding to a listener or rendering
 * through a style handler from the injected factory. The parsed model is kept in a field that
 * later calls to getNotificationModel reuse for the same payload. handleNotification is synchronized, so that field and
 * the database steps are touched by one payload at a time.
 */
package app.notification

import android.content.Context
import app.audio.notify.AudioNotificationManager
import app.counter.NotificationCounter
import logging.Logger
import app.notification.carousel.CarouselLandscapeGenerator
import app.notification.carousel.CarouselPortraitGenerator
import app.notification.gif.GifGenerator
import model.NotificationData
import app.prefs.PreferenceHelper
import analytics.EventTracker
import util.AudioFileManager
import com.pritanor.android.Smartech
import com.pritanor.android.notification.NotificationType
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

/**
 * The factory returns one handler object per type string, and the dispatch below casts it to the
 * concrete class for that type, so the factory and the when branches must agree on which class
 * each type gets.
 */
class NotificationDispatcher(private val notificationGeneratorProvider: NotificationStyleFactory) {

    private val tag: String = NotificationDispatcher::class.java.simpleName

    /**
     * Written on every handleNotification call after parsing, even when the result is null; while
     * it holds the model of the same payload, getNotificationModel returns it instead of parsing.
     */
    private var notificationModel: NotificationData? = null

    /**
     * Both the stored opt-in flag and the active check must be true. The flag defaults to true
     * when it was never saved, so a fresh install shows notifications.
     */
    private fun canShowNotification(context: Context): Boolean {
        val openNotificationSettings = PreferenceHelper.getInstance(context, null)
            .getBoolean("opt_in_out_pn", true)
        val isActive = AudioFileManager.isSdkActive(context)
        return openNotificationSettings && isActive
    }

    /**
     * Returns the cached model when it was parsed from payload; otherwise it parses payload for the given
     * sourceType, and a null parse result makes handleNotification return false.
     */
    fun getNotificationModel(payload: String, sourceType: Int): NotificationData? {
        if (notificationModel != null && notificationModel?.getPayload() == payload) {
            return notificationModel
        }
        return PayloadParser().parseNotification(payload, sourceType)
    }

    /**
     * Returns false when the payload is rejected before display. Returns true when it is
     * delivered, rendered, skipped as silent, or when the database insert failed.
     */
    @Synchronized
    fun handleNotification(context: Context, payload: String, sourceType: Int, isSilent: Boolean = false): Boolean {
        // Runs on every call, ahead of the panel-active and opt-in gates below.
        AudioFileManager.extractLibraryData(context)

        if (!AudioFileManager.isPanelActive(context)) {
            Logger.warn(tag, "SDK / Panel is not active")
            return false
        }

        if (!canShowNotification(context)) {
            Logger.warn(tag, "Either PN notification settings disabled or PN is opt out.")
            return false
        }

        // The active status is updated only after both gates have passed.
        AudioFileManager.updateActiveStatus(context)

        Logger.debug(tag, "Notification source check: $sourceType")

        val notificationModel = getNotificationModel(payload, sourceType)
        this.notificationModel = notificationModel

        if (notificationModel == null) {
            Logger.error(tag, "Notification model is  check null.")
            return false
        }


        // For source type 1 with display status 0 and a non-empty title and body, the raw payload
        // goes to NotificationDeliveryTask as a one-element list. The method then returns true,
        // skipping the dedupe, insert and render steps. For example, title "Hi" with body "" has
        // length 0, so the payload falls through to the checks below.
        if (sourceType == 1) {
            val title = notificationModel.getTitle()
            val body = notificationModel.getBody()
            if (title != null && body != null) {
                if (notificationModel.getDisplayStatus() == 0 && title.length > 0 && body.length > 0) {
                    //deliver notification
                    val deliverNotificationTask = NotificationDeliveryTask()
                    val notifList = ArrayList<String>()
                    notifList.add(payload)
                    deliverNotificationTask.deliver(context, notifList, 1, false)
                    return true
                }
            }
        }

        // These two checks apply to every source type; failing either returns false before
        // anything is stored.
        if (!notificationModel.isSmartechSource()) {
            Logger.warn(tag, "Notification source is not Smartech.")
            return false
        }
        if (notificationModel.getTransactionId() == null) {
            Logger.verbose(tag, "Notification transaction id is null")
            return false
        }
        Logger.info("SOURCE TYPE ", sourceType.toString())

        // Gates rendering further down. Source type 1 sets it from the database insert result,
        // while every other source sets it to true unconditionally.
        var isInserted = false

        if (sourceType == 1) {
            val trid = notificationModel.getTransactionId()
            if (trid != null) {
                val localDBDelegate = app.inbox.LocalDatabase.getInstance(WeakReference(context))
                val isAlreadyDisplayed = localDBDelegate.isDisplayed(trid, sourceType)

                // Display status 0 together with a transaction id already recorded as displayed is
                // treated as a duplicate and rejected.
                if (notificationModel.getDisplayStatus() == 0 && isAlreadyDisplayed) {
                    Logger.warn(tag, "Notification already displayed to user for trId : $trid")
                    return false
                } else {
                    // A silent call leaves isInserted false, so nothing is rendered or counted,
                    // yet the method still returns true at the end.
                    if (!isSilent) {
                        if (notificationModel.getDisplayStatus() == 0) {
                            if (isAlreadyDisplayed) {
                                Logger.warn(tag, "Notification already displayed to user for trId : $trid")
                                return true
                            } else {
                                val collapseKey: String? = notificationModel.getCollapseKey()
                                val notificationTag: String? = notificationModel.getTag()
                                // The collapse path needs a non-empty collapse key and a non-null
                                // tag. The collapse id derived from the key is set on the model
                                // before insertCollapse receives it.
                                if (!collapseKey.isNullOrEmpty() && notificationTag != null) {
                                    notificationModel.setCollapseId(AudioFileManager.getCollapseId(context, collapseKey))
                                    isInserted = localDBDelegate.insertCollapse(
                                        trid,
                                        payload,
                                        sourceType,
                                        notificationModel)
                                    Logger.debug(tag, "FCM Collapse Notification inserted into database - $isInserted")
                                } else {
                                    isInserted = localDBDelegate.insertNotification(trid, payload, sourceType)
                                    Logger.debug(tag, "FCM Notification inserted into database - $isInserted")
                                }
                                // The received event is tracked only when the row was actually
                                // inserted.
                                if (isInserted) {
                                    if (sourceType == 1) {
                                        EventTracker.getInstance(context)
                                            .trackReceived(trid, payload, sourceType, notificationModel)
                                    }
                                }
                            }
                        } else {
                            // For a display status other than 0, only the collapse id is set and
                            // nothing is inserted, so isInserted stays false and rendering is
                            // skipped.
                            val collapseKey: String? = notificationModel.getCollapseKey()
                            val tag: String? = notificationModel.getTag()
                            if (!collapseKey.isNullOrEmpty() && tag != null) {
                                notificationModel.setCollapseId(AudioFileManager.getCollapseId(context, collapseKey))
                            }
                        }
                    }
                }
            }
        } else {
            // Sources other than 1 bypass the database and always continue to rendering.
            val collapseKey: String? = notificationModel.getCollapseKey()
            val tag: String? = notificationModel.getTag()
            if (!collapseKey.isNullOrEmpty() && tag != null) {
                notificationModel.setCollapseId(AudioFileManager.getCollapseId(context, collapseKey))
            }
            isInserted = true
        }

        //construct notification only if db insertion is success.
        if (isInserted) {
            val notificationListenerStatus = PushNotificationManager.getInstance()
                .getNotificationListenerStatus(context)
            // Listener status 1 forwards the raw payload instead of rendering it; the safe call
            // skips forwarding when no listener is returned.
            if (notificationListenerStatus == 1) {
                val notificationListener = Smartech.getInstance(WeakReference(context)).getNotificationListener()
                notificationListener?.onEventRecorded(payload, sourceType)
            } else {
                //check if notification already displayed to user with same transaction id
                val localDBDelegate = app.inbox.LocalDatabase.getInstance(WeakReference(context))
                // Counts stored rows for this transaction id. For example, size 1 with no collapse
                // key returns false, while size 1 with a collapse key continues to render.
                val size = localDBDelegate.getNotificationCount(notificationModel.getTransactionId()!!)
                Logger.info(
                    tag,
                    "Size of notification for trid ${notificationModel.getTransactionId()}   :  size = $size")

                if (size > 0) {
                    // setting a new notification with same transactionID if they have collapse key, otherwise not.
                    if (notificationModel.getCollapseKey()
                            .isNullOrEmpty()) {
                        Logger.warn(
                            tag,
                            "Notification already displayed to user for trId : ${notificationModel.getTransactionId()}")
                        return false
                    }
                }

                //create generator type object using factory
                val defaultHandler = notificationGeneratorProvider.createStyle(notificationModel.getType() ?: NotificationType.SIMPLE.value, context)


                //dispatch it from dispatcher
                val notificationType = notificationModel.getType()?.lowercase(Locale.getDefault())
                    ?: NotificationType.SIMPLE.value
                // Each branch casts the factory result to its concrete class, and any unmatched
                // type falls to the simple handler. The carousel handlers are called without a
                // context.
                when (notificationType) {
                    NotificationType.CAROUSEL_LANDSCAPE.value -> {
                        (defaultHandler as CarouselLandscapeGenerator).showNotification(
                            notificationModel,
                            sourceType)
                    }
                    NotificationType.CAROUSEL_PORTRAIT.value -> {
                        (defaultHandler as CarouselPortraitGenerator).showNotification(
                            notificationModel,
                            sourceType)
                    }
                    NotificationType.GIF.value -> {
                        (defaultHandler as GifGenerator).showNotification(
                            context, notificationModel, sourceType)
                    }
                    NotificationType.AUDIO.value -> {
                        (defaultHandler as AudioNotificationManager).showAudioNotification(
                            context, notificationModel, sourceType)
                    }
                    NotificationType.BIG_IMAGE.value -> {
                        (defaultHandler as BigImageHandler).handleNotification(
                            context, notificationModel, sourceType)
                    }
                    else -> {
                        (defaultHandler as SimpleNotificationHandler).showSimpleNotification(
                            context, notificationModel)
                    }
                }

                // The displayed event is tracked after rendering, and only for display status 1
                // with click status 0.
                if (notificationModel.getDisplayStatus() == 1 && notificationModel.getClickStatus() == 0) {
                    //track notification displayed event
                    EventTracker.getInstance(context)
                        .trackDisplayed(notificationModel.getTransactionId(), payload, sourceType, notificationModel)
                }
            }
            //update notification count.
            NotificationCounter.getInstance().updateCount(context)
        } else {
            Logger.debug(tag, "Notification insertion failed into database, could not render notification")
        }
        return true

    }
}
