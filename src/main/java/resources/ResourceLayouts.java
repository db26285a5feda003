/*
 * Layout ids that VideoPlaybackView reads, as aliases of the generated R.
 */
package resources;

import app.resources.R;

public final class ResourceLayouts {
    private ResourceLayouts() {
    }

    public static final int layoutPlayer = R.layout.layout_player;
    public static final int layoutSpinnerItem = R.layout.spinner_item_player;
    public static final int layoutSpinnerDropDown = android.R.layout.simple_spinner_dropdown_item;
}
