/*
 * Thin static wrappers over android.util.Log. The log and info methods both write at info level,
 * logDebug writes at debug level, and logWarn, logWarning and warn all write at warning level, so
 * these names differ only in spelling.
 */
package logging;

import android.util.Log;

/**
 * The printer code's tagged log; every call goes to android.util.Log under the given tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
