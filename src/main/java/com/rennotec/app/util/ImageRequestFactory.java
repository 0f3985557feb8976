package com.rennotec.app.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ImageRequestFactory {

    /**
     * The shared Picasso instance, which caches images across calls.
     */
    public static Picasso get(Context context) {
        // Picasso.with holds the application context, so passing an activity here does not keep it
        // alive.
        return Picasso.with(context);
    }
}
