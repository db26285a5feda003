/*
 * Runs one user's video in its view: the user named by setUserKey, or by the engine's active
 * video change, which it follows. refresh starts the view on that user, or stops it while the
 * handler is disabled. The units' placement data is kept for the renderer.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import java.util.HashMap;
import java.util.List;

import us.zoom.libtools.utils.ErrorReporter;
import us.zoom.proguard.ConfUnitData;
import us.zoom.proguard.UserVideoKey;

public class VideoViewHandlerImpl<T extends ZmActiveUserVideoView> extends ActiveVideoHandler<T> {
    private List<ConfUnitData> confUnits;
    private UserVideoKey userKey;
    private boolean enabled = true;

    public VideoViewHandlerImpl(String name) {
        super(name);
    }

    public void registerObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfLiveDataType, Observer> liveData = new HashMap<>();
        liveData.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, (Observer<UserVideoKey>) key -> {
            if (key == null) {
                ErrorReporter.report("ACTIVE_VIDEO_CHANGED");
                return;
            }
            setUserKey(key);
            refresh();
        });
        observerRegistry.addConfLiveDataObservers(activity, lifecycleOwner, liveData);
    }

    public void setConfUnits(List<ConfUnitData> confUnits) {
        this.confUnits = confUnits;
    }

    public void setUserKey(UserVideoKey userKey) {
        this.userKey = userKey;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void refresh() {
        T view = getRenderView();
        if (view == null || userKey == null) {
            return;
        }
        if (enabled) {
            view.startRunning(userKey.getConfInstType(), userKey.getUserId());
        } else {
            view.stopRunning();
        }
    }
}
