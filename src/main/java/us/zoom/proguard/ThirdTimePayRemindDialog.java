/*
 * Tells the host that a free meeting of theirs reached its time limit a third time; it informs
 * only.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class ThirdTimePayRemindDialog extends SimpleMessageDialog {
    private static final String TAG = ThirdTimePayRemindDialog.class.getName();

    public static void showDialog(FragmentManager fm) {
        showOnce(fm, TAG, withText(new ThirdTimePayRemindDialog(), R.string.zm_title_third_time_pay, R.string.zm_msg_third_time_pay));
    }

    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, TAG);
    }
}
