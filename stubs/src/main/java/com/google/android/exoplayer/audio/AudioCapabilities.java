/*
 * Stand-in for ExoPlayer 1's AudioCapabilities (the audio encodings a device can pass through).
 * MediaPlayer picks its own output here, so the renderer takes it only as a type.
 */
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
    private AudioCapabilities() {
    }
}
