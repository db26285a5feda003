/*
 * STAND-IN for the native engine's virtual background manager. It holds whether the account's
 * admin requires a virtual background (no admin policy reaches this machine, so not unless set);
 * when it is required, starting video shows the tip that says so.
 */
package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalMessageTip;

import us.zoom.proguard.TipMessageHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public final class ZmVirtualBackgroundMgr {
    private static final ZmVirtualBackgroundMgr INSTANCE = new ZmVirtualBackgroundMgr();
    private boolean forced;

    private ZmVirtualBackgroundMgr() {
    }

    public static ZmVirtualBackgroundMgr getInstance() {
        return INSTANCE;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /** confInstType names the conference whose video started. */
    public void checkShowForceVBTips(ZMActivity activity, int confInstType) {
        if (!forced) {
            return;
        }
        String id = TipMessageType.TIP_FORCE_VIRTUAL_BACKGROUND.name();
        TipMessageHelper.showTip(activity.getSupportFragmentManager(), id,
                new NormalMessageTip.Builder(id).setMessage(activity.getString(R.string.zm_tip_force_vb)).build());
    }
}
