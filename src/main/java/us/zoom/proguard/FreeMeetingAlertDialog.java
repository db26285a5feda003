/*
 * Tells the participants that the free meeting ends soon (the host is told only a paid account
 * lifts the limit); it informs only.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class FreeMeetingAlertDialog extends SimpleMessageDialog {
    private static final String TAG = FreeMeetingAlertDialog.class.getName();

    public static void show(FragmentManager fm, boolean host) {
        showOnce(fm, TAG, withText(new FreeMeetingAlertDialog(), R.string.zm_title_free_meeting_alert,
                host ? R.string.zm_msg_free_meeting_alert_host : R.string.zm_msg_free_meeting_alert));
    }

    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, TAG);
    }
}
