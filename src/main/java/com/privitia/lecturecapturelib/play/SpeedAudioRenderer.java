/*
 * Extends MediaCodecAudioTrackRenderer so that audio output passes through a SonicProcessor running
 * at playbackSpeed. The onOutputFormatChanged override sizes the buffers and builds the processor
 * from the output format's sample rate and channel count. The processOutputBuffer override copies
 * each new buffer into the processor and hands the processor's output, not the original buffer,
 * to super.processOutputBuffer. setPlaybackSpeed only flags a change,
 * which processOutputBuffer applies at its next call.
 */
package com.privitia.lecturecapturelib.play;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;

import java.nio.ByteBuffer;

import player.PlaybackEventsHolder;
import player.SonicProcessor;

public class SpeedAudioRenderer extends MediaCodecAudioTrackRenderer {

	private SonicProcessor sonicProcessor;
	private byte[] inputBuffer, sonicOutputBuffer;
	/**
	 * Read by VideoPlaybackView.getAudioSpeed; written by the constructor and setPlaybackSpeed.
	 */
	float playbackSpeed;
	ByteBuffer outputByteBuffer;
	private boolean speedChanged = false;
	/**
	 * Index of the buffer last fed to the processor; -1 means none yet.
	 */
	private int lastBufferIndex = -1;

	public SpeedAudioRenderer(SampleSource source,
			DrmSessionManager drmSessionManager,  boolean playClearSamplesWithoutKeys, Handler eventHandler,
			PlaybackEventsHolder eventListener, AudioCapabilities audioCapabilities,
			float speed) {
		super(source, drmSessionManager,
				playClearSamplesWithoutKeys, eventHandler, eventListener, audioCapabilities);
				playbackSpeed = speed;
	}

	@Override
	protected void onOutputFormatChanged(MediaFormat outputFormat) {
		super.onOutputFormatChanged(outputFormat);
		int samplingRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		int numChannels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		// 4096 bytes per channel, e.g. 8192 for stereo. The output buffer is the same size, and
		// outputByteBuffer starts empty with a limit of 0.
		inputBuffer = new byte[4096*numChannels];
		sonicOutputBuffer = new byte[inputBuffer.length];
		sonicProcessor = new SonicProcessor(samplingRate, numChannels);
		outputByteBuffer = ByteBuffer.wrap(sonicOutputBuffer, 0, 0); 
		sonicProcessor.reset();
		sonicProcessor.setSpeed(playbackSpeed);
	}

	// runs the decoded PCM through the sonic processor so it plays at playbackSpeed
	@Override
	protected boolean processOutputBuffer(long positionUs,
			long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer,
			MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip) {
		// The reset and new speed are applied here, at the start of a buffer, not in
		// setPlaybackSpeed.
		if(speedChanged && sonicProcessor!=null){
			sonicProcessor.reset();
			sonicProcessor.setSpeed(playbackSpeed);
			speedChanged = false;
		}
		// When called again with the same buffer index before that buffer was consumed, the output
		// already processed is passed on again, so the same input is never queued twice.
		if(lastBufferIndex==bufferIndex){
			boolean consumed = super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, outputByteBuffer,
					bufferInfo, bufferIndex, shouldSkip);
			// A consumed buffer goes back to the codec, which hands its index out again for new audio.
			if(consumed){
				lastBufferIndex = -1;
			}
			return consumed;
		}
		lastBufferIndex = bufferIndex;
		int length = buffer.remaining();
		// Large-block decoders may hand over more than the buffers were first sized for.
		if(length > inputBuffer.length){
			inputBuffer = new byte[length];
			sonicOutputBuffer = new byte[length];
			outputByteBuffer = ByteBuffer.wrap(sonicOutputBuffer, 0, 0);
		}
		buffer.get(inputBuffer, 0, length);
		sonicProcessor.queueInput(inputBuffer, length);
		int bytesRead = sonicProcessor.getOutput(sonicOutputBuffer,
				sonicOutputBuffer.length);
		// Position and limit expose exactly the bytes read, and bufferInfo.size is set to match,
		// so super.processOutputBuffer receives the processed length, not the decoded one.
		outputByteBuffer.position(0);
		outputByteBuffer.limit(bytesRead);
		bufferInfo.size = bytesRead;
		boolean consumed = super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, outputByteBuffer,
				bufferInfo, bufferIndex, shouldSkip);
		if(consumed){
			lastBufferIndex = -1;
		}
		return consumed;
	}
	
	public void setPlaybackSpeed(float speed){
		playbackSpeed = speed;
		speedChanged = true;
	}

}
