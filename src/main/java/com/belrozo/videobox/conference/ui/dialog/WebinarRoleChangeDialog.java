/*
 * Tells a webinar participant that the host changed their role.
 */
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class WebinarRoleChangeDialog extends SimpleMessageDialog {
    /**
     * The tag is the class's full name, so every call refers to the same single dialog, whatever
     * fragment manager state it finds.
     */
    public static void show(FragmentManager fm) {
        showOnce(fm, WebinarRoleChangeDialog.class.getName(),
                withText(new WebinarRoleChangeDialog(), R.string.zm_title_webinar_role, R.string.zm_msg_webinar_role));
    }
}
