/*
 * A handler of one user's video view: it finds the view's activity, stops the view's video when
 * the scene stops, lets the view go when the scene is destroyed, and passes watermark changes to
 * the view.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;

import us.zoom.proguard.WatermarkListener;

public class ActiveVideoHandler<T extends ZmActiveUserVideoView> extends VideoHandler<T> {
    public ActiveVideoHandler(String name) {
        super(name);
    }

    @Nullable
    public FragmentActivity getActivity() {
        T view = getRenderView();
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) (context instanceof FragmentActivity ? context : null);
    }

    @Nullable
    public WatermarkListener getWatermarkListener() {
        return getRenderView();
    }

    public void onStop() {
        T view = getRenderView();
        if (view != null) {
            view.stopRunning();
        }
    }

    public void onDestroy() {
        bindView(null);
    }
}
