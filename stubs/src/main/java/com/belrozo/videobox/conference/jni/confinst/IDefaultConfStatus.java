/*
 * STAND-IN for the native engine's conference status (see ConfInstManager): archiving failure
 * (and whether it blocks staying in the meeting), and whether a remote or assistant admin is in
 * the meeting.
 */
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfStatus {
    private boolean meetingArchivingFailed;
    private boolean archiveErrorBlocking;
    private boolean assistantAdminExisting;
    private boolean remoteAdminExisting;

    public boolean isMeetingArchivingFailed() {
        return meetingArchivingFailed;
    }

    public boolean isArchiveErrorBlocking() {
        return archiveErrorBlocking;
    }

    public void setArchivingFailed(boolean failed, boolean blocking) {
        meetingArchivingFailed = failed;
        archiveErrorBlocking = blocking;
    }

    public boolean isAssistantAdminExisting() {
        return assistantAdminExisting;
    }

    public void setAssistantAdminExisting(boolean existing) {
        assistantAdminExisting = existing;
    }

    public boolean isRemoteAdminExisting() {
        return remoteAdminExisting;
    }

    public void setRemoteAdminExisting(boolean existing) {
        remoteAdminExisting = existing;
    }
}
