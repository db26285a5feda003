/*
 * Tells a view-only attendee that the host allows them to talk; closed when talking is taken back.
 */
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class AllowTalkDialog extends SimpleMessageDialog {
    private static final String TAG = AllowTalkDialog.class.getName();

    public static void show(FragmentManager fm) {
        showOnce(fm, TAG, withText(new AllowTalkDialog(), R.string.zm_title_allow_talk, R.string.zm_msg_allow_talk));
    }

    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, TAG);
    }
}
