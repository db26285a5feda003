/*
 * STAND-IN for the native engine's green room (backstage) manager: whether the user is in it.
 */
package com.belrozo.videobox.confapp.gr;

public final class GRMgr {
    private static final GRMgr INSTANCE = new GRMgr();
    private boolean inGR;

    private GRMgr() {
    }

    public static GRMgr getInstance() {
        return INSTANCE;
    }

    public boolean isInGR() {
        return inGR;
    }

    public void setInGR(boolean inGR) {
        this.inGR = inGR;
    }
}
