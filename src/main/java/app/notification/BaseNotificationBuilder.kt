/*
 * Shared base for building notifications from either NotificationData or CarouselSetup.
 * createNotificationBuilder resolves channel and sound settings from the parcel, applies icons
 * from the icon settings, and attaches a delete intent built by createPendingIntent. addActions
 * adds one button per action, and each button's pending intent carries the bundle keys that
 * NotificationActionHandler reads. Subclasses reach the notification manager through a protected
 * field, and channelHelper is assigned only inside createNotificationBuilder.
 */
package app.notification

import model.NotificationData
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import app.notification.carousel.CarouselSetup
import com.pritanor.android.SMTDeeplinkActivity
import com.pritanor.android.notification.NotificationActionType
import com.pritanor.android.notification.SMTPNActionReceiver
import util.AudioFileManager
import hh.DrawableIds
import app.inbox.LocalDatabase
import logging.Logger
import zh.NotificationChannelHelper
import java.lang.ref.WeakReference

abstract class BaseNotificationBuilder {

    /**
     * This is assigned at the start of createNotificationBuilder and read only within that call.
     */
    private lateinit var channelHelper: NotificationChannelHelper
    protected var notificationManager: NotificationManager? = null
    private val tag = BaseNotificationBuilder::class.java.simpleName

    /**
     * Builds the broadcast sent to the action receiver with the delete action. It carries the
     * notification type and the parcel itself. The notification id is the request code, so each
     * notification gets its own one-shot pending intent. Any parcel other than the two supported
     * types throws ClassCastException when the id is read.
     */
    open fun createPendingIntent(context: Context, notificationParcel: Parcelable): PendingIntent
    {
        val intent = Intent(context, SMTPNActionReceiver::class.java)
        intent.action = "com.pritanor.android.notif_action_delete"
        val bundle = Bundle()
        if (notificationParcel is NotificationData) {
            bundle.putString("type", notificationParcel.getNotificationType())
        } else if (notificationParcel is CarouselSetup) {
            bundle.putString("type", notificationParcel.getNotificationType())
        }
        bundle.putParcelable("notificationParcel", notificationParcel)
        intent.putExtras(bundle)

        val pendingIntentId = if (notificationParcel is NotificationData) {
            notificationParcel.getNotificationId()
        } else {
            (notificationParcel as CarouselSetup).getNotificationId()
        }

        return PendingIntent.getBroadcast(context, pendingIntentId, intent, AudioFileManager.getPendingIntentFlags(
            PendingIntent.FLAG_ONE_SHOT)
        )
    }

