/*
 * A toast-like tip: its message and how long it stays, in milliseconds.
 */
package us.zoom.proguard;

public class ToastTipInfo {
    private final String message;
    private final long duration;

    public ToastTipInfo(String message, long duration) {
        this.message = message;
        this.duration = duration;
    }

    public String getMessage() {
        return message;
    }

    public long getDuration() {
        return duration;
    }
}
