/*
 * A short-lived tip over the meeting; closed with the other temporary tips.
 */
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

public class TempTipDialog extends SimpleMessageDialog {
    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, TempTipDialog.class.getName());
    }
}
