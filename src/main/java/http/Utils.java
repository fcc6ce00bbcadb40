/*
 * Writes Android log messages at error or debug level, and tests whether a string is non-null and
 * non-empty.
 */
package http;

import android.util.Log;

public class Utils {
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static boolean hasValue(String value) {
        return value != null && !value.isEmpty();
    }
}
