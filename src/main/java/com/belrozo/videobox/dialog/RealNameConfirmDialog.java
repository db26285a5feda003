/*
 * Asks the user to use their real name in this meeting.
 */
package com.belrozo.videobox.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class RealNameConfirmDialog extends SimpleMessageDialog {
    public static void show(ZMActivity activity) {
        showOnce(activity.getSupportFragmentManager(), RealNameConfirmDialog.class.getName(),
                withText(new RealNameConfirmDialog(), R.string.zm_title_real_name, R.string.zm_msg_real_name));
    }
}
