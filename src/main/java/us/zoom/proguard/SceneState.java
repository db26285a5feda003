/*
 * The meeting scene's state: whether it is in a special scene now, and the UI info of the scene
 * being switched to (null when none).
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

public class SceneState {
    private boolean inSpecialScene;
    private ZmSceneUIInfo sceneUIInfo;

    public boolean isInSpecialScene() {
        return inSpecialScene;
    }

    @Nullable
    public ZmSceneUIInfo getSceneUIInfo() {
        return sceneUIInfo;
    }

    /** The scene switcher sets where the meeting is and which scene it is going to. */
    public void setScene(boolean inSpecialScene, @Nullable ZmSceneUIInfo sceneUIInfo) {
        this.inSpecialScene = inSpecialScene;
        this.sceneUIInfo = sceneUIInfo;
    }
}
