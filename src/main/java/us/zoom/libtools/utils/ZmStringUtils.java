/*
 * String checks used by the conference screens.
 */
package us.zoom.libtools.utils;

import androidx.annotation.Nullable;

public final class ZmStringUtils {
    private ZmStringUtils() {
    }

    public static boolean isEmptyOrNull(@Nullable String text) {
        return text == null || text.isEmpty();
    }
}
