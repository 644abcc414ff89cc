package logging;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log: messages go to Logcat under the tag "EvleVo"; a message with arguments is a format string.
 */
public final class Logger {

    private static final String TAG = "EvleVo";

    private Logger() {
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
    }

    public static void log(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}
