/*
 * STAND-IN for the native engine's conference context (see ConfInstManager): the meeting's
 * settings and who I am in it. No account is signed in on this machine, so the user is neither a
 * signed-in conference user nor signed in to the main app, has no email, and has no paid account
 * that could upgrade a free meeting.
 */
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfContext {
    private String myScreenName = "";

    /** The meeting's setting to offer the audio choice on joining: on. */
    public boolean isAutoShowJoinAudioDialogEnabled() {
        return true;
    }

    /** Only a paid account can upgrade a free meeting; none is signed in. */
    public boolean canUpgradeThisFreeMeeting() {
        return false;
    }

    public boolean isConfUserLogin() {
        return false;
    }

    public boolean isPTLogin() {
        return false;
    }

    public String getMyScreenName() {
        return myScreenName;
    }

    public void setMyScreenName(String myScreenName) {
        this.myScreenName = myScreenName;
    }

    public String getMyEmail() {
        return "";
    }
}
