/*
 * Dates the deep-link screen keeps between runs (when its onboarding was first shown, when links
 * were first used), in the app's shared preferences by key.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Date;

public class DeepLinkStorageRepository {
    private final SharedPreferences preferences;

    public DeepLinkStorageRepository(Context context) {
        preferences = context.getSharedPreferences("deeplink_storage", Context.MODE_PRIVATE);
    }

    @Nullable
    public Date getDate(String key) {
        return preferences.contains(key) ? new Date(preferences.getLong(key, 0L)) : null;
    }

    public void setDate(String key, Date date) {
        preferences.edit().putLong(key, date.getTime()).apply();
    }
}
