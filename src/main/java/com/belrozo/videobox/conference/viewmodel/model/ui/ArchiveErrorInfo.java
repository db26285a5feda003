/*
 * An archiving error of the meeting: its type, and whether only a blocking error is to be shown.
 */
package com.belrozo.videobox.conference.viewmodel.model.ui;

public class ArchiveErrorInfo {
    private final boolean blockingOnly;
    private final long errorType;

    public ArchiveErrorInfo(boolean blockingOnly, long errorType) {
        this.blockingOnly = blockingOnly;
        this.errorType = errorType;
    }

    public boolean isBlockingOnly() {
        return blockingOnly;
    }

    public long getErrorType() {
        return errorType;
    }
}
