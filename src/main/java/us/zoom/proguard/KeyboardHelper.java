/*
 * Hides the soft keyboard of an activity's window, from a given view or from the focused one.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/**
 * Picks a view whose window token identifies the activity's window, then asks the input method
 * manager to hide the keyboard for that token. dismissSoftKeyboard is the same call with no view.
 */
public final class KeyboardHelper {
    private KeyboardHelper() {
    }

    public static void hideSoftKeyboard(@Nullable Activity activity, @Nullable View view) {
        if (activity == null) {
            return;
        }
        // With no view given, the focused view is used, and with nothing focused the decor view.
        // Any attached view of the window carries the same token.
        View from = view != null ? view : activity.getCurrentFocus();
        if (from == null) {
            from = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(from.getWindowToken(), 0);
        }
    }

    public static void dismissSoftKeyboard(@Nullable Activity activity) {
        hideSoftKeyboard(activity, null);
    }
}
