/*
 * The UI info of a meeting scene: whether it is a special scene.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

public class ZmSceneUIInfo {
    private final boolean specialScene;

    public ZmSceneUIInfo(boolean specialScene) {
        this.specialScene = specialScene;
    }

    public boolean isSpecialScene() {
        return specialScene;
    }
}
