/*
 * STAND-IN for the native engine's meeting user (see ConfInstManager). A user made from an
 * engine handle (here the node id) takes the state the engine holds for that user.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class CmmUser {
    private final long nodeId;
    private String screenName = "";
    private boolean host;
    private boolean coHost;
    private boolean videoOn;
    private boolean audioMuted;

    public CmmUser(long nativeHandle) {
        nodeId = nativeHandle;
        CmmUser known = ConfInstManager.getInstance().getDefaultConfInst().getUserById(nativeHandle);
        if (known != null) {
            screenName = known.screenName;
            host = known.host;
            coHost = known.coHost;
            videoOn = known.videoOn;
            audioMuted = known.audioMuted;
        }
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    /** Waiting outside the meeting (waiting room or backstage): no one here waits outside. */
    public boolean inSilentMode() {
        return false;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public void setVideoOn(boolean videoOn) {
        this.videoOn = videoOn;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }
}
