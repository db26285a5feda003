/*
 * Whether the app holds a runtime permission.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Compares ContextCompat.checkSelfPermission's answer with PERMISSION_GRANTED, so any other
 * answer, such as a denied permission, gives false; the class holds no state and cannot be
 * instantiated.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
