/*
 * Callback contract for inbox loading: progress, success with the fetched notifications, or
 * failure.
 */
package com.pritanor.android.listeners;

import model.NotificationData;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface SMTInboxCallback {
  void onInboxProgress();

  void onInboxSuccess(List<NotificationData> notification);

  void onInboxFail();
}
