/*
 * Static helpers that write every message to Android's log under one fixed tag. Several names
 * share a level: log and info write at info, verbose and trace at verbose, d and debug at debug,
 * and e and error at error.
 */
package logging;

import android.util.Log;

/**
 * The app's one log: every level writes to Android's log under one tag.
 */
public final class Logger {

    public static final String TAG = "OzLotto";

    private Logger() {
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null", so Log is never handed null.
        Log.i(TAG, String.valueOf(message));
    }

    public static void verbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void trace(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        debug(message);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        error(message);
    }
}
