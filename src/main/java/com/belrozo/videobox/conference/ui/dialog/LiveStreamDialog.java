/*
 * Tells the participants that the meeting is streamed live.
 */
package com.belrozo.videobox.conference.ui.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class LiveStreamDialog extends SimpleMessageDialog {
    /**
     * The tag is the class's full name, the same on every call, so repeated calls refer to one
     * dialog; the value showOnce returns is passed back.
     */
    public static FragmentShowHelper show(ZMActivity activity) {
        return showOnce(activity.getSupportFragmentManager(), LiveStreamDialog.class.getName(),
                withText(new LiveStreamDialog(), R.string.zm_title_live_stream, R.string.zm_msg_live_stream));
    }
}
