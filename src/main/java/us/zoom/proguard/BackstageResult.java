/*
 * The result of joining or leaving a webinar's backstage.
 */
package us.zoom.proguard;

public class BackstageResult {
    private final boolean join;
    private final boolean success;

    public BackstageResult(boolean join, boolean success) {
        this.join = join;
        this.success = success;
    }

    public boolean isJoin() {
        return join;
    }

    public boolean isSuccess() {
        return success;
    }
}
