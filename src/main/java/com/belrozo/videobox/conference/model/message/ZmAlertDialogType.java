/*
 * Kinds of in-meeting alert; the meeting screen keeps at most one alert of each kind.
 */
package com.belrozo.videobox.conference.model.message;

public enum ZmAlertDialogType {
    BANDWIDTH_LIMIT_DISABLE_VIDEO,
    CMR_TIMEOUT_MESSAGE,
    POLLING_RETRIEVE_DOC_FAILED
}
