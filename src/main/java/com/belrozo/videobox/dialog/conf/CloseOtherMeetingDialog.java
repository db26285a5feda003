/*
 * Tells the user that their other meeting closes when they join this one.
 */
package com.belrozo.videobox.dialog.conf;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class CloseOtherMeetingDialog extends SimpleMessageDialog {
    public static void show(FragmentManager fm) {
        showOnce(fm, CloseOtherMeetingDialog.class.getName(),
                withText(new CloseOtherMeetingDialog(), R.string.zm_title_close_other_meeting, R.string.zm_msg_close_other_meeting));
    }
}
