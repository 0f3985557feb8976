/*
 * Mutable static fields shared across the whole process: server URLs, a version, a support number
 * and details of the last message. Nothing here persists or synchronises them.
 */
package com.rennotec.app.firebase;

public class AppState {

    public static String serverUrl = "";
    public static String serverUrlHttps = "";
    public static long version = 0;

    public static String supportPhone = "+10000000000";

    public static String lastMessage = "";
    public static int lastSeverity = -1;
    public static String lastSource = "";
    public static long flagHttps = 0;
}
