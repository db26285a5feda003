/*
 * Tells the host that the account's cloud recording storage is full, with its use.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class CmrStorageFullDialog extends SimpleMessageDialog {
    public void show(FragmentManager fm, String tag, CmrStorageInfo info, boolean cancelable) {
        withText(this, R.string.zm_title_cmr_storage_full, R.string.zm_msg_cmr_storage_full, info);
        setCancelable(cancelable);
        showOnce(fm, tag, this);
    }
}
