/*
 * Builds and posts an audio-player notification with play/pause and close buttons, and handles the
 * taps those buttons broadcast back. showAudioNotification is the entry point: it may run an image
 * download first, then buildAndShowNotification assembles RemoteViews, a content PendingIntent and
 * the builder, and posts under notificationId. Every intent carries the NotificationData parcel
 * and an "audio_clicked_key" action, which handleActionIntent reads back to start or stop
 * SMTMusicService, cancel the notification and record events. The shared singleton keeps
 * notificationBuilder, which buildAndShowNotification assigns and buildNotification reads, so
 * building must always go through buildAndShowNotification.
 */
package app.audio.notify

import analytics.EventTracker
import android.app.Notification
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
import app.notification.BaseNotificationBuilder
import app.notification.NotificationUtils
import app.notification.SimpleNotificationHandler
import app.notification.NotificationConfig
import com.pritanor.android.SMTDeeplinkActivity
import com.pritanor.android.notification.NotificationType
import com.pritanor.android.notification.SMTPNActionReceiver
import com.pritanor.android.notification.audio.SMTMusicService
import fetch.ImageDownloader
import logging.Logger
import model.NotificationData
import resources.DrawableIds
import resources.LayoutIds
import resources.ViewIds
import util.AudioFileManager

/**
 * The private constructor forces every caller through getInstance, so all calls share one builder
 * field and one inherited notificationManager.
 */
class AudioNotificationManager private constructor() : BaseNotificationBuilder() {
    /**
     * Reading this lateinit before buildAndShowNotification assigns it throws
     * UninitializedPropertyAccessException. Because the instance is shared, a second build
     * replaces the builder of the first.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private val tag = AudioNotificationManager::class.java.simpleName

    companion object {
        @Volatile
        private var instance: AudioNotificationManager? = null

        private fun createInstance(): AudioNotificationManager {
            return AudioNotificationManager()
        }

        fun getInstance(): AudioNotificationManager = instance ?: synchronized(AudioNotificationManager::class.java) {
            instance ?: createInstance().also {
                instance = it
            }
        }
    }

    /**
     * Setting isPlaying to false before building makes buildRemoteViews show the play drawable and
     * makes the button send "ACTION_PLAY". Any exception is logged and swallowed, so the caller
     * gets neither a notification nor an error.
     */
    private fun showInitialNotification(context: Context, notificationData: NotificationData) {
        notificationData.isPlaying = false
        notificationData.action = "ACTION_INIT"
        try {
            buildAndShowNotification(context, notificationData, true)
        } catch (e: Exception) {
            Logger.error(tag, e.message.toString())
            e.printStackTrace()
        }
    }

