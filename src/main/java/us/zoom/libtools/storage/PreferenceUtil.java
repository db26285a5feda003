/*
 * The conference part's stored settings (the app's default shared preferences), such as the
 * "screen_name" and "email" a user last entered.
 */
package us.zoom.libtools.storage;

import android.preference.PreferenceManager;

import com.belrozo.videobox.VideoBoxApplication;

public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    public static String readStringValue(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(VideoBoxApplication.getNonNullInstance())
                .getString(key, defaultValue);
    }
}
