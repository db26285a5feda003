package app.utils;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The cards' times: the API's start time reformatted (or kept when it is in another form), durations. */
public class DateFormatterTest {

    @Test
    public void formatsTheApiTimesAndDurations() {
        Locale.setDefault(Locale.US);
        assertEquals("5 Mar 2024, 2:30 PM", DateFormatter.formatLectureTime("2024-03-05 14:30:00"));
        assertEquals("5 Mar 2024", DateFormatter.formatLectureDate("2024-03-05 14:30:00"));
        assertEquals("yesterday", DateFormatter.formatLectureTime("yesterday"));
        assertEquals("1:02:03", DateFormatter.formatDuration(3723000));
        assertEquals("7:05", DateFormatter.formatDuration(425000));
    }
}
