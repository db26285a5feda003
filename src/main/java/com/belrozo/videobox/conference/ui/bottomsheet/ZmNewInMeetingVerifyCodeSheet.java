/*
 * The end-to-end encryption sheet of the meeting (under the tag "ZmNewInMeetingVerifyCodeSheet"):
 * it says whether participants can compare security codes; refresh rereads that from the meeting.
 */
package com.belrozo.videobox.conference.ui.bottomsheet;

import android.app.AlertDialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.videomeetings.R;

public class ZmNewInMeetingVerifyCodeSheet extends SimpleMessageDialog {
    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.zm_title_verify_code);
    }

    @Override
    protected CharSequence getMessageText() {
        return getString(MeetingUtils.isE2EVerifyCodeEnabled() ? R.string.zm_msg_verify_code_on : R.string.zm_msg_verify_code_off);
    }

    public void refresh() {
        if (getDialog() instanceof AlertDialog) {
            ((AlertDialog) getDialog()).setMessage(getMessageText());
        }
    }
}
