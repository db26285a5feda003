/*
 * The meeting scene's state: whether it is in a special scene now, and the UI info of the scene
 * being switched to (null when none). This app has no scene switcher, so the meeting stays in its
 * normal scene.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

public class SceneState {
    public boolean isInSpecialScene() {
        return false;
    }

    @Nullable
    public ZmSceneUIInfo getSceneUIInfo() {
        return null;
    }
}
