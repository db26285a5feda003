/*
 * Stand-in for WebRTC's CameraEnumerator.
 */
package org.webrtc;

/**
 * WebRTC's interface also declares isBackFacing and getSupportedFormats.
 */
public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    /**
     * WebRTC takes a CameraEventsHandler and returns a CameraVideoCapturer; here any Object and a
     * VideoCapturer.
     */
    VideoCapturer createCapturer(String deviceName, Object eventsHandler);
}
