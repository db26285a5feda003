/*
 * View ids of the live lecture's permission rows, as aliases of the generated R.
 */
package resources;

import app.resources.R;

public final class Ids {
    public static final int permissionLabel = R.id.permissionLabel;
    public static final int permissionToggle = R.id.permissionToggle;
}
