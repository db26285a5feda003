/*
 * Asks whether to leave this meeting for another call: who asks, and whether the other meeting is
 * started or joined (arguments screenName, urlAction, isStart, confidence).
 */
package com.belrozo.videobox.conference.ui.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class SwitchCallDialog extends SimpleMessageDialog {
    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.zm_title_switch_call);
    }

    @Override
    protected CharSequence getMessageText() {
        boolean start = requireArguments().getBoolean("isStart");
        return getString(start ? R.string.zm_msg_switch_call_start : R.string.zm_msg_switch_call_join,
                requireArguments().getString("screenName"));
    }
}
