/*
 * Drives one active-user video view. Unit data, the user key, the enabled state, refresh and
 * lifecycle calls go to a VideoViewHandlerImpl, while this proxy reacts to toolbar, fold and
 * backsplash events by re-laying out or restyling the bound view. bindView must run before events
 * arrive, because every observer and most methods read getRenderView() and do nothing when it
 * returns null. registerObservers lets the handler register its own observers first, then adds
 * this class's groups through the inherited observerRegistry, each tied to the given lifecycle
 * owner. onStop and onDestroy run the base-class step before the handler's.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelFactory;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.ActiveVideoHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.VideoViewHandlerImpl;
import com.belrozo.videobox.conference.viewmodel.model.scene.VideoSceneModel;
import com.belrozo.videobox.utils.meeting.MeetingBackgroundUtils;

import java.util.HashMap;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ErrorReporter;
import us.zoom.proguard.ConfUnitData;
import us.zoom.proguard.RenderingUnit;
import us.zoom.proguard.UserVideoKey;
import us.zoom.proguard.VideoViewProxyApi;
import us.zoom.proguard.WatermarkListener;

public class ActiveUserVideoViewProxy<T extends ZmActiveUserVideoView> extends ActiveVideoHandler<T>
    implements VideoViewProxyApi {
    private static final String TAG = "ZmActiveVideoViewProxy";
    /**
     * Holds the per-user rendering state that most API calls delegate to. Its name joins the two
     * strings, giving "ZmUserVideoViewHandlerZmActiveVideoViewProxy". It is created once per proxy
     * and gets the view only through bindView.
     */
    private VideoViewHandlerImpl handler = new VideoViewHandlerImpl<>(
        "ZmUserVideoViewHandler" + TAG);

    public ActiveUserVideoViewProxy(String name) {
        super(name);
    }

    private void registerCmdObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        // No conference command observers are needed for this view
        SparseArray<Observer> cmds = new SparseArray<>();
        observerRegistry.addConfCmdObservers(activity, lifecycleOwner, cmds);
    }

    private void registerLiveDataObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfLiveDataType, Observer> liveData = new HashMap<>();
        // A change in raise-hand tip or toolbar visibility only changes the space left for the
        // video, so the view just recomputes its layout. A null value is reported and nothing else
        // happens.
        liveData.put(ZmConfLiveDataType.ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                if (isVisible == null) {
                    ErrorReporter.report("ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY");
                } else {
                    ZMLog.d(getTag(), "ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY");
                    ZmActiveUserVideoView zmActiveUserVideoView = getRenderView();
                    if (zmActiveUserVideoView != null) {
                        zmActiveUserVideoView.updateLayout();
                    }
                }
            }
        });
        // Toolbar visibility affects the whole scene, so the scene model for the current activity
        // is refreshed before this view re-lays itself out. If the model lookup returns null, only
        // the layout step runs.
        liveData.put(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                ZMLog.d(TAG, "onChanged: ON_TOOLBAR_VISIBILITY");
                if (isVisible == null) {
                    ErrorReporter.report("ON_TOOLBAR_VISIBILITY");
                } else {
                    VideoSceneModel videoSceneModel =
                        (VideoSceneModel)ConfViewModelFactory.getInstance().getViewModel(getActivity(), VideoSceneModel.class.getName());
                    if (videoSceneModel != null) {
                        videoSceneModel.refreshScene();
                    }
                    ZmActiveUserVideoView zmActiveUserVideoView = getRenderView();
                    if (zmActiveUserVideoView != null) {
                        zmActiveUserVideoView.updateLayout();
                    }
                }
            }
        });
        // A fold change takes the same path as toolbar visibility: refresh the scene, then update
        // this view's layout. The Boolean is only checked for null and its value is never read.
        liveData.put(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                ZMLog.d(TAG, "onChanged: ON_FOLD_STATUS_CHANGE");
                if (flag == null) {
                    ErrorReporter.report("ON_FOLD_STATUS_CHANGE");
                } else {
                    VideoSceneModel videoSceneModel =
                        (VideoSceneModel)ConfViewModelFactory.getInstance().getViewModel(getActivity(), VideoSceneModel.class.getName());
                    if (videoSceneModel != null) {
                        videoSceneModel.refreshScene();
                    }
                    ZmActiveUserVideoView zmActiveUserVideoView = getRenderView();
                    if (zmActiveUserVideoView != null) {
                        zmActiveUserVideoView.updateLayout();
                    }
                }
            }
        });
        observerRegistry.addConfLiveDataObservers(activity, lifecycleOwner, liveData);
    }

    private void registerUiCmdObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfUICmdType, Observer> uiCmds = new HashMap<>();
        // When a backsplash download reports true, the backsplash currently held by
        // MeetingBackgroundUtils is applied to the view. A false result leaves the view unchanged.
        uiCmds.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("BACKSPLASH_DOWNLOAD_RESULT");
                    return;
                }
                if (!result) {
                    return;
                }
                ZmActiveUserVideoView zmActiveVideoView = getRenderView();
                if (zmActiveVideoView != null) {
                    zmActiveVideoView.setBacksplash(MeetingBackgroundUtils.getBacksplash());
                }
            }
        });
        uiCmds.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("SETTING_STATUS_CHANGED");
                } else {
                    // This only starts a refresh with 0L and true. Applying a backsplash to the
                    // view happens solely in the BACKSPLASH_DOWNLOAD_RESULT observer above.
                    MeetingBackgroundUtils.refreshBacksplash(0L, true);
                }
            }
        });
        observerRegistry.addConfUICmdObservers(activity, lifecycleOwner, uiCmds);
    }

    /**
     * Restarts the bound view for the user it is already showing. The arguments are read from the
     * view after stopRunning returns, so the restart targets the same user only if the view still
     * reports that instance type and id at that point. With no view bound, nothing happens.
     */
    @Override
    public void restartRunning() {
        ZmActiveUserVideoView renderView = getRenderView();
        if (renderView == null) {
            return;
        }
        renderView.stopRunning();
        renderView.startRunning(renderView.getConfInstType(),
            renderView.getUserId());
    }

    /**
     * The handler's observers are added before this class's three groups, and every group uses the
     * same activity and lifecycle owner.
     */
    @Override
    public void registerObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        handler.registerObservers(activity, lifecycleOwner);
        registerCmdObservers(activity, lifecycleOwner);
        registerLiveDataObservers(activity, lifecycleOwner);
        registerUiCmdObservers(activity, lifecycleOwner);
    }

    @Override
    public void bindView(T view) {
        // The base class keeps the view for getRenderView(). The handler gets the same view, so
        // layout changes made here and rendering work done by the handler act on one object.
        super.bindView(view);
        handler.bindView(view);
    }

    @Override
    public void setConfUnits(List<ConfUnitData> confUnits) {
        // Units, key, enabled state and refresh are held only by the handler, and this proxy keeps
        // no copy.
        handler.setConfUnits(confUnits);
    }

    @Override
    public void setUserKey(UserVideoKey userKey) {
        handler.setUserKey(userKey);
    }

    @Override
    public void setEnabled(boolean enabled) {
        handler.setEnabled(enabled);
    }

    @Override
    public void refresh() {
        handler.refresh();
    }

    @Override
    public void notifyWatermarkStatusChanged() {
        // The change is passed to the listener from getWatermarkListener. With no listener set,
        // the call does nothing.
        WatermarkListener listener = getWatermarkListener();
        if (listener == null) return;
        listener.onWatermarkStatusChanged();
    }

    /**
     * Turns the rendering unit's extensions on or off with the flag as given. Nothing happens if
     * no view is bound or the view has no rendering unit yet.
     */
    public void setExtensionsActive(boolean active) {
        ZmActiveUserVideoView renderView = getRenderView();
        if (renderView == null) {
            return;
        }
        RenderingUnit unit = renderView.getRenderingUnit();
        if (unit == null) {
            return;
        }
        unit.startOrStopExtensions(active);
    }

    /**
     * Builds a new key from the bound view, not from the key given to setUserKey, so it reflects
     * the user the view is actually running. Returns null before bindView.
     */
    @Override
    public UserVideoKey getUserKey() {
        ZmActiveUserVideoView renderView = getRenderView();
        if (renderView == null) {
            return null;
        }
        return new UserVideoKey(renderView.getConfInstType(),
            renderView.getUserId());
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.onDestroy();
    }
}
