// Stand-in for the Zendesk SDK's logger (shrunk name a_2): a switch for the chat SDK's log lines.
package com.zendesk.b;

import android.util.Log;

public class a_2 {
    private static boolean enabled;

    public static void a(boolean on) {
        enabled = on;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d("ZopimChat", message);
        }
    }
}
