/*
 * View ids by the names the code reads.
 */
package app.resources;

public final class ViewIds {
    // push SDK
    public static final int TITLE = R.id.expandableTitle;
    public static final int BODY = R.id.expandableBody;
    public static final int IMAGE = R.id.expandableImage;
}
