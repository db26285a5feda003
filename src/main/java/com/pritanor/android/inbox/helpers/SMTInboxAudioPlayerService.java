/*
 * Background service that owns one InboxAudioPlayer, created in onCreate. It routes start commands
 * to that player by the integer under the action key extra (Companion.getActionKey()). Show plays
 * the parcelled NotificationData, update pauses it if it is the current item, stop halts it and
 * ends the service, and progress seeks. onDestroy stops playback and logs any failure instead of throwing.
 * The Companion exposes some of the action codes and extra key names to callers.
 */
package com.pritanor.android.inbox.helpers;

import model.NotificationData;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import inbox.audio.InboxAudioPlayer;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class SMTInboxAudioPlayerService extends Service {
  /**
   * onStartCommand acts only on codes 4 to 7 (show, update, stop, progress). Codes 0 to 3 and the
   * keys are those of the player's broadcasts, public for InboxAudioPlayer (Kotlin can't reach the
   * Companion field, whose name its nested class shares) and through the Companion.
   */
  private static final int actionStop = 6;
  private static final int actionProgress = 7;
  public static final String keyAction = "AudioAction";
  public static final String keyProgressRate = "AudioProgressRate";
  public static final String keyMaxDuration = "AudioMaxDuration";
  public static final int actionPlay = 0;
  public static final int actionPause = 1;
  public static final int actionRefresh = 2;
  public static final int actionDismiss = 3;
  private static final int actionShow = 4;
  private static final int actionUpdate = 5;
  /**
   * Single static instance through which callers read the constants.
   */
  public static final SMTInboxAudioPlayerService.Companion Companion = new SMTInboxAudioPlayerService.Companion();
  /**
   * Null until onCreate runs, so every method below tolerates a missing player.
   */
  private InboxAudioPlayer audioPlayer;

  private final void stopService() {
    this.stopSelf();
  }

  /**
   * The value is passed straight to seekTo. Before onCreate it is silently dropped.
   */
  public final void updateProgress(int progress) {
    InboxAudioPlayer player = this.audioPlayer;
    if (player != null) {
      player.seekTo(progress);
    }

  }

  public final void updateNotification(NotificationData notification) {
    Intrinsics.checkNotNullParameter(notification, "notification");
    InboxAudioPlayer player = this.audioPlayer;
    if (player != null) {
      player.pauseIfCurrent(notification);
    }

  }

  public final void showNotification(NotificationData notification) {
    Intrinsics.checkNotNullParameter(notification, "notification");
    InboxAudioPlayer player = this.audioPlayer;
    if (player != null) {
      player.play(notification);
    }

  }

  /**
   * The service stops even when no player exists, so a dismiss always ends it.
   */
  public final void dismissNotification(NotificationData notification) {
    Intrinsics.checkNotNullParameter(notification, "notification");
    InboxAudioPlayer player = this.audioPlayer;
    if (player != null) {
      player.stopIfCurrent(notification);
    }

    this.stopService();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means the service can only be started, never bound.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The guard keeps an existing player if onCreate is ever entered with one already set.
    if (this.audioPlayer == null) {
      this.audioPlayer = new InboxAudioPlayer(this);
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    try {
      InboxAudioPlayer player = this.audioPlayer;
      if (player != null) {
        player.stopPlayback();
      }
    } catch (Throwable e) {
      Logger.instance.printStackTrace(e);
    }

    this.stopSelf();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Boxed so that a null intent, which the system sends when restarting a sticky service,
    // matches no branch. A missing action extra defaults to 0 and is likewise ignored.
    Integer action;
    if (intent != null) {
      action = intent.getIntExtra(keyAction, 0);
    } else {
      action = null;
    }

    // Example: Action 4 with a "Notification" parcel leads to showNotification, which plays it.
    // Each branch casts that parcel to NotificationData.
    if (action != null && action == actionShow) {
      Parcelable parcelable = intent.getParcelableExtra("Notification");
      Intrinsics.checkNotNullExpressionValue(parcelable, "intent.getParcelableExtra(\"Notification\")");
      this.showNotification((NotificationData)parcelable);
    } else if (action != null && action == actionUpdate) {
      Parcelable parcelable = intent.getParcelableExtra("Notification");
      Intrinsics.checkNotNullExpressionValue(parcelable, "intent.getParcelableExtra(\"Notification\")");
      this.updateNotification((NotificationData)parcelable);
    } else if (action != null && action == actionStop) {
      Parcelable parcelable = intent.getParcelableExtra("Notification");
      Intrinsics.checkNotNullExpressionValue(parcelable, "intent.getParcelableExtra(\"Notification\")");
      this.dismissNotification((NotificationData)parcelable);
    } else if (action != null && action == actionProgress) {
      // Only the progress command reads "Progress"; it defaults to 0, which seeks to the start.
      this.updateProgress(intent.getIntExtra("Progress", 0));
    }

    // After being killed the service is recreated and gets a null intent.
    return START_STICKY;
  }

  public static final class Companion {
    private Companion() {
    }

    public final String getActionKey() {
      return SMTInboxAudioPlayerService.keyAction;
    }

    public final int getActionRefresh() {
      return SMTInboxAudioPlayerService.actionRefresh;
    }

    public final String getMaxDurationKey() {
      return SMTInboxAudioPlayerService.keyMaxDuration;
    }

    public final int getActionPause() {
      return SMTInboxAudioPlayerService.actionPause;
    }

    public final int getActionDismiss() {
      return SMTInboxAudioPlayerService.actionDismiss;
    }

    public final String getProgressRateKey() {
      return SMTInboxAudioPlayerService.keyProgressRate;
    }

    public final int getActionPlay() {
      return SMTInboxAudioPlayerService.actionPlay;
    }
  }
}
