// Stand-in for the Android support library's CardView: a FrameLayout drawn as a white rounded card
// with a thin edge and a small elevation (an android:background in XML is kept instead).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(4 * density);
            card.setStroke(Math.max(1, Math.round(density)), 0x1f000000);
            setBackground(card);
        }
        setElevation(2 * density);
    }
}
