/*
 * The meeting as the scene shows it: the scene state (a special scene, such as a shared screen
 * or driving mode, moves toasts and closes some alerts).
 */
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;
import us.zoom.proguard.SceneState;

public class RemoteSession extends ZmBaseViewModel {
    private final SceneState sceneState = new SceneState();

    public SceneState getSceneState() {
        return sceneState;
    }

    @Override
    protected String getTag() {
        return "RemoteSession";
    }
}
