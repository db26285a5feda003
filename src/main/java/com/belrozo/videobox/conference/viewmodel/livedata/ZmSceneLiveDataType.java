/*
 * Changes of the meeting's scene (the layout the videos are shown in).
 */
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmSceneLiveDataType {
    ON_SCENE_CHANGING
}
