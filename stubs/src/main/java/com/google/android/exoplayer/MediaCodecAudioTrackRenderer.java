/*
 * Stand-in for ExoPlayer 1's MediaCodecAudioTrackRenderer. In ExoPlayer 1 the decoder's PCM went
 * through processOutputBuffer into an AudioTrack, and subclasses reshaped it there (the app's
 * SpeedAudioRenderer time-stretches it). Here MediaPlayer decodes and plays the sound, so these
 * hooks only see PCM that a caller hands them: onOutputFormatChanged announces its format, and a
 * buffer handed on to processOutputBuffer counts as played and goes back to its codec, if any.
 */
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;

import java.nio.ByteBuffer;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
    }

    public MediaCodecAudioTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
            boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener,
            AudioCapabilities audioCapabilities) {
        super(source, eventHandler);
    }

    protected void onOutputFormatChanged(MediaFormat outputFormat) {
    }

    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
            ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip) {
        if (codec != null) {
            codec.releaseOutputBuffer(bufferIndex, false);
        }
        return true;
    }
}
