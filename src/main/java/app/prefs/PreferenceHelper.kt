/*
 * The SDK's settings, kept in one SharedPreferences file (or the named one): typed reads with
 * defaults and writes that are applied at once.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Each getInstance call wraps a new helper, but Android returns the same SharedPreferences object
 * for the same file name within a process, so all helpers for one name see the same values.
 */
class PreferenceHelper private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)
    /**
     * The ?: def also covers a key that was stored as null, so callers never get null.
     */
    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    /**
     * apply() updates memory at once and writes to disk in the background. Passing a null value
     * removes the key.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()

    companion object {
        // A null name selects "smt_preferences". Using the application context keeps no activity
        // alive through the preferences.
        @JvmStatic
        fun getInstance(context: Context, name: String? = null): PreferenceHelper =
            PreferenceHelper(context.applicationContext.getSharedPreferences(name ?: "smt_preferences", Context.MODE_PRIVATE))
    }
}
