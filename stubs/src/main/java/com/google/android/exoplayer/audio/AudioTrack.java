/*
 * Stand-in for ExoPlayer 1's AudioTrack: only its two failures, which player listeners take as
 * parameter types. MediaPlayer owns the audio output here.
 */
package com.google.android.exoplayer.audio;

public final class AudioTrack {
    private AudioTrack() {
    }

    public static final class InitializationException extends Exception {
        public InitializationException(String message) {
            super(message);
        }
    }

    public static final class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }
}
