/*
 * Extends m_2 so that audio output passes through a SonicProcessor running at playbackSpeed. The Z
 * override sizes the buffers and builds the processor from the output format's sample rate and
 * channel count. The c0 override copies each new buffer into the processor and hands the
 * processor's output, not the original buffer, to super.c0. setPlaybackSpeed only flags a change,
 * which c0 applies at its next call.
 */
package com.privitia.lecturecapturelib.play;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import ca.b_2;

import java.nio.ByteBuffer;

import player.PlaybackEventsHolder;
import player.SonicProcessor;

import x9.m_2;
import x9.u_2;

public class SpeedAudioRenderer extends m_2 {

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

	public SpeedAudioRenderer(u_2 mediaCodecSelector,
			b_2 audioCapabilities,  boolean fallback, Handler eventHandler,
			PlaybackEventsHolder eventListener, y9.a_2 audioSink,
			float speed) {
		super(mediaCodecSelector, audioCapabilities,
				fallback, eventHandler, eventListener, audioSink);
				playbackSpeed = speed;
	}

	@Override
	protected void Z(MediaFormat outputFormat) {
		super.Z(outputFormat);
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
	protected boolean c0(long positionUs,
			long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer,
			MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip) {
		// The reset and new speed are applied here, at the start of a buffer, not in
		// setPlaybackSpeed.
		if(speedChanged && sonicProcessor!=null){
			sonicProcessor.reset();
			sonicProcessor.setSpeed(playbackSpeed);
			speedChanged = false;
		}
		// When called again with the same buffer index, the output already processed is passed on
		// again, so the same input is never queued twice. Exceptions from super.c0 are reported as
		// false.
		if(lastBufferIndex==bufferIndex){
			try{
			return super.c0(positionUs, elapsedRealtimeUs, codec, outputByteBuffer,
					bufferInfo, bufferIndex, shouldSkip);
			}catch(Exception e){
				return false;
			}
		}
		lastBufferIndex = bufferIndex;
		int position = buffer.remaining();
		buffer.get(inputBuffer, 0, position);
		sonicProcessor.queueInput(inputBuffer, position);
		int bytesRead = sonicProcessor.getOutput(sonicOutputBuffer,
				sonicOutputBuffer.length);
		// Position and limit expose exactly the bytes read, and bufferInfo.size is set to match,
		// so super.c0 receives the processed length, not the decoded one.
		outputByteBuffer.position(0);
		outputByteBuffer.limit(bytesRead);
		bufferInfo.size = bytesRead;
		try{
		return super.c0(positionUs, elapsedRealtimeUs, codec, outputByteBuffer,
				bufferInfo, bufferIndex, shouldSkip);
		}catch(Exception e){
			return false;
		}
	}
	
	public void setPlaybackSpeed(float speed){
		playbackSpeed = speed;
		speedChanged = true;
	}

}
