/*
 * STAND-IN for the native engine's meeting helpers (see ConfInstManager): archive errors (the
 * status says whether they block), my audio status (audio selection is skipped once my audio is
 * connected, status not 0), the call-out status, and whether end-to-end encryption verification
 * codes are on (the meeting here is not end-to-end encrypted).
 */
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public final class MeetingUtils {
    private static int myAudioStatus;

    private MeetingUtils() {
    }

    public static boolean isArchiveErrorBlocking(IDefaultConfStatus status, long errorType) {
        return status.isArchiveErrorBlocking();
    }

    public static String getArchiveFailedMessage(ZMActivity activity, IDefaultConfStatus status, long errorType) {
        return activity.getString(R.string.zm_msg_archive_failed, errorType);
    }

    public static boolean shouldSkipAudioSelection(int confInstType, ZMActivity activity) {
        return myAudioStatus != 0;
    }

    public static void onMyAudioStatusChanged(ZMActivity activity, int status) {
        myAudioStatus = status;
    }

    /** The engine keeps the call-out status for its own calls; the app reads none of it back. */
    public static void onCallOutStatusChanged(int confInstType, ZMActivity activity, long status) {
    }

    public static boolean isE2EVerifyCodeEnabled() {
        return false;
    }
}
