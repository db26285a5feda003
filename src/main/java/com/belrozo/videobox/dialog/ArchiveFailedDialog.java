/*
 * Tells the user that archiving of the meeting failed, with the engine's message; a blocking
 * failure cannot be dismissed by back or a touch outside.
 */
package com.belrozo.videobox.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ArchiveFailedDialog extends SimpleMessageDialog {
    public static void show(ZMActivity activity, long errorType, boolean blocking, String message) {
        ArchiveFailedDialog dialog = withText(new ArchiveFailedDialog(), R.string.zm_title_archive_failed, R.string.zm_msg_text, message);
        dialog.setCancelable(!blocking);
        showOnce(activity.getSupportFragmentManager(), ArchiveFailedDialog.class.getName() + ":" + errorType, dialog);
    }
}
