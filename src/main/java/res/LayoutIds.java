/*
 * Layout ids by the names VideoPlayerActivity reads.
 */
package res;

import app.resources.R;

public final class LayoutIds {
    public static final int activity_video_player = R.layout.activity_video_player;
    public static final int error_dialog = R.layout.error_dialog;
}
