/*
 * Stand-in for ExoPlayer 1's ExoPlayer interface (ExoPlayer 1 is not served on the registries):
 * the player states with ExoPlayer 1's numbering, which the app relies on (3 buffering, 4 ready),
 * and the members the app's player wrapper calls. The one implementation, ExoPlayerImpl, hands
 * playback on to Android's MediaPlayer.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
    long UNKNOWN_TIME = -1;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl();
        }
    }

    void addListener(Listener listener);

    /** Plays the media named by the renderers' SampleSource; the video renderer takes the surface. */
    void prepare(TrackRenderer... renderers);

    /** Only MediaCodecVideoTrackRenderer.MSG_SET_SURFACE is handled. */
    void sendMessage(TrackRenderer target, int messageType, Object message);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Not in ExoPlayer 1: the speed of the whole clock, which MediaPlayer applies to sound and picture. */
    void setPlaybackSpeed(float speed);

    void seekTo(long positionMs);

    void release();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();
}
