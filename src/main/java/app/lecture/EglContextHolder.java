/*
 * Holds one process-wide WebRTC EglBase, created on first request, so every caller shares the same
 * EGL context.
 */
package app.lecture;

import android.os.Build;

import org.webrtc.EglBase;

public class EglContextHolder {

    private static EglBase eglBase;

    /**
     * synchronized makes concurrent first calls create only one instance; which creation call runs
     * depends on whether SDK_INT is below 21.
     */
    public static synchronized EglBase getEglBase() {
        if (eglBase == null){
            eglBase = Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP ? EglBase.createEgl10(EglBase.CONFIG_PLAIN) : EglBase.create();
        }
        return eglBase;
    }

    /**
     * Not synchronized itself but goes through getEglBase; returns null only if creation produced
     * null.
     */
    public static  EglBase.Context getEglBaseContext() {
        EglBase eglBaseInner = getEglBase();
        if (eglBaseInner == null)
            return null;
        return eglBaseInner.getEglBaseContext();
    }

}
