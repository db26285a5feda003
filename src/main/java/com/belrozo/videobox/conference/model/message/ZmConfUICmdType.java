/*
 * UI commands the conference sends to the meeting screen.
 */
package com.belrozo.videobox.conference.model.message;

public enum ZmConfUICmdType {
    BACKSPLASH_DOWNLOAD_RESULT,
    CHANGE_WEBINAR_ROLE_RECEIVE,
    HOST_BIND_TEL_NOTIFICATION,
    JB_WEBINAR_NEED_REGISTER,
    MY_AUDIO_STATUS_CHANGED,
    MY_VIEW_ONLY_TALK_CHANGED,
    ON_UI_JOIN_LEAVE_BACKSTAGE_RESULT,
    PT_COMMON_EVENT,
    PT_INVITATION_SENT,
    SETTING_STATUS_CHANGED,
    UPGRADE_THIS_FREE_MEETING
}
