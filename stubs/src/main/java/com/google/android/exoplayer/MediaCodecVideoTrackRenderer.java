/*
 * Stand-in for ExoPlayer 1's MediaCodecVideoTrackRenderer: takes the surface (MSG_SET_SURFACE)
 * and reports the video size, which ExoPlayerImpl reads from MediaPlayer.
 */
package com.google.android.exoplayer;

import android.os.Handler;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final EventListener eventListener;

    public MediaCodecVideoTrackRenderer(SampleSource source, Handler eventHandler, EventListener eventListener) {
        super(source, eventHandler);
        this.eventListener = eventListener;
    }

    void notifyVideoSizeChanged(final int width, final int height) {
        if (eventListener != null) {
            eventHandler.post(() -> eventListener.onVideoSizeChanged(width, height, 0, 1f));
        }
    }
}
