/*
 * Foreground service that plays one audio notification's local media file with a MediaPlayer and
 * keeps its notification in step. onStartCommand takes a NotificationData parcel. A new
 * notification whose action is not close or stop resets the player, prepares its file, marks it
 * playing and refreshes the previous one as stopped. A repeat of the current id only replaces the
 * stored data, after which the stored action drives the player. When playback finishes, the player
 * rewinds and the notification shows a completed state. Releasing the player deletes the media
 * file and stops the service. A dismiss receiver is registered for the service's lifetime.
 */
package com.pritanor.android.notification.audio;

import model.NotificationData;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import util.AudioFileManager;

import java.io.File;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.audio.notify.AudioNotificationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SMTMusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
   /**
    * Created lazily in preparePlayer and set back to null after release.
    */
   private MediaPlayer mediaPlayer;
   /**
    * The notification whose audio the player holds. Its action string chooses what the switch in
    * onStartCommand does.
    */
   private NotificationData currentNotification;
   private final String tag = SMTMusicService.class.getSimpleName();
   /**
    * Handed to LocalBroadcastManager with the dismiss filter in onCreate and again in onDestroy, so it lives as long
    * as the service.
    */
   private final DismissReceiver dismissReceiver = new DismissReceiver();

   /**
    * The order is stop and release the player, delete the notification's media file, clear the
    * field, leave the foreground, then stop the service. Because the file is gone, a later INIT
    * for the same notification takes the no-music branch of preparePlayer.
    */
   private final void releasePlayer() {
      try {
         MediaPlayer player = this.mediaPlayer;
         if (player != null) {
            player.stop();
            player.release();
         }

         NotificationData notification = this.currentNotification;
         if (notification != null) {
            String mediaPath = notification.getMediaPath();
            if (mediaPath != null) {
               AudioFileManager.deleteFile(mediaPath);
            }
         }

         // Cleared so the next preparePlayer builds a new player instead of reusing the released
         // one.
         this.mediaPlayer = null;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.stopForeground(true);
         }

         this.stopSelf();
      } catch (Throwable e) {
         Logger.instance.printStackTrace(e);
      }

   }

   /**
    * The notification id doubles as the foreground id, and the notification itself is built by
    * AudioNotificationManager. A null notification ends in an exception when the id is unboxed,
    * and the catch logs it.
    */
   private final void showForegroundNotification(NotificationData notification) {
      try {
         Integer notificationId;
         if (notification != null) {
            notificationId = notification.getNotificationId();
         } else {
            notificationId = null;
         }

         Intrinsics.checkNotNull(notificationId);
         this.startForeground(notificationId, AudioNotificationManager.Companion.getInstance().buildAndShowNotification(this, notification, false));
      } catch (Throwable e) {
         Logger logger = Logger.instance;
         logger.error(tag, String.valueOf(e.getMessage()));
         logger.printStackTrace(e);
      }

   }

   /**
    * Runs on the caller's thread for a new notification, and on a worker thread for ACTION_INIT.
    * Only an existing regular file is loaded and prepared. Otherwise the player is released, the
    * notification is marked not playing with ACTION_NO_MUSIC, shown in that state, and the service
    * stops.
    */
   private final void preparePlayer(String path) {
      try {
         MediaPlayer player;
         if (this.mediaPlayer == null) {
            player = new MediaPlayer();
            this.mediaPlayer = player;
         }

         File file = new File(path);
         Logger.instance.info("Path", path);
         // isFile is already false for a missing path, so both tests pass only for an existing
         // regular file.
         if (file.isFile() && file.exists()) {
            player = this.mediaPlayer;
            if (player != null) {
               player.setDataSource(path);
            }

            player = this.mediaPlayer;
            if (player != null) {
               player.setOnPreparedListener(this);
            }

            player = this.mediaPlayer;
            if (player != null) {
               player.setOnCompletionListener(this);
            }

            player = this.mediaPlayer;
            if (player != null) {
               player.prepare();
            }
         } else {
            player = this.mediaPlayer;
            if (player != null) {
               player.release();
               this.mediaPlayer = null;
            }

            NotificationData notification = this.currentNotification;
            if (notification != null) {
               notification.setPlaying(false);
               notification.setAction("ACTION_NO_MUSIC");
               this.showForegroundNotification(notification);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               this.stopForeground(true);
            }

            this.stopSelf();
         }
      } catch (Throwable e) {
         Logger.instance.printStackTrace(e);
      }

   }

   /**
    * With no player, this branches to startPlayer, which does nothing. The notification is rebuilt
    * either way, but its playing flag is not changed here.
    */
   private final void togglePlayPause() {
      MediaPlayer player = this.mediaPlayer;
      if (player != null && player.isPlaying()) {
         this.pausePlayer();
      } else {
         this.startPlayer();
      }

      this.showForegroundNotification(this.currentNotification);
   }

   private final void registerDismissReceiver() {
      IntentFilter filter = new IntentFilter("com.smartech.AUDIO_NOTIF_DISMISS");
      LocalBroadcastManager.getInstance(this).registerReceiver(this.dismissReceiver, filter);
   }

   public final void pausePlayer() {
      MediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.pause();
      }

   }

   public final void playAfterPrepare() {
      this.startPlayer();
   }

   public final void startPlayer() {
      MediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.start();
      }

   }

   /**
    * Static entry that lets PlaybackRunnable reach the private preparePlayer.
    */
   public static final void startPlayback(SMTMusicService service, String path) {
      service.preparePlayer(path);
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public void onCompletion(MediaPlayer player) {
      this.pausePlayer();
      MediaPlayer currentPlayer = this.mediaPlayer;
      if (currentPlayer != null) {
         currentPlayer.seekTo(0);
      }

      NotificationData notification = this.currentNotification;
      if (notification != null) {
         notification.setPlaying(false);
         notification.setAction("ACTION_COMPLETED");
         this.showForegroundNotification(notification);
      }

   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.registerDismissReceiver();
   }

   @Override
   public void onDestroy() {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(this.dismissReceiver);
      super.onDestroy();
   }

   @Override
   public void onPrepared(MediaPlayer player) {
      this.playAfterPrepare();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      // A null intent skips all handling and only returns the base result.
      if (intent != null) {
         Bundle bundle = intent.getExtras();
         NotificationData notification = null;
         if (bundle != null && bundle.containsKey("notificationParcel")) {
            notification = bundle.getParcelable("notificationParcel");
         }

         if (notification != null) {
            int notificationId = notification.getNotificationId();
            NotificationData current = this.currentNotification;
            // Same id as the current item: only the stored data is swapped, and the switch below
            // applies its new action without restarting audio. Example: id 7 is playing and an
            // intent arrives for id 7 with ACTION_PAUSE; the data is replaced and the switch
            // pauses.
            if (current != null && notificationId == current.getNotificationId() && this.currentNotification != null) {
               this.currentNotification = notification;
            } else if (!Intrinsics.areEqual(notification.getAction(), "ACTION_CLOSE") && !Intrinsics.areEqual(notification.getAction(), "ACTION_STOP")) {
               // A different notification starts playing: restart the player with its audio
               MediaPlayer player = this.mediaPlayer;
               if (player != null) {
                  player.stop();
               }

               player = this.mediaPlayer;
               if (player != null) {
                  player.reset();
               }

               // The new notification is current before its file is prepared, so a missing file
               // marks it, not the previous one, as no-music.
               NotificationData previous = this.currentNotification;
               this.currentNotification = notification;
               // A new notification must carry a media path.
               String mediaPath = notification.getMediaPath();
               Intrinsics.checkNotNull(mediaPath);
               this.preparePlayer(mediaPath);
               // preparePlayer leaves no player when the file is missing, and has then shown the
               // notification as not playing and stopped the service.
               if (this.mediaPlayer != null) {
                  notification.setPlaying(true);
                  this.showForegroundNotification(notification);
               }
               // The previous notification is marked not playing and refreshed, so only one shows
               // as playing.
               if (previous != null) {
                  previous.setPlaying(false);
                  AudioNotificationManager manager = AudioNotificationManager.Companion.getInstance();
                  manager.refreshNotification(this, previous);
               }

               // Returns early, so the switch below is not run for a newly started notification.
               return super.onStartCommand(intent, flags, startId);
            }
         }

         // Reached for a repeat of the current id, or for a different id carrying close or stop.
         // In the latter case the switch runs on the unchanged current notification's action.
         NotificationData current = this.currentNotification;
         if (current != null) {
            String action = current.getAction();
            if (action != null) {
               switch (action) {
                  case "ACTION_INIT": {
                     // The path is stored in pathRef.element and given, with this service, to
                     // PlaybackRunnable, which prepares it on a new thread. An empty or missing
                     // path starts nothing.
                     Ref.ObjectRef pathRef = new Ref.ObjectRef();
                     CharSequence mediaPath = current.getMediaPath();
                     pathRef.element = mediaPath;
                     if (!(mediaPath == null || mediaPath.length() == 0)) {
                        (new Thread(new PlaybackRunnable(pathRef, this, intent, flags, startId))).start();
                     }
                     break;
                  }
                  case "ACTION_PLAY":
                     this.startPlayer();
                     break;
                  // Stop and close both release the player, delete the file and end the service.
                  case "ACTION_STOP":
                     this.releasePlayer();
                     break;
                  case "ACTION_CLOSE":
                     this.releasePlayer();
                     break;
                  case "ACTION_PAUSE":
                     this.pausePlayer();
                     break;
                  case "ACTION_PLAY_PAUSE":
                     this.togglePlayPause();
                     break;
                  default:
                     break;
               }
            }
         }
      }

      // The base Service result is returned whenever the early return above was not taken.
      return super.onStartCommand(intent, flags, startId);
   }
}
