/*
 * STAND-IN for the native engine's conference info (see ConfInstManager): whether the conference
 * is connected.
 */
package com.belrozo.videobox.conference.module.confinst;

public class ConfInfo {
    private boolean confConnected;

    public boolean isConfConnected() {
        return confConnected;
    }

    public void setConfConnected(boolean confConnected) {
        this.confConnected = confConnected;
    }
}
