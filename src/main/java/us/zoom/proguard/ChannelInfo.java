/*
 * A chat channel (or linked message) the chat engine looked up or verified: the id it was found
 * under, the id it points at (a reply's thread root; itself otherwise), the channel's name, and
 * whether the user may see it (null when unknown).
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

public class ChannelInfo {
    private final String channelId;
    private final String targetId;
    private final String channelName;
    private final Boolean verified;

    public ChannelInfo(String channelId, String targetId, @Nullable String channelName, @Nullable Boolean verified) {
        this.channelId = channelId;
        this.targetId = targetId;
        this.channelName = channelName;
        this.verified = verified;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTargetId() {
        return targetId;
    }

    @Nullable
    public String getChannelName() {
        return channelName;
    }

    @Nullable
    public Boolean getVerified() {
        return verified;
    }
}
