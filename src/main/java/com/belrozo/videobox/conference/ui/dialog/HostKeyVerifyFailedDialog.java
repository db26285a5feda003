/*
 * Tells the user that the host key they entered to claim host was not accepted.
 */
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class HostKeyVerifyFailedDialog extends SimpleMessageDialog {
    public static void show(FragmentManager fm) {
        showOnce(fm, HostKeyVerifyFailedDialog.class.getName(),
                withText(new HostKeyVerifyFailedDialog(), R.string.zm_title_host_key_failed, R.string.zm_msg_host_key_failed));
    }
}
