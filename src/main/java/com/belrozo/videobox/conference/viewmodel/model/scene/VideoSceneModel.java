/*
 * The video scene: refreshScene asks the meeting's scene to lay its videos out again and
 * re-subscribe its gallery (after the toolbar shows or hides, or the device folds); the scene
 * observes getSceneRefresh.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;

public class VideoSceneModel extends ZmBaseViewModel {
    private final MutableLiveData<Integer> sceneRefresh = new MutableLiveData<>();
    private int refreshes;

    public void refreshScene() {
        sceneRefresh.setValue(++refreshes);
    }

    public LiveData<Integer> getSceneRefresh() {
        return sceneRefresh;
    }

    @Override
    protected String getTag() {
        return "VideoSceneModel";
    }
}
