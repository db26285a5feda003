/*
 * Tells the user their video cannot start now, with the engine's reason code.
 */
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class CannotStartVideoDialog extends SimpleMessageDialog {
    /**
     * show and dismiss both use this one tag (the class name), so dismiss reaches the dialog that
     * show added.
     */
    private static final String TAG = CannotStartVideoDialog.class.getName();

    /**
     * The reason code goes to withText after the title and message string ids.
     */
    public static void show(FragmentManager fm, int reason) {
        showOnce(fm, TAG, withText(new CannotStartVideoDialog(), R.string.zm_title_cannot_start_video,
                R.string.zm_msg_cannot_start_video, reason));
    }

    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, TAG);
    }
}
