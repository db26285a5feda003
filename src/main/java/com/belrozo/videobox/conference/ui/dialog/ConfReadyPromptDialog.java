/*
 * Tells the user the meeting is ready once it is: shown when the conference reports ready, unless
 * prompts are suppressed or it is already up.
 */
package com.belrozo.videobox.conference.ui.dialog;

import com.belrozo.videobox.conference.helper.ConfHelper;
import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ConfReadyPromptDialog extends SimpleMessageDialog {
    private static final String TAG = ConfReadyPromptDialog.class.getName();

    public static void showIfNeeded(ZMActivity activity, boolean confReady) {
        if (!confReady || ConfHelper.isPromptSuppressed()) {
            return;
        }
        showOnce(activity.getSupportFragmentManager(), TAG,
                withText(new ConfReadyPromptDialog(), R.string.zm_title_conf_ready, R.string.zm_msg_conf_ready));
    }
}
