/*
 * Tells the user that their video is broadcast over NDI.
 */
package com.belrozo.videobox.dialog;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class NdiBroadcastStatusDialog extends SimpleMessageDialog {
    public static FragmentShowHelper show(ZMActivity activity) {
        // The fragment tag is the bare class name, so every call uses the same tag, unlike
        // ArchiveFailedDialog, whose tag adds the error type for one dialog per type.
        return showOnce(activity.getSupportFragmentManager(), NdiBroadcastStatusDialog.class.getName(),
                withText(new NdiBroadcastStatusDialog(), R.string.zm_title_ndi_broadcast, R.string.zm_msg_ndi_broadcast));
    }
}
