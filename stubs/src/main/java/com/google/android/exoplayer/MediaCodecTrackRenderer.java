/*
 * Stand-in for ExoPlayer 1's MediaCodecTrackRenderer: the base of the audio and video renderers,
 * with the decoder failure and the listener type that ExoPlayer 1 reports it through.
 */
package com.google.android.exoplayer;

import android.os.Handler;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public interface EventListener {
    }

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    final Handler eventHandler;

    protected MediaCodecTrackRenderer(SampleSource source, Handler eventHandler) {
        super(source);
        this.eventHandler = eventHandler;
    }
}
