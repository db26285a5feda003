/*
 * Tells the participants that the meeting is being recorded.
 */
package com.belrozo.videobox.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class RecordingReminderDialog extends SimpleMessageDialog {
    /**
     * Only builds the dialog from its two string ids and does not show it, leaving that to the
     * caller.
     */
    public static FragmentShowHelper newInstance() {
        return withText(new RecordingReminderDialog(), R.string.zm_title_recording_reminder, R.string.zm_msg_recording_reminder);
    }
}
