/*
 * Makes the dialogs the tablet settings screens are shown in: a resizable d_2 as wide as the given
 * share of the screen.
 */
package com.belrozo.videobox.util;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.d_2;

public final class DialogFactory {
    private DialogFactory() {
    }

    public static Dialog createDialog(Context context, float widthRatio) {
        return new d_2(context, widthRatio);
    }
}
