/*
 * Drawable id of the reply action's icon.
 */
package hh;

import app.resources.R;

public final class DrawableIds {
    public static final int ic_reply = R.drawable.ic_reply;
}
