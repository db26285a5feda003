/*
 * Drawable ids that VideoPlaybackView reads, as aliases of the generated R.
 */
package resources;

import app.resources.R;

public final class ResourceDrawables {
    private ResourceDrawables() {
    }

    public static final int resIdFullScreenEnter = R.drawable.full_screen_enter;
    public static final int resIdFullScreenExit = R.drawable.full_screen_exit;
    public static final int resIdPauseIcon = R.drawable.pause_icon;
    public static final int resIdPlayIcon = R.drawable.play_icon;
}
