/*
 * The SDK's log: every method writes one line to android.util.Log. Kotlin callers use the static
 * methods; Java callers reach the same methods through Logger.instance or Logger.INSTANCE.
 */
package logging;

import android.util.Log;

/**
 * Every method is static and writes one line through android.util.Log. The many names are aliases
 * over five levels: debug, verbose, info, warn and error. String.valueOf turns a null message into
 * the text null before it is logged.
 */
public final class Logger {
    /**
     * instance and INSTANCE are the same object, and the private constructor allows no other. The
     * object holds no state, so calling a static method through it does the same as calling it
     * directly.
     */
    public static final Logger instance = new Logger();
    public static final Logger INSTANCE = instance;
    /**
     * The tag used by the Throwable overloads, which take no tag of their own.
     */
    private static final String TAG = "PushSDK";

    private Logger() {
    }

    public static void debug(String tag, String message) { Log.d(tag, String.valueOf(message)); }
    public static void verbose(String tag, String message) { Log.v(tag, String.valueOf(message)); }
    public static void info(String tag, String message) { Log.i(tag, String.valueOf(message)); }
    public static void log(String tag, String message) { Log.i(tag, String.valueOf(message)); }
    public static void logInfo(String tag, String message) { Log.i(tag, String.valueOf(message)); }
    public static void warn(String tag, String message) { Log.w(tag, String.valueOf(message)); }
    public static void warning(String tag, String message) { Log.w(tag, String.valueOf(message)); }
    public static void logWarning(String tag, String message) { Log.w(tag, String.valueOf(message)); }
    public static void error(String tag, String message) { Log.e(tag, String.valueOf(message)); }
    public static void logError(String tag, String message) { Log.e(tag, String.valueOf(message)); }
    /**
     * The throwable's string form becomes the message, and the throwable itself is passed on so
     * that Log appends its stack trace.
     */
    public static void error(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void logException(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void printStackTrace(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void logThrowable(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void logStackTrace(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void logMessage(String tag, String message) { Log.i(tag, String.valueOf(message)); }
}
