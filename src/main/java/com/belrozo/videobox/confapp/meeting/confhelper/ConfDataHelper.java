/*
 * Per-process meeting data kept beside the engine: the screen name the user typed for a rename
 * that is still on its way, so the rename tip shows only for a name the user did not choose.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

public final class ConfDataHelper {
    private static final ConfDataHelper INSTANCE = new ConfDataHelper();
    private String tempScreenName = "";

    private ConfDataHelper() {
    }

    public static ConfDataHelper getInstance() {
        return INSTANCE;
    }

    public String getTempScreenName() {
        return tempScreenName;
    }

    public void setTempScreenName(String tempScreenName) {
        this.tempScreenName = tempScreenName;
    }
}
