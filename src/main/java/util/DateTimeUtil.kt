/*
 * Date helpers for the SDK's answers.
 */
package util

class DateTimeUtil {
    companion object {
        /** The date's epoch milliseconds (the formats AudioFileManager.parseDate reads), or 0 for none. */
        @JvmStatic
        fun parseTimestamp(date: String?): Long = if (date.isNullOrEmpty()) 0L else AudioFileManager.convertDateToMillis(date)
    }
}
