/*
 * Menu ids of the live lecture, as aliases of the generated R.
 */
package app.resources;

public final class ResourceMenus {
    public static final int chatMenu = R.menu.chat_menu;
}
