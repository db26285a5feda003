/*
 * Names one user's video: the conference instance type and the user's id in it.
 */
package us.zoom.proguard;

public class UserVideoKey {
    private final int confInstType;
    private final long userId;

    public UserVideoKey(int confInstType, long userId) {
        this.confInstType = confInstType;
        this.userId = userId;
    }

    public int getConfInstType() {
        return confInstType;
    }

    public long getUserId() {
        return userId;
    }
}
