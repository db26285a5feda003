/*
 * Stand-in for WebRTC's EglBase (native EGL, not on the JVM): one shared context object that the
 * renderers and capture helpers are handed.
 */
package org.webrtc;

public class EglBase {
    public static final int[] CONFIG_PLAIN = {};

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public static EglBase createEgl10(int[] configAttributes) {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
