/*
 * Shows a short message at the bottom of the screen that holds the given view, in the success or
 * the failure colour.
 */
package app.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.resources.R;

public final class MessageUtils {

    private MessageUtils() {
    }

    public static void show(String message, View view, boolean success) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(view.getContext().getColor(
                success ? R.color.lecture_message_success : R.color.lecture_message_failure));
        snackbar.show();
    }
}
