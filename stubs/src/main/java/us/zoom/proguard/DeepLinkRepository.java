/*
 * STAND-IN for the main app process's chat protocol (native): it tells its listeners about chat
 * links the app is asked to open. requestSession asks it to open a chat session by id; it answers,
 * as the main app does, with an activate-session event for that session, or with "session not
 * found" when the chat engine (ChatInfoRepository) does not know it. dispatch hands on an event
 * for a launched link, as the main app does for a link opened from outside.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.ChatProtEventType;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.UrlLaunchErrorCode;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkRepository {
    private static final DeepLinkRepository INSTANCE = new DeepLinkRepository();
    private final List<PTUI.SinkChatProtListener> listeners = new ArrayList<>();

    public static DeepLinkRepository getInstance() {
        return INSTANCE;
    }

    public void addListener(PTUI.SinkChatProtListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PTUI.SinkChatProtListener listener) {
        listeners.remove(listener);
    }

    public void requestSession(String sessionId) {
        boolean known = ChatInfoRepository.getInstance().getSession(sessionId) != null;
        dispatch(ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION, new DeepLinkRequest(sessionId, null, null, 0L),
                known ? UrlLaunchErrorCode.UrlLaunchError_OK : UrlLaunchErrorCode.UrlLaunchError_SessionNotFound);
    }

    public void dispatch(ChatProtEventType eventType, @Nullable DeepLinkRequest request, @Nullable UrlLaunchErrorCode errorCode) {
        for (PTUI.SinkChatProtListener listener : new ArrayList<>(listeners)) {
            listener.onChatProtEvent(eventType, request, errorCode);
        }
    }
}
