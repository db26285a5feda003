/*
 * Base of the meeting's video view handlers: a name for logs, the registry its observers go to,
 * and the view it drives (bound with bindView; null before that and after it is destroyed).
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;

public class VideoHandler<T extends View> {
    protected final ConfObserverRegistry observerRegistry = new ConfObserverRegistry();
    private final String name;
    private T renderView;

    public VideoHandler(String name) {
        this.name = name;
    }

    public String getTag() {
        return name;
    }

    public void bindView(@Nullable T view) {
        renderView = view;
    }

    @Nullable
    public T getRenderView() {
        return renderView;
    }
}
