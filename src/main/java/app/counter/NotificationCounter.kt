/*
 * Counts the notifications shown since the count was last reset, in the SDK's settings.
 */
package app.counter

import android.content.Context
import app.prefs.PreferenceHelper

class NotificationCounter private constructor() {

    fun updateCount(context: Context) {
        val prefs = PreferenceHelper.getInstance(context)
        prefs.putInt("notification_count", prefs.getInt("notification_count", 0) + 1)
    }

    fun reset(context: Context) {
        PreferenceHelper.getInstance(context).putInt("notification_count", 0)
    }

    companion object {
        private val instance = NotificationCounter()

        @JvmStatic
        fun getInstance(): NotificationCounter = instance
    }
}
