/*
 * Stand-in for WebRTC's SurfaceTextureHelper: a GL texture thread, here a plain handler thread of
 * the given name that runs until dispose.
 */
package org.webrtc;

import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final HandlerThread thread;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
        thread.quit();
    }
}
