/*
 * Style ids of the live lecture, as aliases of the generated R.
 */
package app.resources;

public final class ResourceStyles {
    public static final int popupMenuStyle = R.style.PopupMenuStyle;
}
