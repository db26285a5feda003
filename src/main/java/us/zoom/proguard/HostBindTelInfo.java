/*
 * A host or co-host merged (bound) or separated a user's phone audio and video: the engine's
 * handles of the user who did it and of the user it was done to.
 */
package us.zoom.proguard;

public class HostBindTelInfo {
    private final long toUser;
    private final long fromUser;
    private final boolean bind;

    public HostBindTelInfo(long toUser, long fromUser, boolean bind) {
        this.toUser = toUser;
        this.fromUser = fromUser;
        this.bind = bind;
    }

    public long getToUser() {
        return toUser;
    }

    public long getFromUser() {
        return fromUser;
    }

    public boolean isBind() {
        return bind;
    }
}
