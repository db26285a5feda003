/*
 * Formats the times the lecture lists and the recorded chat show. The API sends a lecture's start
 * as "yyyy-MM-dd HH:mm:ss"; a text in another form is shown as it came.
 */
package app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private static final String API_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateFormatter() {
    }

    private static String reformat(String apiTime, String pattern) {
        try {
            Date date = new SimpleDateFormat(API_FORMAT, Locale.US).parse(apiTime);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            return apiTime;
        }
    }

    /** "2024-03-05 14:30:00" gives "5 Mar 2024, 2:30 PM". */
    public static String formatLectureTime(String apiTime) {
        return reformat(apiTime, "d MMM yyyy, h:mm a");
    }

    /** "2024-03-05 14:30:00" gives "5 Mar 2024". */
    public static String formatLectureDate(String apiTime) {
        return reformat(apiTime, "d MMM yyyy");
    }

    /** 3723000 ms gives "1:02:03", 425000 ms gives "7:05". */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /** The clock time of a chat message sent at the given epoch milliseconds. */
    public static String formatChatTime(long millis) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
