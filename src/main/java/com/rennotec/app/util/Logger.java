package com.rennotec.app.util;

public class Logger {

    /**
     * All methods are empty, so every log call is discarded whatever the level.
     */
    public static void logInfo(String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logVerbose(String tag, String message) {
    }
}
