/*
 * Shows a scheduled or snoozed notification when its alarm fires: SMTScheduledPNReceiver hands it the
 * alarm's intent, which carries the payload (notification_data), its source type and whether it was
 * snoozed. The stored row stops being scheduled and no longer counts as posted, then the payload goes
 * through NotificationDispatcher under source type 0, as NotificationDeliveryTask shows one (under 1
 * it would be delivered again); a scheduled one that is shown has its displayed event tracked with its
 * source type (a snoozed one was tracked when first shown).
 */
package com.pritanor.android.notification.services

import analytics.EventTracker
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.inbox.LocalDatabase
import app.notification.NotificationDeliveryTask
import app.notification.NotificationDispatcher
import app.notification.NotificationStyleFactory
import logging.Logger
import java.lang.ref.WeakReference

class SMTScheduledNotificationService : JobIntentService() {

    companion object {
        /** JobIntentService takes one job id per service class. */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, SMTScheduledNotificationService::class.java, 1002, work)
        }
    }

    override fun onHandleWork(intent: Intent) {
        val payload = intent.getStringExtra("notification_data") ?: return
        val sourceType = intent.getIntExtra("source_type", 0)
        val snoozed = intent.getBooleanExtra("is_snoozed_notification", false)
        val data = NotificationDeliveryTask().build(payload, sourceType) ?: return
        val trid = data.trid ?: return
        val database = LocalDatabase.getInstance(WeakReference<Context>(this))
        database.updateStatus(trid, data.scheduledDate ?: "", "")
        database.updateNotificationId(trid, 0)
        val shown = NotificationDispatcher(NotificationStyleFactory()).handleNotification(this, payload, 0, false)
        Logger.info("SMTAlarm", "scheduled notification $trid shown: $shown")
        if (shown && !snoozed) {
            EventTracker.getInstance(this).trackDisplayed(trid, payload, sourceType, data)
        }
    }
}
