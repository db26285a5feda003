/*
 * Routes notification interaction broadcasts. A delete action goes straight to dismissal handling.
 * Otherwise the extras' "type" selects a per-template handler (carousel, audio, big image, simple,
 * GIF), and most of these record a click event before handling and complete the click afterwards.
 * Intents that match no type but carry "smatechAction" fall through to a generic
 * NotificationActionHandler. Every step runs inside one catch, so failures are logged instead of
 * escaping onReceive.
 */
package com.pritanor.android.notification;

import model.NotificationData;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.notification.gif.GifGenerator;

import java.lang.ref.WeakReference;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import app.notification.BigImageHandler;
import app.notification.NotificationActionHandler;
import app.notification.NotificationUtils;
import app.notification.SimpleNotificationHandler;

import app.audio.notify.AudioNotificationManager;

public class SMTPNActionReceiver extends BroadcastReceiver {
  /**
   * Used as the log tag for both success and error messages.
   */
  private final String tag = SMTPNActionReceiver.class.getSimpleName();

  /**
   * A new handler is built on each call, and a null context or intent skips dispatch.
   */
  private final void dispatchNotification(Context context, Intent intent, Bundle bundle) {
    if (context != null && intent != null) {
      (new NotificationActionHandler(context)).handleActionIntent(intent, bundle);
    }

  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      NotificationUtils notificationUtils = new NotificationUtils();
      if (intent != null) {
        String action = intent.getAction();
        if (action != null) {
          // A delete broadcast returns here even without extras, so it never reaches the type
          // routing.
          boolean isDeleteAction = action.equals("com.pritanor.android.notif_action_delete");
          if (isDeleteAction) {
            Bundle deleteActionBundle = intent.getExtras();
            if (deleteActionBundle != null) {
              notificationUtils.onDismissed(context, deleteActionBundle);
            }

            return;
          }
        }
      }

      if (intent == null) {
        return;
      }

      Bundle extras = intent.getExtras();
      if (extras == null) {
        return;
      }

      NotificationData notification = extras.getParcelable("notificationParcel");
      // Type routing is skipped for the "smartechNotificationListener" action, and an unknown type
      // falls through. Both cases end up at the "smatechAction" check below.
      if (extras.containsKey("type") && !Intrinsics.areEqual(intent.getAction(), "smartechNotificationListener")) {
        Object notificationType = extras.get("type");
        // Both carousel orientations share one handler, and this branch records no click event
        // itself.
        if (Intrinsics.areEqual(notificationType, NotificationType.CAROUSEL_PORTRAIT.getType())
            || Intrinsics.areEqual(notificationType, NotificationType.CAROUSEL_LANDSCAPE.getType())) {
          if (context != null) {
            notificationUtils.handleCarouselItemClick(context, extras);
          }

          return;
        }

        // The order is fixed: record the click, let the audio manager act on the extras, then
        // complete the click.
        if (Intrinsics.areEqual(notificationType, NotificationType.AUDIO.getType())) {
          if (context != null) {
            notificationUtils.sendEventBroadcast(context, extras, "com.smartech.EVENT_PN_CLICKED");
            AudioNotificationManager.Companion.getInstance().handleActionIntent(context, extras);
            notificationUtils.cancelNotificationFromExtras(context, extras);
          }

          return;
        }

        if (Intrinsics.areEqual(notificationType, NotificationType.BIG_IMAGE.getType())) {
          if (context != null) {
            notificationUtils.sendEventBroadcast(context, extras, "com.smartech.EVENT_PN_CLICKED");
            new BigImageHandler().handleImageClick(context, extras);
            notificationUtils.cancelNotificationFromExtras(context, extras);
          }

          return;
        }

        if (Intrinsics.areEqual(notificationType, NotificationType.SIMPLE.getType())) {
          if (context != null) {
            notificationUtils.sendEventBroadcast(context, extras, "com.smartech.EVENT_PN_CLICKED");
            new SimpleNotificationHandler().handleSimpleClick(context, extras);
            notificationUtils.cancelNotificationFromExtras(context, extras);
          }

          return;
        }

        // GIF clicks record the event and delegate to the GIF generator, with no completion call
        // in this branch.
        if (Intrinsics.areEqual(notificationType, NotificationType.GIF.getType())) {
          if (context != null) {
            notificationUtils.sendEventBroadcast(context, extras, "com.smartech.EVENT_PN_CLICKED");
            GifGenerator.Companion.getInstance(new WeakReference<>(context)).handleGifClick(context, extras);
          }

          return;
        }
      }

      // Only extras holding this key reach the generic handler; anything else is dropped without
      // logging.
      if (!extras.containsKey("smatechAction")) {
        return;
      }

      this.dispatchNotification(context, intent, extras);
      Logger logger = Logger.instance;
      logger.info(tag, "handled notification: " + extras);
    } catch (Throwable e) {
      Logger logger = Logger.instance;
      logger.printStackTrace(e);
      logger.error(tag, ": error handling notification " + e);
    }

  }
}
