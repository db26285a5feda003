/*
 * Stand-in for ExoPlayer 1's PlayerControl: the MediaPlayerControl-like view of an ExoPlayer that
 * a media controller asks. "Playing" means the player is set to play when ready, as in ExoPlayer 1.
 */
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl {

    private final ExoPlayer exoPlayer;

    public PlayerControl(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    /** ExoPlayer 1 exposes no audio session. */
    public int getAudioSessionId() {
        return 0;
    }

    public boolean isPlaying() {
        return exoPlayer.getPlayWhenReady();
    }

    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }
}
