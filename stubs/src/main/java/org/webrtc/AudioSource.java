/*
 * Stand-in for WebRTC's AudioSource (the microphone, held by the audio device stand-in).
 */
package org.webrtc;

public class AudioSource {
}
