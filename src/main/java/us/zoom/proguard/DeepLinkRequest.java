/*
 * What a chat link names: a session, or a group, and maybe a message with its server time.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

public class DeepLinkRequest {
    private final String sessionId;
    private final String groupId;
    private final String messageId;
    private final long serverTime;

    public DeepLinkRequest(@Nullable String sessionId, @Nullable String groupId, @Nullable String messageId, long serverTime) {
        this.sessionId = sessionId;
        this.groupId = groupId;
        this.messageId = messageId;
        this.serverTime = serverTime;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    @Nullable
    public String getMessageId() {
        return messageId;
    }

    public long getServerTime() {
        return serverTime;
    }
}
