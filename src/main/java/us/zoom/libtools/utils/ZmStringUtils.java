/*
 * String checks used by the conference screens and in-meeting dialogs.
 */
package us.zoom.libtools.utils;

import androidx.annotation.Nullable;

public final class ZmStringUtils {
    private ZmStringUtils() {
    }

    public static boolean isEmptyOrNull(@Nullable String text) {
        return text == null || text.isEmpty();
    }

    /** Both null, or equal. */
    public static boolean isSameString(@Nullable String first, @Nullable String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The text, or "" for null. */
    public static String safeString(@Nullable String text) {
        return text == null ? "" : text;
    }
}
