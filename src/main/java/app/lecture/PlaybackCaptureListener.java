/*
 * Callback for when an audio playback capture configuration is ready and when capture stops.
 */
package app.lecture;

import android.media.AudioPlaybackCaptureConfiguration;

public interface PlaybackCaptureListener {
    void onCaptureConfigured(AudioPlaybackCaptureConfiguration config);
    void onCaptureStopped();
}
