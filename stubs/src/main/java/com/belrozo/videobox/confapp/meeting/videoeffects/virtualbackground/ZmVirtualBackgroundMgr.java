/*
 * STAND-IN for the native engine's virtual background manager. Whether the account's admin
 * requires a virtual background comes from an admin policy, and none reaches this machine, so
 * starting video never shows the tip that says so.
 */
package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

import us.zoom.uicommon.activity.ZMActivity;

public final class ZmVirtualBackgroundMgr {
    private static final ZmVirtualBackgroundMgr INSTANCE = new ZmVirtualBackgroundMgr();

    private ZmVirtualBackgroundMgr() {
    }

    public static ZmVirtualBackgroundMgr getInstance() {
        return INSTANCE;
    }

    /** confInstType names the conference whose video started. */
    public void checkShowForceVBTips(ZMActivity activity, int confInstType) {
    }
}
