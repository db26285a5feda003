/*
 * The app's settings, kept in one SharedPreferences file: the institute server's base URL (the
 * "instance" an embedding app may hand in), the signed-in user's token, institute and user type,
 * whether questions are on, the server type ("local" or "cloud") and the download quality
 * (0 highest, 1 middle, 2 lowest).
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privitia.lecturecapturelib.models.UserProfile;

public final class Prefs {

    private static final String FILE = "lecture_settings";
    private static final String BASE_URL = "base_url";
    /** Until an instance is set, requests go to this placeholder host. */
    private static final String DEFAULT_BASE_URL = "https://lectures.example";

    private Prefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getBaseUrl(Context context) {
        return prefs(context).getString(BASE_URL, DEFAULT_BASE_URL);
    }

    /** The instance is the base URL of the institute's server, which every request then uses. */
    public static void setInstance(Context context, String instance) {
        prefs(context).edit().putString(BASE_URL, instance).apply();
    }

    /** Keeps the settings the signed-in user's profile carries: institute, user type, questions. */
    public static void saveProfile(Context context, UserProfile profile) {
        prefs(context).edit().putString("institute", profile.getInstitute())
                .putString("user_type", String.valueOf(profile.getUserType()))
                .putInt("questions_setting", profile.getQuestions()).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static int getQuestionsSetting(Context context) {
        return prefs(context).getInt("questions_setting", 0);
    }

    public static String getServerType(Context context) {
        return prefs(context).getString("server_type", "cloud");
    }

    public static int getDownloadQuality(Context context) {
        return prefs(context).getInt("download_quality", 0);
    }

    public static String getInstitute(Context context) {
        return prefs(context).getString("institute", "");
    }

    public static String getUserType(Context context) {
        return prefs(context).getString("user_type", "");
    }
}
