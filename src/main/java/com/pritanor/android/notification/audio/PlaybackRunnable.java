/*
 * Worker that prepares and starts an SMTMusicService file, reading the path from the t_2
 * reference's q field when it runs, not when created.
 */
package com.pritanor.android.notification.audio;

import android.content.Intent;

import wj.t_2;

public final class PlaybackRunnable implements Runnable {
   final t_2 ref;
   final SMTMusicService service;

   PlaybackRunnable(t_2 ref, SMTMusicService service, Intent intent, int flags, int startId) {
      this.ref = ref;
      this.service = service;
   }

   @Override
   public void run() {
      SMTMusicService.startPlayback(this.service, (String)this.ref.q);
   }
}
