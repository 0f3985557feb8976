// Stand-in for the Zendesk SDK's Logger: a switch for the chat SDK's log lines.
package com.zendesk.logger;

import android.util.Log;

public class Logger {
    private static boolean enabled;

    public static void setLoggable(boolean on) {
        enabled = on;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d("ZopimChat", message);
        }
    }
}
