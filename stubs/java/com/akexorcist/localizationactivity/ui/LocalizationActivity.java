// Stand-in for the LocalizationActivity library's base activity: each activity starts in the
// stored language; setLocale stores a new one, applies it app-wide and recreates the activity.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.akexorcist.localizationactivity.a.c;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new c(base).b(base));
    }

    public void setLocale(String code) {
        boolean changed = !code.equals(getCurrentLocale().getLanguage());
        c.store(this, code);
        new c(this).a(getApplicationContext());
        if (changed) {
            recreate();
        }
    }

    public Locale getCurrentLocale() {
        return getResources().getConfiguration().getLocales().get(0);
    }
}
