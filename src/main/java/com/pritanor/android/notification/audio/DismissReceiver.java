/*
 * Receives the dismiss broadcast that SMTMusicService registers it for, and hands the intent's
 * extras to AudioNotificationManager to stop audio playback. Intents without extras are ignored.
 */
package com.pritanor.android.notification.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import app.audio.notify.AudioNotificationManager;

public final class DismissReceiver extends BroadcastReceiver {
   /**
    * The package-private constructor limits creation to this package, as SMTMusicService does for
    * its field.
    */
   DismissReceiver() {
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      Logger.instance.info("receiver", "Got message:");
      Bundle extras = intent.getExtras();
      if (extras != null) {
         AudioNotificationManager.Companion.getInstance().stopAudioPlayback(extras, context, false);
      }

   }
}
