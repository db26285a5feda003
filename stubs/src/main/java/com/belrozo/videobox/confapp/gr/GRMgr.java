/*
 * STAND-IN for the native engine's green room (backstage) manager: whether the user is in it. The
 * meeting here has no green room, so never.
 */
package com.belrozo.videobox.confapp.gr;

public final class GRMgr {
    private static final GRMgr INSTANCE = new GRMgr();

    private GRMgr() {
    }

    public static GRMgr getInstance() {
        return INSTANCE;
    }

    public boolean isInGR() {
        return false;
    }
}