    /**
     * Builds the base builder shared by subclasses. If any step throws, the error is logged, and
     * the method throws UninitializedPropertyAccessException only when the builder was never
     * created. A builder created before the failure is returned partly configured.
     */
    protected fun createNotificationBuilder(context: Context, notificationTitle:String, notificationText:String, notificationSubtitle:String, contentPendingIntent: PendingIntent, notificationParcel:Parcelable):
            NotificationCompat.Builder {

       channelHelper = NotificationChannelHelper.getInstance(WeakReference<Context>(context))
       var builder: NotificationCompat.Builder? = null
       try{
           // The two parcel types share no common type here, so channel id, sound flag and sound
           // file are gathered into a Triple. Null ids and files become empty strings.
           val channelConfig: Triple<String, Any?, String> = if (notificationParcel is NotificationData) {
               Triple(
                   (notificationParcel).getChannelId()?:"",
                   (notificationParcel).getSoundEnabled(),
                   (notificationParcel).getSoundFile()?:""
               )
           } else if (notificationParcel is CarouselSetup) {
               Triple(notificationParcel.getChannelId()?:"", notificationParcel.getSoundEnabled(),
                   notificationParcel.getSoundFile()?:"" )
           } else {
               Triple("", "", "")
           }

           val channelId: String = channelConfig.first
           // The cast requires a Boolean sound flag. The fallback Triple holds a String there, so
           // an unsupported parcel fails at this cast and lands in the outer catch.
           val sound: Boolean = channelConfig.second as Boolean
           val soundFile: String = channelConfig.third

           // From Android O a builder must be tied to a channel, so the parcel's channel id is
           // first resolved through channelHelper.
           builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               NotificationCompat.Builder(context, channelHelper.resolveChannelId(channelId))
           } else {
               NotificationCompat.Builder(context)
           }

           // The icon settings supply the large icon, small icons and colour. The large icon is
           // decoded from the resource id named in them.
           val iconSettings = AudioFileManager.getNotificationConfig(context)
           builder?.setLargeIcon(
           BitmapFactory.decodeResource(
               context.resources,
               AudioFileManager.getResourceId(iconSettings.getLargeIcon(), context)
           ))?.setAutoCancel(true)?.setContentIntent(contentPendingIntent)?.setOnlyAlertOnce(true)
                   ?.setDeleteIntent(createPendingIntent(context, notificationParcel))?.setPriority(NotificationCompat.PRIORITY_HIGH)
           // The title and text are also set on the notification itself, not only in the custom views.
           builder?.setContentTitle(AudioFileManager.formatText(notificationTitle))
               ?.setContentText(AudioFileManager.formatText(notificationText))

           var isStickyEnabled = false
           if (notificationParcel is NotificationData) {
               isStickyEnabled = notificationParcel.isSticky()
           } else if (notificationParcel is CarouselSetup) {
               isStickyEnabled = notificationParcel.isSticky()
           }

           if (isStickyEnabled){
               builder?.setOngoing(true)?.setAutoCancel(false)
           }

           if (notificationSubtitle.isNotBlank()){
               builder?.setSubText(AudioFileManager.formatText( notificationSubtitle))
           }

           // Before Android O the sound is set on the notification, not on the channel
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
               if (sound) {
                   // The sound URI comes from the parcel's sound file and is applied only when the
                   // sound flag is true.
                   builder?.setSound(channelHelper.getSoundUri( soundFile))
               }
           }

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               // Icon lookup and Color.parseColor can throw, for example on a malformed colour
               // string. The inner catch logs the error and passes the default small icon instead,
               // so the outer build carries on.
               try {
                   builder?.setSmallIcon( AudioFileManager.getResourceId(iconSettings.getSmallIcon(), context))
                   builder?.setColor( Color.parseColor(iconSettings.getColor()))
               } catch (ex: Throwable) {
                   Logger.log(tag, ex.message.toString())
                   builder?.setSmallIcon(AudioFileManager.getDefaultSmallIcon(context))
                   ex.printStackTrace()
               }
           } else {
               // Before Lollipop a separate legacy small icon from the same settings is used, and
               // no colour is set.
               builder?.setSmallIcon(AudioFileManager.getResourceId(iconSettings.getSmallIcon(), context))
           }
       }
           catch (th:Throwable)
           {
               Logger.logException(th)
           }
        return builder?:throw UninitializedPropertyAccessException("builder")
    }

    /**
     * Touches no system notification: it only stores the notification id against the trid in the
     * local database, and any error is logged.
     */
    fun saveNotificationId(context: Context, notifModel: NotificationData) {
        try {
            LocalDatabase.getInstance(WeakReference<Context>(context))
                .updateNotificationId(notifModel.getTrid(), notifModel.getNotificationId())
        }
        catch (th:Throwable)
        {
            Logger.logException(th)
        }
    }

    /**
     * Adds one button per action. Each pending intent gets a bundle holding the notification and
     * action parcels, the deeplink, name, id and sticky flag, which NotificationActionHandler
     * later unpacks. With no action list nothing is added.
     */
    protected fun addActions(
        context: Context,
        notifModel: NotificationData,
        notificationBuilder: NotificationCompat.Builder
    ) {
        val actions = notifModel.getActions()
        if (actions != null) {
            for (action in actions) {
                // A fresh request code per action keeps the pending intents apart. Otherwise
                // FLAG_UPDATE_CURRENT would make buttons with matching intents share one intent
                // and overwrite each other's extras.
                val actionId = AudioFileManager.nextRequestCode()
                val actionIntentBundle = Bundle()
                actionIntentBundle.putString("actionName", action.getName())
                actionIntentBundle.putString("actionDeeplink", action.getDeeplink())
                actionIntentBundle.putInt("actionId", actionId)
                actionIntentBundle.putString(
                    "smatechAction",
                    "smatechAction"
                )
                actionIntentBundle.putParcelable(
                    "notificationParcel",
                    notifModel
                )
                actionIntentBundle.putParcelable(
                    "notificationActionButtonParcel",
                    action
                )
                actionIntentBundle.putBoolean("stickyEnabled", notifModel.isSticky())

                // From Android 12 the tap goes straight to an activity, because the platform
                // blocks starting activities from a broadcast receiver triggered by a
                // notification. Older versions still use the broadcast receiver.
                val actionIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Intent(context, SMTDeeplinkActivity::class.java).apply {
                        this.action = "smartechNotificationListener"
                        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                        putExtras(actionIntentBundle)
                    }
                } else {
                    Intent(context, SMTPNActionReceiver::class.java).apply {
                        this.action = "smartechNotificationListener"
                        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                        putExtras(actionIntentBundle)
                    }
                }

                val actionPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(context, actionId, actionIntent, AudioFileManager.getPendingIntentFlags(
                        PendingIntent.FLAG_UPDATE_CURRENT))
                } else {
                    PendingIntent.getBroadcast(context, actionId, actionIntent, AudioFileManager.getPendingIntentFlags(
                        PendingIntent.FLAG_UPDATE_CURRENT))
                }
                // Reply actions get a RemoteInput keyed "key_text_reply", which handleReply reads
                // back, and a fixed "Reply" label and icon instead of the action's name.
                if (action.getActionType() == NotificationActionType.REPLY.getValue()) {
                    val remoteInput: RemoteInput = RemoteInput.Builder("key_text_reply")
                        .setLabel("Enter your reply here.")
                        .build()

                    val actionReply: NotificationCompat.Action = NotificationCompat.Action.Builder(
                        DrawableIds.ic_reply,
                        "Reply", // Action label
                        actionPendingIntent
                    ).addRemoteInput(remoteInput).build()

                    notificationBuilder.addAction(actionReply)
                }else
                {
                    notificationBuilder.addAction(0, action.getName(), actionPendingIntent)
                }
            }
        }
    }
}
