/*
 * Tells the user that sharing could not start, with the error code; closed with the temporary
 * tips. A cancelable one goes with back or a touch outside.
 */
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ShareStartFailedDialog extends SimpleMessageDialog {
    private static final String TAG = ShareStartFailedDialog.class.getName();

    public static void show(ZMActivity activity, FragmentManager fm, int errorCode, boolean cancelable) {
        ShareStartFailedDialog dialog = withText(new ShareStartFailedDialog(), R.string.zm_title_share_failed,
                R.string.zm_msg_share_failed, errorCode);
        dialog.setCancelable(cancelable);
        showOnce(fm, TAG, dialog);
    }

    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, TAG);
    }
}
