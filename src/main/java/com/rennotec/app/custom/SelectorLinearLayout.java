/*
 * LinearLayout that draws the listSelector drawable from its attributes over its children, giving
 * the whole row pressed and focused feedback. The drawable follows the view's state, touch hotspot
 * and size. When no selector is set, all these hooks do nothing extra.
 */
package com.rennotec.app.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelectorLinearLayout extends LinearLayout {

    private static final int[] listSelectorAttrs = new int[]{
            android.R.attr.listSelector
    };

    private final Drawable selector;

    public SelectorLinearLayout(Context context) {
        this(context, null);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, listSelectorAttrs, 0, 0);
        selector = ta.getDrawable(0);
        ta.recycle();
        if (selector != null) {
            // A LinearLayout with no background skips drawing by default; clearing that flag makes
            // draw run. The callback lets the drawable's invalidations redraw this view.
            setWillNotDraw(false);
            selector.setCallback(this);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (selector != null && selector.isStateful()) {
            selector.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (selector != null) selector.jumpToCurrentState();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Hotspots exist from Lollipop on, so older versions return before touching the API.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        super.drawableHotspotChanged(x, y);
        if (selector != null) {
            selector.setHotspot(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super places the selector above the children. The bounds are reset on each
        // draw so the selector covers the current size.
        super.draw(canvas);
        if (selector != null) {
            selector.setBounds(0, 0, getWidth(), getHeight());
            selector.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the selector here lets its state animations invalidate and redraw this view.
        return who == selector || super.verifyDrawable(who);
    }
}
