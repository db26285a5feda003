/*
 * Receives the dismiss broadcast that SMTMusicService registers it for, and hands the intent's
 * extras to AudioNotificationManager to stop audio playback. Intents without extras are ignored.
 */
package com.pritanor.android.notification.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import th.Logger;

import wj.k_2;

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
      k_2.f(context, "context");
      k_2.f(intent, "intent");
      Logger.instance.info("receiver", "Got message:");
      Bundle extras = intent.getExtras();
      if (extras != null) {
         AudioNotificationManager.Companion.getInstance().stopAudioPlayback(extras, context, false);
      }

   }
}
