package com.rennotec.app.firebase;

public class AppState {

    /**
     * Process-wide mutable state shared through static fields; values reset when the process
     * restarts.
     */
    public static String statusText = "";
    public static String statusDetail = "";
    public static long statusTime = 0;

    public static String supportPhone = "+10000000000";

    public static String lastMessage = "";
    /**
     * -1 means no message has been recorded yet.
     */
    public static int lastSeverity = -1;
    public static String lastSource = "";
    public static long lastUpdated = 0;
}
