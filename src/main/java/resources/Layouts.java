/*
 * Layout ids of the live lecture's permission rows, as aliases of the generated R.
 */
package resources;

import app.resources.R;

public final class Layouts {
    public static final int permissionItem = R.layout.permission_item;
}
