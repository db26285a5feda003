/*
 * The device's id for the playback reports (Settings.Secure.ANDROID_ID).
 */
package app.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDetails(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
