/*
 * The conference part's one error reporter: an observer that gets a null payload, or finds its
 * screen gone, reports the event's name here, and the report goes to the log.
 */
package us.zoom.libtools.utils;

import android.util.Log;

public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(String what) {
        Log.w(TAG, "missing data or screen for " + what);
    }
}
