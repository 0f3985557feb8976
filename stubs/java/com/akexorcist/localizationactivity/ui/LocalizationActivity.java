// Stand-in for the LocalizationActivity library's base activity: each activity starts in the
// stored language; setLocale stores a new one, applies it app-wide and recreates the activity.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new LocalizationApplicationDelegate(base).getApplicationContext(base));
    }

    public void setLocale(String code) {
        boolean changed = !code.equals(getCurrentLocale().getLanguage());
        LocalizationApplicationDelegate.store(this, code);
        new LocalizationApplicationDelegate(this).onConfigurationChanged(getApplicationContext());
        if (changed) {
            recreate();
        }
    }

    public Locale getCurrentLocale() {
        return getResources().getConfiguration().getLocales().get(0);
    }
}
