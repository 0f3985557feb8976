// Stand-in for Facebook Audience Network's NativeAd: loadAd() reports loaded on the main thread.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdView.reportLoaded(this, listener);
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
