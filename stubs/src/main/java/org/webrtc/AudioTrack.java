/*
 * Stand-in for WebRTC's AudioTrack (its sound is the device's, not modelled).
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, "audio");
    }
}
