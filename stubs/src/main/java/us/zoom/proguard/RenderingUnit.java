/*
 * STAND-IN for the native video renderer's unit: which user's video it runs, whether it runs, how
 * it fits the picture (aspect mode) and whether its video extensions (effects) are on. No video is
 * decoded or drawn here.
 */
package us.zoom.proguard;

public class RenderingUnit {
    private int confInstType;
    private long userId;
    private boolean running;
    private boolean extensionsActive;
    private int aspectMode;

    public void start(int confInstType, long userId) {
        this.confInstType = confInstType;
        this.userId = userId;
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public int getConfInstType() {
        return confInstType;
    }

    public long getUserId() {
        return userId;
    }

    public void startOrStopExtensions(boolean start) {
        extensionsActive = start;
    }

    public boolean isExtensionsActive() {
        return extensionsActive;
    }

    public void setAspectMode(int mode) {
        aspectMode = mode;
    }

    public int getAspectMode() {
        return aspectMode;
    }
}
