/*
 * Receives the scheduled-notification alarm broadcast and passes its intent to
 * SMTScheduledNotificationService as enqueued work, logging each arrival under "SMTAlarm".
 */
package com.pritanor.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritanor.android.notification.services.SMTScheduledNotificationService;

import logging.Logger;

public final class SMTScheduledPNReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.instance.info("SMTAlarm", "SMTScheduledPNReceiver on received");
    // A missing context or intent means nothing is queued.
    if (intent != null && context != null) {
      SMTScheduledNotificationService.Companion.enqueueWork(context, intent);
    }

  }
}
