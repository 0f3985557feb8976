// Stand-in for the Android support library's ActionBar, over the framework android.app.ActionBar.
package android.support.v7.app;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    public void setDisplayHomeAsUpEnabled(boolean up) {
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

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        bar.setDisplayShowTitleEnabled(show);
    }

    public void setDisplayShowCustomEnabled(boolean show) {
        bar.setDisplayShowCustomEnabled(show);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
