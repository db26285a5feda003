/*
 * Makes the dialogs the tablet settings screens are shown in: a ResizableDialog as wide as the
 * given share of the screen; and the plain alerts of the meeting (a title, a message and one
 * button).
 */
package com.belrozo.videobox.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.ResizableDialog;

import us.zoom.uicommon.dialog.CommonAlertDialog;

public final class DialogFactory {
    private DialogFactory() {
    }

    public static Dialog createDialog(Context context, float widthRatio) {
        return new ResizableDialog(context, widthRatio);
    }

    public static void showAlert(Activity activity, int titleId, int messageId, int buttonId) {
        new CommonAlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).create().show();
    }
}
