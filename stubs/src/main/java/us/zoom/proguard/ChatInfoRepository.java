/*
 * STAND-IN for the chat engine (native, signed in to the chat server) as deep links query it. It
 * holds the chat sessions the app and tests put in it: a 1:1 chat (with its contact) or a group,
 * whether the user is a member, whether a group is a public channel anyone may join, whether the
 * session is encrypted (its links may not be opened: not isVerified), and its messages (id, server
 * time, thread root). Answers come back at once, computed from what it holds; the engine counts as
 * ready (loaded) unless set otherwise.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.belrozo.videobox.deeplink.DeepLinkSessionAccessStatus;
import com.belrozo.videobox.listener.CallbackResult;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.util.HashMap;
import java.util.Map;

public class ChatInfoRepository {
    private static final ChatInfoRepository INSTANCE = new ChatInfoRepository();
    private final Map<String, Session> sessions = new HashMap<>();
    private boolean ready = true;

    public interface Callback<T> {
        void onResult(@Nullable T value, @Nullable CallbackResult result);
    }

    /** One chat session the engine knows. */
    public static class Session {
        public final String id;
        public final String name;
        public final boolean group;
        public boolean member = true;
        public boolean publicChannel;
        public boolean encrypted;
        /** Message id to its thread root's id (itself for a message that starts a thread). */
        public final Map<String, String> messages = new HashMap<>();

        Session(String id, String name, boolean group) {
            this.id = id;
            this.name = name;
            this.group = group;
        }

        public Session addMessage(String messageId, @Nullable String threadRootId) {
            messages.put(messageId, threadRootId == null ? messageId : threadRootId);
            return this;
        }
    }

    public static ChatInfoRepository getInstance() {
        return INSTANCE;
    }

    public Session addSession(String id, String name, boolean group) {
        Session session = new Session(id, name, group);
        sessions.put(id, session);
        return session;
    }

    @Nullable
    public Session getSession(@Nullable String id) {
        return id == null ? null : sessions.get(id);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /** False for an encrypted session, whose links may not be opened. */
    public boolean isVerified(@Nullable String sessionId) {
        Session session = getSession(sessionId);
        return session == null || !session.encrypted;
    }

    public void getSessionAccessStatus(@Nullable String sessionId, Callback<DeepLinkSessionAccessStatus> callback) {
        Session session = getSession(sessionId);
        if (session == null) {
            callback.onResult(DeepLinkSessionAccessStatus.CheckError, CallbackResult.ERROR);
        } else {
            callback.onResult(session.member ? DeepLinkSessionAccessStatus.InSession : DeepLinkSessionAccessStatus.NotInSession,
                    CallbackResult.SUCCESS);
        }
    }

    /** A public channel is found; a private group the user is not in is found but not visible. */
    public void lookupChannel(@Nullable String sessionId, Callback<ChannelInfo> callback) {
        Session session = getSession(sessionId);
        if (session == null) {
            callback.onResult(null, CallbackResult.ERROR);
        } else if (session.publicChannel) {
            callback.onResult(new ChannelInfo(session.id, session.id, session.name, true), CallbackResult.SUCCESS);
        } else {
            callback.onResult(new ChannelInfo(session.id, session.id, session.name, false), CallbackResult.ERROR);
        }
    }

    public boolean isGroup(@Nullable String sessionId) {
        Session session = getSession(sessionId);
        return session != null && session.group;
    }

    /** The contact of a 1:1 chat; none for a group. */
    @Nullable
    public ZoomBuddy getBuddy(@Nullable String sessionId) {
        Session session = getSession(sessionId);
        return session == null || session.group ? null : new ZoomBuddy(session.id, session.name);
    }

    /** True when the message is in this session, false when it is in another, null when unknown. */
    public void checkMessageOwner(@Nullable String sessionId, @Nullable String messageId, long serverTime, Callback<Boolean> callback) {
        Session session = getSession(sessionId);
        if (session != null && session.messages.containsKey(messageId)) {
            callback.onResult(true, CallbackResult.SUCCESS);
            return;
        }
        for (Session other : sessions.values()) {
            if (other.messages.containsKey(messageId)) {
                callback.onResult(false, CallbackResult.SUCCESS);
                return;
            }
        }
        callback.onResult(null, CallbackResult.ERROR);
    }

    /** Joining a public channel gives its session id; accepting it makes the user a member. */
    public void joinSession(String sessionId, Callback<String> callback) {
        Session session = getSession(sessionId);
        if (session != null && session.publicChannel) {
            callback.onResult(session.id, CallbackResult.SUCCESS);
        } else {
            callback.onResult(null, CallbackResult.ERROR);
        }
    }

    public void acceptSession(String sessionId) {
        Session session = getSession(sessionId);
        if (session != null && session.publicChannel) {
            session.member = true;
        }
    }

    /** Finds a message the user can see: the channel gives the message id and its thread root. */
    public void verifyChannel(@Nullable String sessionId, @Nullable String messageId, long serverTime, Callback<ChannelInfo> callback) {
        Session session = getSession(sessionId);
        String root = session == null || !session.member ? null : session.messages.get(messageId);
        if (root == null) {
            callback.onResult(null, CallbackResult.ERROR);
        } else {
            callback.onResult(new ChannelInfo(messageId, root, session.name, true), CallbackResult.SUCCESS);
        }
    }
}
