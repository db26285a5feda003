/*
 * Acts as an invisible launch target. It copies whatever extras (and clip data) started it into an
 * explicit broadcast to SMTPNActionReceiver, sends that broadcast, and closes itself without showing
 * any UI.
 */
package com.pritanor.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pritanor.android.notification.SMTPNActionReceiver;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class SMTDeeplinkActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      Intent intent = this.getIntent();
      Intrinsics.checkNotNullExpressionValue(intent, "intent");
      Bundle extras = intent.getExtras();
      // Forward the launch extras to the notification action receiver
      Intent actionIntent = new Intent(this, SMTPNActionReceiver.class);
      // With no extras, the broadcast still goes out, addressed only by its component.
      if (extras != null) {
        actionIntent.putExtras(extras);
      }
      // A reply button's typed text (RemoteInput) travels in the clip data, not in the extras.
      actionIntent.setClipData(intent.getClipData());

      this.sendBroadcast(actionIntent);
      this.finish();
    } catch (Throwable e) {
      Logger.instance.printStackTrace(e);
    }

  }
}
