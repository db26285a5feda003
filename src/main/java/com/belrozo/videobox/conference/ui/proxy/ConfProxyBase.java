/*
 * Base of the meeting screen's proxies: registerObservers keeps the meeting activity (weakly, so
 * the proxy does not outlive it), getActivity gives it back while it is alive, and the two
 * registries take the proxy's observers, tied to that activity's lifecycle.
 */
package com.belrozo.videobox.conference.ui.proxy;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;

import java.lang.ref.WeakReference;

import us.zoom.uicommon.activity.ZMActivity;

public class ConfProxyBase {
    protected final ConfObserverRegistry observerRegistry = new ConfObserverRegistry();
    protected final ConfObserverRegistry dialogObserverRegistry = new ConfObserverRegistry();
    private WeakReference<ZMActivity> activity = new WeakReference<>(null);

    public void registerObservers(ZMActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The meeting activity, or null before registerObservers and once it is destroyed. */
    @Nullable
    protected ZMActivity getActivity() {
        ZMActivity current = activity.get();
        return current == null || current.isDestroyed() ? null : current;
    }

    protected String getLogTag() {
        return "ConfProxyBase";
    }
}
