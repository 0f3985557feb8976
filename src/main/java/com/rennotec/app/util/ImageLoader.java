/*
 * Loads an image into an ImageView, either from a URL or from a local file path. An empty input,
 * an image still loading and a failed load all show the ic_empty drawable. Any string that
 * contains "http:" or "https:" anywhere is loaded as remote. Anything else is treated as a File
 * and is fitted and centre-cropped.
 */
package com.rennotec.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.rennotec.app.MyApp;
import com.rennotec.app.R;

import java.io.File;

public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        Context context = MyApp.getSharedInstance();

        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_empty);
        } else if (url.contains("http:") || url.contains("https:")) {
            ImageRequestFactory.get(context).load(url)
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty).into(imageView);
        } else {
            File file = new File(url);

            ImageRequestFactory.get(context).load(file).fit().centerCrop()
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .into(imageView);
        }
    }
}
