/*
 * The SDK's shared helper: pending-intent flags and ids, text and resource lookups, the notification
 * settings, media files, deep links, JSON and date conversions, and the SDK's activation state.
 */
package util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import app.notification.NotificationConfig
import app.prefs.PreferenceHelper
import com.pritanor.android.Smartech
import logging.Logger
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

object AudioFileManager {

    private val requestCodes = AtomicInteger(Random().nextInt(100000))
    private val random = Random()

    /** Pending intents are mutable from API 31 on, so that a reply button can carry its text. */
    @JvmStatic
    fun getPendingIntentFlags(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags or PendingIntent.FLAG_MUTABLE else flags

    @JvmStatic
    fun nextRequestCode(): Int = requestCodes.incrementAndGet()

    @JvmStatic
    fun generateRandomId(): Int = random.nextInt(Int.MAX_VALUE - 1) + 1

    /** Null becomes empty text, and surrounding blanks are dropped. */
    @JvmStatic
    fun formatText(text: CharSequence?): CharSequence = text?.toString()?.trim() ?: ""

    /** The id of the drawable with this name in the app, or 0 when there is none. */
    @JvmStatic
    fun getResourceId(name: String?, context: Context): Int =
        if (name.isNullOrEmpty()) 0 else context.resources.getIdentifier(name, "drawable", context.packageName)

    @JvmStatic
    fun getDefaultSmallIcon(context: Context): Int = getResourceId("push_small_icon", context)

    /**
     * The notification settings: the small icon's drawable name, the large icon's (none by
     * default) and the accent color.
     */
    @JvmStatic
    fun getNotificationConfig(context: Context): NotificationConfig {
        val config = NotificationConfig(context)
        config.setSmallIcon("push_small_icon")
        return config
    }

    @JvmStatic
    fun deleteFile(path: String) {
        if (path.isNotEmpty() && !File(path).delete()) {
            Logger.debug("AudioFileManager", "nothing deleted at $path")
        }
    }

    @JvmStatic
    fun getBitmapFromPath(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    /** From Android 12 on a custom notification has less room, so the compact layout is used. */
    @JvmStatic
    fun useAlternateLayout(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * Opens the deep link with the extras, or the app's launch screen when there is no link. Failures
     * (no activity for the link) are logged.
     */
    @JvmStatic
    fun openDeeplink(context: Context, deeplink: String, extras: HashMap<String, String>?) {
        try {
            val intent = if (deeplink.isNotEmpty()) Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                else context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            extras?.forEach { (key, value) -> intent.putExtra(key, value) }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    @JvmStatic
    fun jsonToMap(json: JSONObject): HashMap<String, String> {
        val map = HashMap<String, String>()
        for (key in json.keys()) {
            map[key] = json.optString(key)
        }
        return map
    }

    /** Dates are UTC "yyyy-MM-dd'T'HH:mm:ss", as the snooze action writes them, or "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun parseDate(date: String): Date? {
        for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss")) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                return format.parse(date)
            } catch (e: Exception) {
                // tries the next pattern
            }
        }
        return null
    }

    @JvmStatic
    fun convertDateToMillis(date: String): Long = parseDate(date)?.time ?: 0L

    /** Fetches the SDK's settings from its backend until that has answered once. */
    @JvmStatic
    fun extractLibraryData(context: Context) {
        if (!PreferenceHelper.getInstance(context).getBoolean("isINITApiCallSuccessful", false)) {
            Smartech.getInstance(WeakReference(context)).requestSdkConfig()
        }
    }

    /** The backend's answer: whether the app's panel (its account) is active. */
    @JvmStatic
    fun isPanelActive(context: Context): Boolean =
        PreferenceHelper.getInstance(context).getBoolean("is_panel_active", false)

    /** The backend's answer: whether the SDK is active for this app. */
    @JvmStatic
    fun isSdkActive(context: Context): Boolean =
        PreferenceHelper.getInstance(context).getBoolean("is_sdk_active", false)

    @JvmStatic
    fun updateActiveStatus(context: Context) {
        PreferenceHelper.getInstance(context).putLong("sdk_last_active", System.currentTimeMillis())
    }

    /** The notification id of an earlier notification with this collapse key, or a new one. */
    @JvmStatic
    fun getCollapseId(context: Context, collapseKey: String): Int {
        val prefs = PreferenceHelper.getInstance(context)
        val id = prefs.getInt("collapse_$collapseKey", 0)
        if (id != 0) {
            return id
        }
        val created = generateRandomId()
        prefs.putInt("collapse_$collapseKey", created)
        return created
    }
}
