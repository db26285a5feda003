/*
 * Stand-in for ExoPlayer 1's ExoPlaybackException: a failure of the player while it plays.
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
