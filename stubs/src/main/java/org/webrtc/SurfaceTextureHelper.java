/*
 * Stand-in for WebRTC's SurfaceTextureHelper (a GL texture thread: nothing to hold here).
 */
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
