/*
 * Keeps one long value in a private preferences file through static helpers, and reads zero when
 * it was never set. Both helpers go through the application context.
 */
package com.rennotec.app;

import android.content.Context;
import android.content.SharedPreferences;

public class TimePrefs {

    private static String PREFS_NAME = "secugenvpntimeprefs";
    private static String timeKey = "pref_time";

    public static long getTime(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(timeKey, 0);
    }


    public static void setTime(Context ctx, long time) {

        // Negative input is clamped, so -5 is stored as 0.
        if (time < 0)
            time = 0;

        final SharedPreferences.Editor prefsPrivateEditor = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.putLong(timeKey, time);
        // commit writes synchronously before returning.
        prefsPrivateEditor.commit();
    }
}
