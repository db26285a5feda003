/*
 * Ids of the in-meeting tips (their names are the tips' tags), so a tip of a kind is shown once
 * and can be closed by its id.
 */
package com.belrozo.videobox.confapp;

public enum TipMessageType {
    TIP_ARCHIVE_DES,
    TIP_ASSISTANT_LEFT,
    TIP_AUDIO_MERGED_BY_COHOST,
    TIP_AUDIO_MERGED_BY_HOST,
    TIP_AUDIO_SEPARATED_BY_COHOST,
    TIP_AUDIO_SEPARATED_BY_HOST,
    TIP_CHANGE_NAME,
    TIP_FOCUS_MODE_ENDING,
    TIP_REMOTE_ADMIN_LEFT,
    TIP_NEW_RAISE_HAND,
    TIP_TOAST,
    TIP_VERIFY_CODE
}
