// Stand-in for the LocalizationActivity library's LocalizationApplicationDelegate: the chosen
// language lives in SharedPreferences; getApplicationContext(context) wraps a context in it,
// onConfigurationChanged(context) puts it back into a context's resources.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocalizationApplicationDelegate {

    private static final String PREFS = "localization";
    private static final String KEY = "language";

    /** The context is passed again to each call, so nothing is kept here. */
    public LocalizationApplicationDelegate(Context context) {
    }

    public Context getApplicationContext(Context base) {
        String code = stored(base);
        if (code == null || code.equals(base.getResources().getConfiguration().getLocales().get(0).getLanguage())) {
            return base;
        }
        Locale.setDefault(new Locale(code));
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(code));
        return base.createConfigurationContext(config);
    }

    public void onConfigurationChanged(Context context) {
        String code = stored(context);
        if (code == null) {
            return;
        }
        Locale.setDefault(new Locale(code));
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(code));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static String stored(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void store(Context context, String code) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, code).apply();
    }
}
