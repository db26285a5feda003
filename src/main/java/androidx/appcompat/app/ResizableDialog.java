/*
 * The resizable dialog that DialogFactory makes for the tablet settings screens: an AppCompatDialog
 * whose window is a fixed share of the screen's width. A screen binds its root view with
 * bindContent(View) once it exists, and adjustSize (through FragmentShowHelper.adjustDialogSize)
 * fits the window after each layout of that view; the window is only touched when its size changes,
 * so a layout pass does not start another.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ResizableDialog extends AppCompatDialog {
    private final float widthRatio;
    private View content;

    public ResizableDialog(Context context, float widthRatio) {
        super(context);
        this.widthRatio = widthRatio;
    }

    /** Binds the screen's root view, whose screen the window is sized against. */
    public void bindContent(View content) {
        this.content = content;
    }

    public void adjustSize() {
        Window window = getWindow();
        if (window == null || content == null) {
            return;
        }
        DisplayMetrics metrics = content.getResources().getDisplayMetrics();
        int width = Math.round(metrics.widthPixels * widthRatio);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes.width != width || attributes.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
