/*
 * An incoming call invitation shown during the meeting: who calls, for which meeting; one per
 * meeting number, closed by that number when the call is answered elsewhere or ends.
 */
package com.belrozo.videobox.conference.ui.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class NewIncomingCallDialog extends SimpleMessageDialog {
    private static String tag(long meetingNumber) {
        return NewIncomingCallDialog.class.getName() + ":" + meetingNumber;
    }

    public static void show(ZMActivity activity, PTAppProtos.InvitationItem item) {
        showOnce(activity.getSupportFragmentManager(), tag(item.getMeetingNumber()),
                withText(new NewIncomingCallDialog(), R.string.zm_title_incoming_call, R.string.zm_msg_incoming_call,
                        item.getFromUserScreenName(), item.getMeetingNumber()));
    }

    public static void dismiss(ZMActivity activity, long meetingNumber) {
        dismissTag(activity.getSupportFragmentManager(), tag(meetingNumber));
    }
}
