/*
 * STAND-IN for the native engine's conference status (see ConfInstManager): archiving failure
 * (and whether it blocks staying in the meeting), and whether a remote or assistant admin is in
 * the meeting. Each is set as the engine reports its change into the conference's event
 * registry: an archiving failure with the archive error dialog, a remote admin's coming or going
 * with conference command 181, an assistant admin's with 206.
 */
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.ArchiveErrorInfo;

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

    /** Archiving of the meeting failed with this error; a blocking failure keeps the user from staying. */
    public void onArchivingFailed(long errorType, boolean blocking) {
        meetingArchivingFailed = true;
        archiveErrorBlocking = blocking;
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_ARCHIVE_ERROR_DIALOG, new ArchiveErrorInfo(false, errorType));
    }

    public boolean isAssistantAdminExisting() {
        return assistantAdminExisting;
    }

    public void setAssistantAdminExisting(boolean existing) {
        assistantAdminExisting = existing;
        ConfObserverRegistry.postConfCmd(206, true);
    }

    public boolean isRemoteAdminExisting() {
        return remoteAdminExisting;
    }

    public void setRemoteAdminExisting(boolean existing) {
        remoteAdminExisting = existing;
        ConfObserverRegistry.postConfCmd(181, true);
    }
}
