// Stand-in for Facebook Audience Network's NativeAdView: renders a native ad as a plain box (title
// and button) of the type's height in the given colours.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /**
     * The ad argument is ignored, whereas the real render shows the loaded ad's own title, media
     * and call to action instead of fixed text.
     */
    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(attributes.backgroundColor);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (type.height * context.getResources().getDisplayMetrics().density)));
        TextView title = new TextView(context);
        title.setText("Sponsored");
        title.setTextColor(attributes.titleTextColor);
        box.addView(title);
        Button button = new Button(context);
        button.setText("Learn more");
        button.setBackgroundColor(attributes.buttonColor);
        box.addView(button);
        return box;
    }
}
