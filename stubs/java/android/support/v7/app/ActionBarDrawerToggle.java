// Stand-in for the Android support library's ActionBarDrawerToggle: syncState() puts a
// three-bar icon on the toolbar that opens the start drawer, or closes it when open.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openText;
    private final int closeText;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openText, int closeText) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openText = openText;
        this.closeText = closeText;
    }

    public void syncState() {
        // With no toolbar this does nothing, whereas the library then works through the activity's
        // action bar.
        if (toolbar == null) {
            return;
        }
        // The icon is three fixed bars, unlike the library's icon, which turns into an arrow as
        // the drawer opens.
        toolbar.setNavigationIcon(new Bars(toolbar.getContext()));
        toolbar.setNavigationContentDescription(drawer.isDrawerOpen(GravityCompat.START) ? closeText : openText);
        // The click listener is set only here, so the button does nothing before syncState is
        // called; the library's constructor already sets it.
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(closeText);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(openText);
        }
    }

    /** Three horizontal bars, 24dp, in the theme's primary text colour. */
    private static class Bars extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float dp;

        Bars(Context context) {
            dp = context.getResources().getDisplayMetrics().density;
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            paint.setColor(a.getColor(0, Color.BLACK));
            a.recycle();
        }

        @Override
        public void draw(Canvas canvas) {
            for (int row = 6; row <= 16; row += 5) {
                canvas.drawRect(3 * dp, row * dp, 21 * dp, (row + 2) * dp, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return Math.round(24 * dp);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(24 * dp);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
