// Stand-in for the Android support library's ActionBar under its shrunk member names, over
// the framework android.app.ActionBar: a = show home icon / title text, b = up arrow,
// c = home button enabled, d = show title, e = show custom view.
package android.support.v7.app;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    public void b(boolean up) {
        if (up) {
            // The toolbar-backed bar has no default arrow: take the theme's.
            TypedArray a = bar.getThemedContext().obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
            Drawable arrow = a.getDrawable(0);
            a.recycle();
            if (arrow != null) {
                bar.setHomeAsUpIndicator(arrow);
            }
        }
        bar.setDisplayHomeAsUpEnabled(up);
    }

    public void c(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void d(boolean show) {
        bar.setDisplayShowTitleEnabled(show);
    }

    public void e(boolean show) {
        bar.setDisplayShowCustomEnabled(show);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
