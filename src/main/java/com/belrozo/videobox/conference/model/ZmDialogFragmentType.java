/*
 * Kinds of in-meeting dialog fragment; the meeting screen keeps at most one of each kind.
 */
package com.belrozo.videobox.conference.model;

public enum ZmDialogFragmentType {
    RecordControl,
    LiveStreamDialog,
    LanguageInterpretationDialog,
    NDI_BROADCAST_STATUS_CHANGED,
    RECORDING_REMINDER_DIALOG,
    ARCHIVE_REMINDER
}
