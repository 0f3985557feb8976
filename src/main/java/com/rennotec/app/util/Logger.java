/*
 * Thin static wrappers over android.util.Log, one method per level. Each passes its arguments
 * straight to the matching Log method and drops the returned byte count.
 */
package com.rennotec.app.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "OneVPN";

    /**
     * Logs under the fixed tag; the other levels take the caller's tag.
     */
    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }
}
