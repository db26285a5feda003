/*
 * Stand-in for WebRTC's JavaAudioDeviceModule (the device's microphone and speaker), with the
 * screen-audio mixing of a modified WebRTC build (startScreenAudio/stopScreenAudio, not stock):
 * it keeps the microphone's mute state and the playback-capture configuration being mixed in.
 */
package org.webrtc.audio;

import android.content.Context;
import android.media.AudioPlaybackCaptureConfiguration;

public class JavaAudioDeviceModule {
    private volatile boolean microphoneMute;
    private volatile AudioPlaybackCaptureConfiguration screenAudio;

    public static class Builder {
        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }

    public void startScreenAudio(AudioPlaybackCaptureConfiguration config) {
        screenAudio = config;
    }

    public void stopScreenAudio() {
        screenAudio = null;
    }

    public AudioPlaybackCaptureConfiguration getScreenAudio() {
        return screenAudio;
    }
}
