/*
 * Wraps an ExoPlayer for VideoPlaybackView and the player activities. prepare asks the
 * RendererBuilder for renderers (the builder answers on the main thread with onRenderers or
 * onRenderersError), then hands them to the ExoPlayer together with the surface. Player states and
 * errors go to every PlayerEventListener; a state is reported only when it or playWhenReady
 * changed. Renderer failures also go to the PlaybackEventsListeners, which the activities add for
 * the player's internal events.
 */
package player;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackEventsHolder implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener {

    /** Builds the renderers for one media and hands them to onRenderers, or the failure to onRenderersError. */
    public interface RendererBuilder {
        void buildRenderers(PlaybackEventsHolder player);

        void cancel();
    }

    public interface PlayerEventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public interface ControlCallbacks {
    }

    /** The player's internal events. */
    public interface PlaybackEventsListener {
        /** The renderers could not be built; playback stopped before it began. */
        void onPlayerStopped(Exception e);

        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onPlaybackStarted();

        void onLoadError(int sourceId, IOException e);

        void onWarning(Exception e);
    }

    public static final int RENDERER_COUNT = 2;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<PlaybackEventsListener> eventsListeners = new CopyOnWriteArrayList<>();
    private ControlCallbacks controlCallbacks;
    private TrackRenderer videoRenderer;
    private TrackRenderer audioRenderer;
    private Surface surface;
    private boolean lastReportedPlayWhenReady;
    private int lastReportedState = ExoPlayer.STATE_IDLE;
    private boolean released;

    public PlaybackEventsHolder(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
        playerControl = new PlayerControl(player);
    }

    public void addPlayerEventListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    public void addControlCallbacks(ControlCallbacks controlCallbacks) {
        this.controlCallbacks = controlCallbacks;
    }

    /** Adding the same listener again changes nothing. */
    public void addListener(PlaybackEventsListener listener) {
        eventsListeners.addIfAbsent(listener);
    }

    public PlayerControl getMediaPlayer() {
        return playerControl;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public TrackRenderer getAudioRenderer() {
        return audioRenderer;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (videoRenderer != null) {
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    public void prepare() {
        videoRenderer = null;
        audioRenderer = null;
        report(player.getPlayWhenReady(), ExoPlayer.STATE_PREPARING);
        rendererBuilder.buildRenderers(this);
    }

    /** Called by the builder on the main thread. */
    public void onRenderers(TrackRenderer[] renderers) {
        if (released) {
            return;
        }
        videoRenderer = renderers[TYPE_VIDEO];
        audioRenderer = renderers[TYPE_AUDIO];
        setSurface(surface);
        player.prepare(renderers);
    }

    /** Called by the builder on the main thread. */
    public void onRenderersError(Exception e) {
        if (released) {
            return;
        }
        for (PlaybackEventsListener listener : eventsListeners) {
            listener.onPlayerStopped(e);
        }
        for (PlayerEventListener listener : listeners) {
            listener.onError(e);
        }
        report(player.getPlayWhenReady(), ExoPlayer.STATE_IDLE);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /** MediaPlayer plays the media, so the whole clock runs at the audio renderer's speed. */
    public void setPlaybackSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        released = true;
        rendererBuilder.cancel();
        surface = null;
        player.release();
    }

    public long getDurationMs() {
        return player.getDuration();
    }

    public long getCurrentPositionMs() {
        return player.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        report(playWhenReady, playbackState);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        for (PlayerEventListener listener : listeners) {
            listener.onError(error);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (PlayerEventListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    private void report(boolean playWhenReady, int state) {
        if (playWhenReady != lastReportedPlayWhenReady || state != lastReportedState) {
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedState = state;
            for (PlayerEventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }
}
