/*
 * Stand-in for ExoPlayer 1's TrackRenderer: a renderer reads one SampleSource, which the player
 * hands on to MediaPlayer.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer {

    final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }
}
