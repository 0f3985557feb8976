/*
 * Tab-style button that inflates an icon, a label and a header strip, and takes its text, icon and
 * selectable flag from XML attributes. The checked state drives the look: checked tints the icon
 * and label with the active colour and shows the header, while unchecked uses grey and hides the
 * header. A touch can only check a selectable button, and doing so notifies the OnCheckedListener.
 * Unchecking happens only through setChecked, which does not notify.
 */
package com.rennotec.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotec.app.R;

public class BottomButton extends LinearLayout {

    TextView label;
    ImageView icon;
    View header;
    OnCheckedListener listener;
    private View view;
    boolean selectable = false;
    boolean checked = false;

    private String text = "";
    private final Drawable iconDrawable;

    int activeColor = Color.parseColor("#5FACFF");
    int inactiveColor = Color.parseColor("#777777");

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before init because init applies text and iconDrawable to the
        // inflated views. The recycle call in finally releases the TypedArray even if reading
        // throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BottomButton, 0, 0);
        try {
            text = array.getString(R.styleable.BottomButton_text);
            iconDrawable = array.getDrawable(R.styleable.BottomButton_icon);
            selectable = array.getBoolean(R.styleable.BottomButton_selectable, false);
        } finally {
            array.recycle();
        }
        init(context);
    }

    public void setOnCheckedListener(OnCheckedListener l) {
        listener = l;
    }

    private void init(Context context) {
        view = inflate(context, R.layout.layout_bottom_button, this);
        // If a child view is missing from the layout, the NullPointerException is printed and the
        // remaining setup steps are skipped.
        try {
            label = (TextView) view.findViewById(R.id.textName);
            icon = (ImageView) view.findViewById(R.id.imageData);
            header = view.findViewById(R.id.viewHeader);
            icon.setImageDrawable(iconDrawable);
            label.setText(text);
            updateState();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This acts when the finger lifts. The event is passed to super in every case, so children
        // and click handling still receive it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (selectable && !checked) {
                checked = true;
                updateState();
                listener.onChecked(checked);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateState() {
        if (checked) {
            // SRC_IN keeps the icon's shape from its alpha channel and replaces its colours with
            // the tint.
            icon.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
            label.setTextColor(activeColor);
            header.setVisibility(VISIBLE);
        } else {
            icon.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
            label.setTextColor(inactiveColor);
            header.setVisibility(GONE);
        }
    }

    public void setChecked(boolean c) {
        if (checked != c) {
            checked = c;
            updateState();
        }
    }

    public interface OnCheckedListener {
        void onChecked(boolean c);
    }
}
