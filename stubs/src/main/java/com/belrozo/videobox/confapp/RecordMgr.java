/*
 * STAND-IN for the native engine's record manager (see ConfInstManager): whether the meeting is
 * being recorded, so that a joining user is to be told. Nothing records the meeting here.
 */
package com.belrozo.videobox.confapp;

public class RecordMgr {
    public boolean needPromptRecordingDisclaimer() {
        return false;
    }
}
