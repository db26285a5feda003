/*
 * STAND-IN for the PBX/SIP calling engine's manager, a native engine signed in to a cloud PBX
 * server; neither can be had here. It is a plain stand-in that lets the call-forward screens run:
 * no PBX account is signed in on this machine, so it holds no cloud PBX record and getCloudPbx()
 * gives null (the screens then take the device's country).
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

public final class CmmSIPCallManager {
    private static final CmmSIPCallManager INSTANCE = new CmmSIPCallManager();

    private CmmSIPCallManager() {
    }

    public static CmmSIPCallManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in account's cloud PBX record; none without a PBX sign-in. */
    public PhoneProtos.CloudPBX getCloudPbx() {
        return null;
    }
}
