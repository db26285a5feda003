/*
 * Schedules or reschedules a push-notification alarm from queued work that carries notification
 * data and its raw payload. onHandleWork reads the extras and resolves an alarm id, which is
 * looked up in the local database when the notification has no tag. It then uses FLAG_NO_CREATE to
 * check whether a matching broadcast is already pending. If one is, it cancels that broadcast,
 * deletes the cached media files and updates the stored record before building the new broadcast.
 * The broadcast to SMTScheduledPNReceiver is set as an RTC wakeup alarm at the parsed schedule
 * time. Unless the work came from boot or a snooze, it also tracks an event and resets the
 * notification counter.
 */
package com.pritanor.android.notification.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import model.NotificationData
import com.pritanor.android.notification.NotificationType
import com.pritanor.android.notification.SMTScheduledPNReceiver
import app.counter.NotificationCounter
import app.inbox.LocalDatabase
import analytics.EventTracker
import logging.Logger
import util.AudioFileManager
import java.lang.ref.WeakReference

internal class SMTAlarmService : JobIntentService() {

    companion object {
        /**
         * JobIntentService expects one job id for each service class, so this constant is passed
         * on every enqueue.
         */
        fun getJobId() = 1001
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, SMTAlarmService::class.java, getJobId(), work)
        }
    }

    /**
     * A tagged notification keeps the alarm id carried in its data. An untagged one takes whatever
     * id the database holds for that notification id.
     */
    private fun resolveAlarmId(tag: String?, defaultAlarmId: Int, notificationId: String): Int {
        return if (tag.isNullOrEmpty()) {
            LocalDatabase.getInstance(WeakReference<Context>(this)).findAlarmId(notificationId)

        } else {
            defaultAlarmId
        }
    }

    /**
     * The intent has no extras, and PendingIntent matching ignores extras. It therefore finds a
     * broadcast that was registered under the same request code for this receiver, whatever
     * payload that broadcast carried.
     */
    private fun createPendingIntent(alarmId: Int, flags: Int): PendingIntent? =
        PendingIntent.getBroadcast(
            this, alarmId, Intent(this, SMTScheduledPNReceiver::class.java),
            AudioFileManager.getPendingIntentFlags(flags)
        )

    /**
     * Deletes cached files for the stored notifications that match the id and tag. For carousel
     * types it deletes every item path, and for audio, GIF and big-image types it deletes the
     * single media path. Other types and null paths are skipped, and a null or empty result
     * deletes nothing.
     */
    private fun deleteMediaFiles(notificationId: String?, tag: String?) {
        //get list of notifications from DB
        val notifications =
            LocalDatabase.getInstance(WeakReference<Context>(this)).getNotifications(notificationId, tag)
        if (notifications != null && notifications.size > 0) {
            //filter based on media type
            notifications.forEach { pn ->
                val type = pn.notificationData.type
                if (type == NotificationType.CAROUSEL_PORTRAIT.getValue() ||
                    type == NotificationType.CAROUSEL_LANDSCAPE.getValue()) {

                    pn.notificationData.carouselItems?.forEach { item ->
                        val path = item.path
                        if (path != null) {
                            Logger.logInfo("CAROUSEL PATH ", path)
                            AudioFileManager.deleteFile(path)
                        }
                    }

                } else if (type == NotificationType.AUDIO.getValue() ||
                    type == NotificationType.GIF.getValue() || type == NotificationType.BIG_IMAGE.getValue()) {

                    val path = pn.notificationData.mediaPath
                    if (path != null) {
                        Logger.logInfo("GIF_AUDIO_IMG ", path)
                        AudioFileManager.deleteFile(path)
                    }
                }
            }
        }
    }

    private fun saveNotificationData(notificationId: String?, tag: String?) {
        // Only tagged notifications are updated in the database. A call with a null or empty tag
        // does nothing.
        if (!tag.isNullOrEmpty()) {
            val db: LocalDatabase =
                LocalDatabase.getInstance(WeakReference<Context>(applicationContext))

            //save SCHEDLED notification to DB
            db.updateNotification(
                notificationId,
                tag
            )
        }
    }

    override fun onHandleWork(intent: Intent) {
        // The class name is used as the log tag in every catch block. Inside the second try block,
        // the notification's own tag shadows it.
        val tag = SMTAlarmService::class.java.simpleName

        // If reading the extras throws, these lateinit values stay unset and both flags keep
        // false. The first access in the next try then throws, and that catch logs the failure.
        lateinit var notifData: NotificationData
        lateinit var payload: String
        var isFromBootReceiver = false
        var isSnoozedNotification = false

        try {
            notifData = intent.getParcelableExtra<NotificationData>("notif_data")!!
            payload = intent.getStringExtra("payload")!!

            try {
                isFromBootReceiver =
                    intent.getBooleanExtra("is_from_boot_reciever", false)
                isSnoozedNotification =
                    intent.getBooleanExtra("is_notification_snoozed", false)

            } catch (ex: Throwable) {
                Logger.logStackTrace(ex)
                Logger.logError(tag, ex.message.toString())
            }
        } catch (ex: Throwable) {
            Logger.logStackTrace(ex)
            Logger.logError(tag, ex.message.toString())
        }

        try {
            val notifId = notifData.trid
            val schedDate = notifData.scheduleTime
            val tag = notifData.tag

            // An empty id or a missing schedule time skips scheduling, but execution still reaches
            // the tracking step below.
            if (notifId.isNotEmpty() && schedDate != null) {
                // Checking if alarmId is available then no need to create a new one
                val alarmId = resolveAlarmId(tag, notifData.alarmId, notifId)

                val scheduler = getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // An alarm id of zero or less schedules nothing and moves on to tracking.
                if (alarmId > 0) {
                    // If alarmId already exists then using FLAG_CANCEL_CURRENT replaces PendingIntent that matches the new one
                    // FLAG_CANCEL_CURRENT will override

                    // Sending the recevier with PendingIntent i_e the schedule notification data
                    val intent = Intent(this, SMTScheduledPNReceiver::class.java).apply {
                        putExtra("notification_data", payload)
                        putExtra("source_type", notifData.sourceType)
                        putExtra("is_snoozed_notification", isSnoozedNotification)
                    }

                    val pending: PendingIntent

                    // With FLAG_NO_CREATE, a null result means nothing matched. A non-null result
                    // therefore means an alarm with this id is already registered, and this work
                    // is an update.
                    if (createPendingIntent(alarmId, PendingIntent.FLAG_NO_CREATE) != null) {
                        // if existing pending intent with same alarm id available then only cancel
                        // case notification updated
                        Logger.logInfo(
                            "SMTAlarm",
                            "CANCEL " + alarmId + " - " + notifData.notificationTitle + "  " + notifData.notificationId
                        )

                        // Cancelling with a matching PendingIntent removes the old alarm from
                        // AlarmManager. FLAG_CANCEL_CURRENT also discards the old PendingIntent
                        // itself.
                        scheduler.cancel(
                            createPendingIntent(
                                alarmId,
                                PendingIntent.FLAG_CANCEL_CURRENT
                            )!!
                        )

                        deleteMediaFiles(notifId, tag)

                        saveNotificationData(notifId, tag)

                        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent but replaces its
                        // extras with this payload, source type and snooze flag.
                        pending = PendingIntent.getBroadcast(
                            this,
                            alarmId,
                            intent,
                            AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                        )

                    } else {
                        Logger.logInfo(
                            "SMTAlarm",
                            "CREATE " + alarmId + " - " + notifData.notificationTitle + "  " + notifData.notificationId
                        )

                        // if pending intent with same alarm id is not available then only create new alarm
                        // case new notification added
                        pending = PendingIntent.getBroadcast(
                            this,
                            alarmId,
                            intent,
                            AudioFileManager.getPendingIntentFlags(0)
                        )

                    }

                    val date = AudioFileManager.parseDate(schedDate)!!

                    // From API 23, setExactAndAllowWhileIdle lets the alarm fire at the exact time
                    // even while the device is idle. Older versions use plain set, which the
                    // system may batch or defer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Logger.logInfo("SMTAlarm", "SCHEDULE TIME [" + date + "] - [" + date.time + "]")
                        scheduler.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            date.time,
                            pending
                        )
                    } else {
                        scheduler.set(AlarmManager.RTC_WAKEUP, date.time, pending)
                    }
                }
            }

            // Tracking and the counter reset run only when the work is neither a boot reschedule
            // nor a snooze. They run even when no alarm was set above.
            if (!isFromBootReceiver && !isSnoozedNotification) {

                EventTracker.getInstance(this).track(
                    notifId,
                    payload,
                    notifData.sourceType,
                    notifData
                )

                NotificationCounter.getInstance().reset(this)

            }

        } catch (ex: Throwable) {
            // Any failure, including unset lateinit values or a bad schedule date, is logged under
            // the class-name tag and is not rethrown.
            Logger.logStackTrace(ex)
            Logger.logError(tag, ex.message.toString())
        }
    }
}
