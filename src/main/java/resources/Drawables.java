/*
 * Drawable ids of the live lecture's permission toggles, as aliases of the generated R.
 */
package resources;

import app.resources.R;

public final class Drawables {
    public static final int micIcon = R.drawable.ic_mic;
    public static final int cameraIcon = R.drawable.ic_camera;
    public static final int screenShareIcon = R.drawable.ic_screen_share;
    public static final int whiteboardIcon = R.drawable.ic_whiteboard;
}
