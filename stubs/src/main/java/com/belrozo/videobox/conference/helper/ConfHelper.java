/*
 * STAND-IN for the native engine's conference queries (see ConfInstManager): whether a user is
 * myself, whether prompts are suppressed (the app runs as a companion of another meeting device;
 * it never does here), and whether I may see the focus mode tip (a host or co-host may).
 */
package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public final class ConfHelper {
    private ConfHelper() {
    }

    /** The one conference here is the default one, whatever the instance type. */
    public static boolean isMyself(int confInstType, long userId) {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        return myself != null && myself.getNodeId() == userId;
    }

    public static boolean isPromptSuppressed() {
        return false;
    }

    public static boolean canShowFocusModeTip() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        return myself != null && (myself.isHost() || myself.isCoHost());
    }
}
