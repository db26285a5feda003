/*
 * STAND-IN for the native engine's record manager (see ConfInstManager): whether the meeting is
 * being recorded, so that a joining user is to be told.
 */
package com.belrozo.videobox.confapp;

public class RecordMgr {
    private boolean recording;

    public boolean needPromptRecordingDisclaimer() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}
