/*
 * Worker that prepares and starts an SMTMusicService file, reading the path from the Ref.ObjectRef
 * reference's element field when it runs, not when created.
 */
package com.pritanor.android.notification.audio;

import android.content.Intent;

import kotlin.jvm.internal.Ref;

public final class PlaybackRunnable implements Runnable {
   final Ref.ObjectRef ref;
   final SMTMusicService service;

   PlaybackRunnable(Ref.ObjectRef ref, SMTMusicService service, Intent intent, int flags, int startId) {
      this.ref = ref;
      this.service = service;
   }

   @Override
   public void run() {
      SMTMusicService.startPlayback(this.service, (String)this.ref.element);
   }
}
