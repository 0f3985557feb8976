/*
 * Creates a banner ad view for a given placement and size and puts it into a LinearLayout supplied
 * by the caller. The container has to be set through setContainer before show is called. show then
 * builds the view, adds it to the container, attaches a listener whose callbacks do nothing, and
 * starts loading the ad.
 */
package com.rennotec.app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAd {

    private Context context;
    private String placementId;
    private AdSize adSize;

    private LinearLayout container;
    private AdView adView;

    public BannerAd(Context context, String placementId, AdSize adSize) {
        this.context = context;
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public BannerAd setContainer(LinearLayout container) {
        this.container = container;
        return this;
    }

    public boolean show() {
        // Without a container nothing is created and false is returned. Each successful call adds
        // one more banner to the same container and replaces the stored adView reference.
        if (container == null) return false;
        AdView view = new AdView(this.context, placementId, adSize);
        this.container.addView(view);
        view.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        view.loadAd();
        adView = view;
        return true;
    }
}
