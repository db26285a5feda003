/*
 * Makes the spinning "please wait" dialog the screens show while a request runs; the caller shows
 * and dismisses it.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialogs {

    private LoadingDialogs() {
    }

    public static ProgressDialog create(String message, Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
