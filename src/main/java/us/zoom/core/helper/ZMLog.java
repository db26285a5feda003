/*
 * The conference part's log: printf-style messages to Android's log under the caller's tag.
 */
package us.zoom.core.helper;

import android.util.Log;

public final class ZMLog {
    private ZMLog() {
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String tag, Throwable error, String message) {
        Log.e(tag, message, error);
    }
}
