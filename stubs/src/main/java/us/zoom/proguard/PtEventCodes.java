/*
 * STAND-IN for the main app process's video settings the engine reads: the aspect mode of video
 * (0 fits the whole picture; set by the app's video settings).
 */
package us.zoom.proguard;

public final class PtEventCodes {
    private static int aspectMode;

    private PtEventCodes() {
    }

    public static int getAspectMode() {
        return aspectMode;
    }

    public static void setAspectMode(int mode) {
        aspectMode = mode;
    }
}
