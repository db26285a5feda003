/*
 * The names of the SDK's event ids, as the backend receives them.
 */
package analytics

class EventTypeMapper {
    companion object {
        const val RECEIVED = 7
        const val DISPLAYED = 8
        const val CLICKED = 9
        const val DISMISSED = 10
        const val SCHEDULED = 11
        const val INBOX = 12

        /**
         * Ids 7 to 12 are matched through the constants above and 19, 86 and 88 as bare numbers;
         * any other id falls through to "event_" followed by the id, so 42 is sent as "event_42".
         */
        @JvmStatic
        fun getEventName(eventId: Int): String = when (eventId) {
            RECEIVED -> "pnReceived"
            DISPLAYED -> "pnDisplayed"
            CLICKED -> "pnClicked"
            DISMISSED -> "pnDismissed"
            SCHEDULED -> "pnScheduled"
            INBOX -> "inboxStatus"
            19 -> "pnReply"
            86 -> "pnTokenGenerated"
            88 -> "pnTokenRefreshed"
            else -> "event_$eventId"
        }
    }
}
