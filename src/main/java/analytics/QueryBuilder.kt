/*
 * Builds the query string of the SDK's backend requests: the app id, the user's identity and the
 * platform, each URL-encoded.
 */
package analytics

import android.content.Context
import app.prefs.PreferenceHelper
import java.net.URLEncoder

class QueryBuilder(private val context: Context) {

    fun buildQuery(): String {
        val prefs = PreferenceHelper.getInstance(context)
        val params = linkedMapOf("appid" to prefs.getString("app_id"), "identity" to prefs.getString("smt_user_identity"),
            "os" to "android")
        return params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
    }
}
