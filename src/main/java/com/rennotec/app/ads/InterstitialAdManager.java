/*
 * Keeps one interstitial ad in static state shared across the app and shows it only to users who
 * are not premium. init builds and preloads the ad once. The ad's listener reloads after each
 * dismissal and reports the close to whichever AdCloseListener is stored at that moment.
 * showIfAllowed shows the ad without a callback, or starts a load when none is ready.
 * showWithListener calls back with false at once when it cannot show, so the caller's flow
 * continues either way.
 */
package com.rennotec.app.ads;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.rennotec.app.data.AppData;

public class InterstitialAdManager {

    public interface AdCloseListener {
        void onClosed(boolean anyAdShown);
    }

    private static InterstitialAd interstitialAd;
    private static AdCloseListener listener;
    /**
     * Set when load issues a request and cleared on load success or error. Only showIfAllowed
     * reads it, to avoid starting a second request while one is pending.
     */
    private static boolean loading;

    public static void init(Activity activity) {
        // Repeated calls keep the first ad and its listener, so the ad stays bound to the Activity
        // passed on the first call.
        if (interstitialAd != null) return;
        interstitialAd = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("AdInterstitial", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("AdInterstitial", "Interstitial ad dismissed.");
                // The reload is requested before the listener is notified, so a fresh ad starts
                // loading as soon as the shown one closes.
                load();
                if (listener!=null) {
                    listener.onClosed(true);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdInterstitial", "Interstitial ad failed to load: " + adError.getErrorMessage());
                loading = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("AdInterstitial", "Interstitial ad is loaded and ready to be displayed!");
                loading = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("AdInterstitial", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("AdInterstitial", "Interstitial ad impression logged!");
            }
        });
        load();
    }

    /**
     * Clears the static reference, so a later init() creates a new ad.
     */
    public static void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public static void load() {
        if (interstitialAd == null) return;
        if (interstitialAd.isAdLoaded()) {
            return;
        }
        interstitialAd.loadAd();
        loading = true;
    }

    public static void showIfAllowed() {
        if (AppData.getUser().isPremium()) return;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // Clearing the listener stops a callback left by an earlier showWithListener from
            // firing when this ad closes.
            listener = null;
            interstitialAd.show();
        } else if(interstitialAd != null && !interstitialAd.isAdLoaded() && !loading){
            interstitialAd.loadAd();
        }
    }

    public static void showWithListener(AdCloseListener listener) {
        if (AppData.getUser().isPremium() || interstitialAd == null || !interstitialAd.isAdLoaded()) {
            if (listener != null) {
                listener.onClosed(false);
            }
        } else {
            InterstitialAdManager.listener = listener;
            interstitialAd.show();
        }
    }
}
