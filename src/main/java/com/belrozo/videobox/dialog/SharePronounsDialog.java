/*
 * Asks whether to show the user's pronouns next to their name in this meeting.
 */
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class SharePronounsDialog extends SimpleMessageDialog {
    public static void showDialog(FragmentManager fm) {
        showOnce(fm, SharePronounsDialog.class.getName(),
                withText(new SharePronounsDialog(), R.string.zm_title_share_pronouns, R.string.zm_msg_share_pronouns));
    }
}
