/*
 * Conference state changes the meeting screen and its video views follow.
 */
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmConfLiveDataType {
    ACTIVE_VIDEO_CHANGED,
    DISMISS_TEMP_TIPS,
    IN_SCENE_BEFORE_SWITCH_CAMERA,
    MY_VIDEO_STARTED,
    ON_CONF_VIEW_MODE_CHANGED,
    ON_FOLD_STATUS_CHANGE,
    ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY,
    ON_TOOLBAR_VISIBILITY
}