    private fun buildNotification(contentView: RemoteViews, bigView: RemoteViews?): Notification {
        val notification: Notification
        // On Android N and above, the small-icon view is hidden and the views are passed to the
        // builder before building. Below N, the built notification's bigContentView is set to the
        // compact contentView, and bigView is not used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            contentView.setViewVisibility(ViewIds.smallIcon, View.GONE)
            if (bigView != null) {
                notificationBuilder.setCustomBigContentView(bigView)
            }
            notificationBuilder.setCustomContentView(contentView)
            notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            notificationBuilder.setLargeIcon(null as Bitmap?)
            notification = notificationBuilder.build()
        } else {
            notification = notificationBuilder.build()
            notification.bigContentView = contentView
        }
        return notification
    }

    /**
     * Builds a one-shot broadcast to SMTPNActionReceiver that carries the action key and the
     * parcel. Each PendingIntent can fire only once, so the buttons work again only after the
     * notification is rebuilt.
     */
    private fun createAudioPendingIntent(
        context: Context,
        actionKey: String,
        notificationData: NotificationData
    ): PendingIntent {
        val intent = Intent(context, SMTPNActionReceiver::class.java)
        val bundle = Bundle().apply {
            putString("type", NotificationType.AUDIO.value)
            putString("audio_clicked_key", actionKey)
            putParcelable("notificationParcel", notificationData)
            // The close intent leaves out stickyEnabled, so anything reading that key from it gets
            // the Bundle default.
            if (actionKey != "ACTION_CLOSE") {
                putBoolean("stickyEnabled", notificationData.isSticky)
            }
        }
        intent.putExtras(bundle)
        return PendingIntent.getBroadcast(
            context,
            AudioFileManager.generateRandomId(),
            intent,
            AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)
        )
    }

    /**
     * Deletes the downloaded audio file (mediaPath) through AudioFileManager and does nothing when
     * there is none.
     */
    private fun deleteAudioFile(notificationData: NotificationData) {
        notificationData.mediaPath?.let {
            AudioFileManager.deleteFile(it)
        }
    }

    // 14: closed by the user, 13: click outside the player controls
    private fun trackNotificationEvent(
        context: Context,
        trackEvent: Int,
        actionKey: String?,
        notificationData: NotificationData
    ) {
        if (trackEvent == 14) {
            EventTracker.getInstance(context).trackDismissed(
                notificationData.trackingId,
                notificationData.tag,
                notificationData.notificationId,
                notificationData.displayStatus
            )
        } else if (trackEvent == 13) {
            // A null action key is tracked as an empty string.
            val key = actionKey ?: ""
            EventTracker.getInstance(context).trackClicked(
                notificationData.trackingId,
                notificationData.payload,
                key,
                notificationData.sourceType,
                notificationData.attributes ?: hashMapOf(),
                notificationData.source
            )
        }
    }

    private fun setPendingIntents(
        notificationView: RemoteViews,
        context: Context,
        notificationData: NotificationData
    ) {
        // isPlaying is a nullable Boolean, so null counts as not playing. For example, isPlaying
        // true gives "ACTION_PAUSE"; when tapped, handleActionIntent sets isPlaying to false and
        // restarts the service.
        val actionClickAction = if (notificationData.isPlaying == true) {
            "ACTION_PAUSE"
        } else {
            "ACTION_PLAY"
        }
        val pendingIntent =
            createAudioPendingIntent(context, actionClickAction, notificationData)
        notificationView.setOnClickPendingIntent(ViewIds.playPause, pendingIntent)
        val closePendingIntent =
            createAudioPendingIntent(context, "ACTION_CLOSE", notificationData)
        notificationView.setOnClickPendingIntent(
            ViewIds.close,
            closePendingIntent
        )
    }

    /**
     * Cancels by notificationId, the same id buildAndShowNotification posts under.
     */
    private fun cancelNotification(context: Context, notificationData: NotificationData) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationData.notificationId)
    }

    private fun createContentPendingIntent(context: Context, notificationData: NotificationData): PendingIntent {
        val pendingIntent: PendingIntent
        val requestCode = AudioFileManager.generateRandomId()
        // Overwrites the caller's action field, which keeps the value "audio_other_region_clicked"
        // after this call returns.
        notificationData.action = "audio_other_region_clicked"
        val extras = Bundle().apply {
            putString("type", NotificationType.AUDIO.value)
            putString("audio_clicked_key", "audio_other_region_clicked")
            putParcelable("notificationParcel", notificationData)
            putBoolean("stickyEnabled", notificationData.isSticky)
        }
        // From Android S onward, the content tap opens SMTDeeplinkActivity directly. Earlier
        // versions broadcast to SMTPNActionReceiver with the same extras and FLAG_UPDATE_CURRENT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            val intent = Intent(context, SMTDeeplinkActivity::class.java).apply {
                putExtras(extras)
            }
            pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
        } else {
            val intent = Intent(context, SMTPNActionReceiver::class.java).apply {
                putExtras(extras)
            }
            pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        return pendingIntent
    }

    private fun buildRemoteViews(context: Context, notificationData: NotificationData): RemoteViews {
        // config provides the names that getResourceId turns into drawable ids for the
        // large and small icons.
        val config = AudioFileManager.getNotificationConfig(context)
        val contentView = RemoteViews(context.packageName, LayoutIds.audioNotification)
        val playPauseDrawable: Int
        val playPauseView: Int
        val closeView: Int
        val largeIcon: String? = config.largeIcon
        // Both branches use the same playPause view and differ only in the drawable, which mirrors
        // the action chosen in setPendingIntents.
        if (notificationData.isPlaying == true) {
            playPauseView = ViewIds.playPause
            playPauseDrawable = DrawableIds.pause
        } else {
            playPauseView = ViewIds.playPause
            playPauseDrawable = DrawableIds.play
        }
        contentView.setImageViewResource(playPauseView, playPauseDrawable)
        closeView = ViewIds.close
        contentView.setImageViewResource(closeView, DrawableIds.close)
        // The large icon is set only when config.largeIcon is non-null, using that string as
        // the drawable lookup key.
        largeIcon?.let {
            contentView.setImageViewResource(
                ViewIds.largeIcon,
                AudioFileManager.getResourceId(it, context)
            )
        }

        val smallIcon: String = config.smallIcon
        contentView.setImageViewResource(
            ViewIds.smallIcon,
            AudioFileManager.getResourceId(smallIcon, context)
        )
        // Only an empty mediaUrl hides play/pause. A null mediaUrl keeps the button, because
        // null?.isEmpty() == true is false.
        if (notificationData.mediaUrl?.isEmpty() == true) {
            contentView.setViewVisibility(ViewIds.playPause, View.GONE)
        }
        contentView.setViewVisibility(closeView, View.VISIBLE)
        contentView.setTextViewText(ViewIds.title, AudioFileManager.formatText(notificationData.title))
        contentView.setTextViewText(ViewIds.message, AudioFileManager.formatText(notificationData.message))
        setPendingIntents(contentView, context, notificationData)
        return contentView
    }

    /**
     * Opens the deeplink, or an empty string if there is none. A non-sticky notification is then
     * stopped, its file deleted and the notification removed. A sticky one gets isPlaying set to
     * false and a play/pause request to the service. In both cases the click is tracked with event
     * 13 and the deeplink as key, and any Throwable is only logged.
     */
    private fun handleOtherRegionClick(context: Context, notificationData: NotificationData?) {
        try {
            if (notificationData != null) {
                AudioFileManager.openDeeplink(
                    context,
                    notificationData.deeplink ?: "",
                    notificationData.customPayload
                )
                if (!notificationData.isSticky) {
                    stopMusicService(context, notificationData)
                    deleteAudioFile(notificationData)
                    cancelNotification(context, notificationData)
                } else {
                    notificationData.isPlaying = false
                    startMusicService(context, notificationData)
                }
                trackNotificationEvent(
                    context,
                    13,
                    notificationData.deeplink,
                    notificationData
                )
            }
        } catch (e: Throwable) {
            Logger.logException(e)
            Logger.error(tag, "Unable to send notification's pendingIntent")
        }
    }

    /**
     * From Android O onward, starting a service from the background requires
     * startForegroundService. The action is set on both the intent and the parcel.
     */
    private fun startMusicService(context: Context, notificationData: NotificationData) {
        try {
            val intent = Intent(context, SMTMusicService::class.java)
            intent.action = "ACTION_PLAY_PAUSE"
            notificationData.action = "ACTION_PLAY_PAUSE"
            val bundle = Bundle().apply {
                putParcelable("notificationParcel", notificationData)
            }
            intent.putExtras(bundle)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } catch (t: Throwable) {
            // Catching Throwable keeps failures to start the service from reaching the broadcast
            // or click path. They are only logged.
            Logger.logException(t)
        }
    }

    /**
     * Does nothing for null data. Unlike startMusicService, the intent has no action; only the
     * parceled data carries "ACTION_STOP".
     */
    private fun stopMusicService(context: Context, notificationData: NotificationData?) {
        notificationData?.let {
            val intent = Intent(context, SMTMusicService::class.java)
            it.action = "ACTION_STOP"
            val bundle = Bundle().apply {
                putParcelable("notificationParcel", notificationData)
            }
            intent.putExtras(bundle)
            context.startService(intent)
        }
    }

    /**
     * The order matters: notificationManager is set, the views and content intent are built, and
     * the builder is stored and given actions before buildNotification reads it. With shouldNotify
     * false, the notification is built and returned without being posted.
     */
    fun buildAndShowNotification(context: Context, audioParcel: NotificationData, shouldNotify: Boolean): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager = manager
        val title = audioParcel.title ?: ""
        val message = audioParcel.message ?: ""
        val subtitle = audioParcel.subtitle ?: ""
        val contentView = buildRemoteViews(context, audioParcel)
        val pendingIntent = createContentPendingIntent(context, audioParcel)
        val builder = createNotificationBuilder(context, title, message, subtitle, pendingIntent, audioParcel)
        notificationBuilder = builder
        addActions(context, audioParcel, notificationBuilder)
        val config: NotificationConfig = AudioFileManager.getNotificationConfig(context)
        val bigView = NotificationUtils().buildExpandableView(config, context.packageName, title, message, context)
        val notification = buildNotification(contentView, bigView)
        if (shouldNotify) {
            notificationManager?.notify(audioParcel.notificationId, notification)
        }
        return notification
    }

    fun showAudioNotification(context: Context, notificationData: NotificationData, audioEvent: Int) {
        // An id of 0 is replaced by a generated id, and the inherited saveNotificationId then runs
        // with that new id.
        if (notificationData.notificationId == 0) {
            notificationData.notificationId = AudioFileManager.generateRandomId()
            saveNotificationId(context, notificationData)
        }
        // The download runs when mediaUrl is empty, source is not 1, or downloadStatus is 1.
        // Otherwise the notification is shown at once. On failure, the audio fields are cleared
        // and the data is shown as a simple notification instead.
        if (notificationData.mediaUrl?.isEmpty() == true || notificationData.source != 1 || notificationData.downloadStatus == 1) {
            ImageDownloader().download(context, notificationData, object : ImageDownloader.ImageDownloadCallback {
                override fun onDownloadSuccess(notification: NotificationData) {
                    showInitialNotification(context, notificationData)
                }

                override fun onDownloadFailure(notification: NotificationData) {
                    notificationData.isPlaying = false
                    notificationData.action = "ACTION_NO_MUSIC"
                    notificationData.audioFile = ""
                    notification.notificationType = NotificationType.SIMPLE.value
                    SimpleNotificationHandler().showSimpleNotification(context, notification)
                }
            })
        } else {
            showInitialNotification(context, notificationData)
        }
    }

    /**
     * Returns without doing anything when the parcel is missing or not NotificationData. A missing
     * action key defaults to "ACTION_PAUSE". Because action is read as Any?, a value that is not a
     * String falls into the else branch and is ignored.
     */
    fun handleActionIntent(context: Context, extras: Bundle) {
        val notificationData = if (extras.containsKey("notificationParcel")) {
            extras["notificationParcel"] as? NotificationData
        } else {
            null
        }
        val action: Any? = if (extras.containsKey("audio_clicked_key")) {
            extras["audio_clicked_key"]
        } else {
            "ACTION_PAUSE"
        }
        if (notificationData != null) {
            when (action) {
                "ACTION_PLAY",
                "ACTION_PAUSE" -> {
                    val play = (action == "ACTION_PLAY")
                    notificationData.isPlaying = play
                    startMusicService(context, notificationData)
                }
                "ACTION_CLOSE" -> {
                    notificationData.isPlaying = false
                    // Passing true makes stopAudioPlayback also cancel the notification and track
                    // a dismissal.
                    stopAudioPlayback(extras, context, true)
                }
                else -> {
                    if (action == "audio_other_region_clicked") {
                        handleOtherRegionClick(context, notificationData)
                    }
                }
            }
        }
    }

    /**
     * Reads the parcel again from extras, so any change made to the caller's copy, such as
     * isPlaying, is not seen here. Stopping the service and deleting the file always happen;
     * cancelling and tracking event 14 happen only when dismiss is true.
     */
    fun stopAudioPlayback(extras: Bundle, context: Context, dismiss: Boolean) {
        val notificationData = extras.getParcelable<NotificationData>("notificationParcel")
        if (notificationData != null) {
            stopMusicService(context, notificationData)
            deleteAudioFile(notificationData)
            if (dismiss) {
                cancelNotification(context, notificationData)
                trackNotificationEvent(context, 14, null, notificationData)
            }
        }
    }

    /**
     * Cancels the current notification, then posts a new one under the same id. Build exceptions
     * are logged, which can leave no notification showing.
     */
    fun refreshNotification(context: Context, audioParcel: NotificationData) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager = manager
        notificationManager?.cancel(audioParcel.notificationId)
        try {
            buildAndShowNotification(context, audioParcel, true)
        } catch (e: Exception) {
            Logger.error(tag, e.message.toString())
            e.printStackTrace()
        }
    }

    /**
     * Stops playback and deletes the file but does not cancel the notification or track a
     * dismissal. A null context or a missing parcel is ignored.
     */
    fun handleIntentExtras(context: Context?, extras: Bundle) {
        if (context != null && extras.containsKey("notificationParcel")) {
            stopAudioPlayback(extras, context, false)
        }
    }
}
