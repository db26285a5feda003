/*
 * Tells the user that the host does not let participants unmute themselves.
 */
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class CannotUnmuteDialog extends SimpleMessageDialog {
    public static void show(FragmentManager fm) {
        showOnce(fm, CannotUnmuteDialog.class.getName(),
                withText(new CannotUnmuteDialog(), R.string.zm_title_cannot_unmute, R.string.zm_msg_cannot_unmute));
    }
}
