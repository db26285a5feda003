/*
 * The meeting's toast: the text (or a custom view) at the bottom of the screen, raised by yOffset
 * pixels so it stays clear of the meeting's toolbar.
 */
package us.zoom.uicommon.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

public final class ZmToast {
    private ZmToast() {
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(Context context, CharSequence text, int duration, @Nullable View customView,
            int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, text, duration);
        if (customView != null) {
            toast.setView(customView);
        }
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        toast.show();
    }
}
