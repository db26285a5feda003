/*
 * STAND-IN for the native engine's conference status (see ConfInstManager): archiving failure
 * (and whether it blocks staying in the meeting), and whether a remote or assistant admin is in
 * the meeting. No archiving server or admin reaches the meeting here, so none of these holds.
 */
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfStatus {
    public boolean isMeetingArchivingFailed() {
        return false;
    }

    public boolean isArchiveErrorBlocking() {
        return false;
    }

    public boolean isAssistantAdminExisting() {
        return false;
    }

    public boolean isRemoteAdminExisting() {
        return false;
    }
}
