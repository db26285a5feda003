/*
 * Tells the participants how many minutes this free meeting has left; it informs only (no
 * purchase is made here).
 */
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class UpgradeFreeMeetingDialog extends SimpleMessageDialog {
    private static final String TAG = UpgradeFreeMeetingDialog.class.getName();

    public static void show(FragmentManager fm, int minutesLeft) {
        showOnce(fm, TAG, withText(new UpgradeFreeMeetingDialog(), R.string.zm_title_upgrade_free_meeting,
                R.string.zm_msg_upgrade_free_meeting, minutesLeft));
    }

    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, TAG);
    }
}
