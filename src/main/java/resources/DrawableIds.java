/*
 * Drawable ids of the audio notification's buttons.
 */
package resources;

import app.resources.R;

public final class DrawableIds {
    public static final int pause = R.drawable.push_pause;
    public static final int play = R.drawable.push_play;
    public static final int close = R.drawable.push_close;
}
