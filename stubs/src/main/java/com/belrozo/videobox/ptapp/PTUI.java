/*
 * STAND-IN for the main app process's UI callbacks (native): only the chat-protocol listener,
 * which hears the chat links the app is asked to open.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import us.zoom.proguard.DeepLinkRequest;

public final class PTUI {
    private PTUI() {
    }

    public interface SinkChatProtListener {
        void onChatProtEvent(ChatProtEventType eventType, @Nullable DeepLinkRequest request, @Nullable UrlLaunchErrorCode errorCode);
    }
}
