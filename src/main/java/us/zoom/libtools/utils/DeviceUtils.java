/*
 * Device facts for the conference part: a tablet is a screen whose smallest width is 600dp or more.
 */
package us.zoom.libtools.utils;

import android.content.Context;

import androidx.annotation.Nullable;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet(@Nullable Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
