/*
 * Stand-in for ExoPlayer 1's player implementation: hands playback on to Android's MediaPlayer and
 * reports MediaPlayer's progress in ExoPlayer 1's states. prepare opens the renderers' media
 * (PREPARING); once MediaPlayer is prepared the player is READY, and BUFFERING while a seek or a
 * network stall lasts; the end of the media is ENDED. Listeners hear every change of state or of
 * playWhenReady, on the thread that created the player. A seek asked for before MediaPlayer is
 * prepared is applied once it is.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private Surface surface;
    private boolean playWhenReady;
    private boolean prepared;
    private int state = STATE_IDLE;
    private long pendingSeekMs = -1;
    private int bufferedPercentage;
    private float speed = 1f;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        SampleSource source = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecVideoTrackRenderer) {
                videoRenderer = (MediaCodecVideoTrackRenderer) renderer;
            }
            // Only the first renderer's source is opened, and MediaPlayer plays every track in it;
            // ExoPlayer 1 feeds each renderer its own track.
            if (source == null && renderer != null) {
                source = renderer.source;
            }
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(source.context, source.uri,
                    Collections.singletonMap("User-Agent", source.userAgent));
            pushSurface();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(e));
        }
    }

    @Override
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
        // The surface is applied at once on the caller's thread; ExoPlayer 1's sendMessage hands
        // the message to its playback thread to deliver later.
        if (target == videoRenderer && messageType == MediaCodecVideoTrackRenderer.MSG_SET_SURFACE) {
            surface = (Surface) message;
            pushSurface();
        }
    }

    /** A SurfaceView's surface is valid only once created; the view sends it again then. */
    private void pushSurface() {
        if (mediaPlayer != null && surface != null && surface.isValid()) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            applyPlayWhenReady();
            notifyState();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        setState(STATE_BUFFERING);
    }

    @Override
    public void release() {
        // A later prepare builds a new MediaPlayer here, unlike ExoPlayer 1, whose player must not
        // be used after release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = STATE_IDLE;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : Math.max(pendingSeekMs, 0);
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : UNKNOWN_TIME;
    }

    @Override
    public int getBufferedPercentage() {
        // Set only from MediaPlayer's buffering updates, which Android sends for progressively
        // downloaded media; ExoPlayer 1 works it out from the buffered position and the duration.
        return bufferedPercentage;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeekMs >= 0) {
            seekTo(pendingSeekMs);
            pendingSeekMs = -1;
        } else {
            setState(STATE_READY);
        }
        applyPlayWhenReady();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (state == STATE_BUFFERING) {
            setState(STATE_READY);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(STATE_READY);
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoRenderer != null) {
            videoRenderer.notifyVideoSizeChanged(width, height);
        }
    }

    private void applyPlayWhenReady() {
        if (!prepared) {
            return;
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (speed != 1f) {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void fail(ExoPlaybackException error) {
        release();
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
