/*
 * Reminds the user that their account is charged for this meeting (a test reminder when
 * testPaying); it informs only and takes no payment.
 */
package com.belrozo.videobox.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class PayerReminderDialog extends SimpleMessageDialog {
    public static PayerReminderDialog newInstance(boolean testPaying) {
        return withText(new PayerReminderDialog(), R.string.zm_title_payer_reminder,
                testPaying ? R.string.zm_msg_payer_reminder_test : R.string.zm_msg_payer_reminder);
    }
}
