/*
 * Shows the host a participant's request to turn live transcription on; one per requester.
 */
package com.belrozo.videobox.dialog.conf;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.proguard.LiveTranscriptionRequest;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Only informs the host: the OK button that SimpleMessageDialog builds just closes it, and show
 * keeps no reference to the dialog.
 */
public class LiveTranscriptionRequestDialog extends SimpleMessageDialog {
    public static void show(ZMActivity activity, LiveTranscriptionRequest request) {
        // Putting the requester id in the tag gives each requester a dialog under its own tag, and
        // the requester's name fills the message's format value.
        showOnce(activity.getSupportFragmentManager(),
                LiveTranscriptionRequestDialog.class.getName() + ":" + request.getRequesterId(),
                withText(new LiveTranscriptionRequestDialog(), R.string.zm_title_live_transcription,
                        R.string.zm_msg_live_transcription, request.getRequesterName()));
    }
}
