/*
 * Runs the main VPN screen. It shows the selected server's flag and country, passes connect,
 * reconnect and toggle requests to a VpnConnectionController, and binds to OpenVPNService while
 * the screen is in the foreground. On creation it sets up the cards, fetches the user level and
 * the server list, checks for an update and, when the stored location is invalid, requests one
 * from the API. A banner ad is shown first. A loaded native ad replaces the banner, and on load or
 * on failure the invite card gives way to the connection-test and slow-repair cards.
 */
package com.rennotec.app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rennotec.app.R;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.ServerOption;
import com.rennotec.app.custom.DrawerActivity;
import com.rennotec.app.callback.LatLngListener;
import com.rennotec.app.callback.LevelListener;
import com.rennotec.app.callback.ServerListListener;
import com.rennotec.app.callback.UpdateListener;
import com.rennotec.app.ads.InterstitialAdManager;
import com.rennotec.app.network.ApiCalls;
import com.rennotec.app.ui.controller.VpnConnectionController;
import com.rennotec.app.util.AppConfig;
import com.rennotec.app.util.ImageLoader;
import com.rennotec.app.util.ListUtils;
import com.rennotec.app.util.Logger;
import com.rennotec.app.util.LocationUtil;
import com.rennotec.app.util.ShareUtils;
import com.rennotec.app.model.LatLngModel;
import com.rennotec.app.model.LevelModel;
import com.rennotec.app.model.Server;
import com.rennotec.app.model.Update;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class HomeActivity extends DrawerActivity {

    private CardView selectCountryCard;
    private CardView inviteFriendCard;
    private CardView connectionTestCard;
    private CardView slowRepairCard;

    private TextView countryText;
    private ImageView flagImage;
    /**
     * Created in initViews. It is used by the slow-repair card, by refreshCountry and by
     * onActivityResult.
     */
    private VpnConnectionController connectionController;
    /**
     * Holds the binder interface of OpenVPNService. It is set when the bind made in onResume
     * connects and reset to null when the service disconnects.
     */
    private IOpenVPNServiceInternal vpnService;

    private AdView bannerAdView;
    private NativeAd nativeAd;
    /**
     * Static handle returned by getInstance(). It is assigned in onCreate, so it is null before
     * the first onCreate runs.
     */
    private static HomeActivity instance;
    /**
     * Holds a dialog only while a server-list request started with an empty pool is pending. Both
     * callbacks dismiss it and set it back to null.
     */
    private MaterialDialog loadingDialog = null;

    /**
     * Log tag used by the native ad callbacks.
     */
    private final String tag = HomeActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initViews must run first. It creates connectionController and binds flagImage and
        // countryText, which refreshCountry needs at the end of initViews.
        initViews();
        loadInitialData();

        // Set after the views exist and the first requests have started, so getInstance() returns
        // null until this point of the first onCreate.
        instance = this;

        setupAds();

        // Coordinates are requested only when the stored location is invalid. Success persists
        // them through AppData, and an error leaves the stored value unchanged.
        if(LocationUtil.isInvalid(AppData.getLocation())) {
            ApiCalls.getLatLng(new LatLngListener() {
                @Override
                public void onLatLng(LatLngModel latLng) {
                    AppData.setLocation(latLng.getLat(), latLng.getLng());
                }

                @Override
                public void onError(String error) {

                }
            });
        }

        Logger.logError("------", "" + AppData.getLocation().longitude);

        ApiCalls.checkUpdate(new UpdateListener() {
            @Override
            public void onUpdate(Update update) {
                // The dialog appears only when the reported version code is above 122: 123 shows
                // it, 122 does not. Because cancelable(false) is set, back and outside taps cannot
                // close it, and the negative button has no handler of its own.
                if (update.getVersionCode() > 122) {
                    new MaterialDialog.Builder(activity)
                            .title("Update")
                            .cancelable(false)
                            .content(update.getUpdateMessage())
                            .positiveText("Update Now")
                            .negativeText("Thanks, Later")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    ShareUtils.openPlayStore(activity);
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds on every resume and unbinds in onPause, so the binder is held only while this
        // screen is in the foreground. BIND_AUTO_CREATE creates the service if it is not already
        // running.
        try {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction("de.blinkt.openvpn.START_SERVICE");
            bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // unbindService throws IllegalArgumentException when no binding is registered, for example
        // if the bind in onResume failed. The catch keeps onPause going so that super.onPause
        // still runs.
        try {
            unbindService(vpnConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_DISCONNECT results reach the controller. Other request codes are handled
        // only by super.
        if (requestCode == VpnConnectionController.REQUEST_DISCONNECT) {
            connectionController.onDisconnectResult(data);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes only after the interstitial manager reports a close, whether or not an
        // ad was loaded. super.onBackPressed is not called.
        InterstitialAdManager.showWithListener(new InterstitialAdManager.AdCloseListener() {
            @Override
            public void onClosed(boolean adLoaded) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // bannerAdView stays null if setupAds never reached the point where it creates the banner.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        InterstitialAdManager.destroy();
        super.onDestroy();
    }

    protected void initViews() {
        // Created before the click listeners and the final refreshCountry call, since both use it.
        connectionController = new VpnConnectionController(this);
        selectCountryCard = (CardView) findViewById(R.id.selectCountry);
        flagImage = (ImageView) findViewById(R.id.buttonCountry);
        inviteFriendCard = (CardView) findViewById(R.id.invite_friend);
        connectionTestCard = (CardView) findViewById(R.id.connection_test);
        slowRepairCard = (CardView) findViewById(R.id.slow_repair);
        countryText = (TextView) findViewById(R.id.txtCountry);

        selectCountryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(CountryActivity.class);
            }
        });

        inviteFriendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(InviteActivity.class);
            }
        });

        connectionTestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new AsyncTask. The empty-string argument reaches performDelay,
                // but the ping does not read it.
                new ConnectionTestTask().execute("");
            }
        });

        slowRepairCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slow repair overwrites the selected server with a fresh ServerOption's values
                // and saves them. It then redraws the flag and country and asks the controller to
                // reconnect.
                AppData.getSelectedServer().copyFrom(new ServerOption()).save();
                refreshCountry(false);
                connectionController.requestReconnect();
            }
        });

        // Draws the saved selection without touching the connection.
        refreshCountry(false);
    }

    public void showInterstitialAd() {
        // Only non-premium users get InterstitialAdManager initialised here. For premium users
        // this method does nothing.
        if(!AppData.getUser().isPremium()) {
            Log.e("AdInterstitial", "Interstitial ad dismissed.");
            InterstitialAdManager.init(this);
        }
    }

    // AD SECTION
    public void setupAds() {
        // The layout is reset on every call before the bannerLoaded check: banner and invite card
        // shown, native container and the test and repair cards hidden. Repeated calls therefore
        // restore this state even after a native ad was shown.
        findViewById(R.id.invite_friend).setVisibility(View.VISIBLE);
        findViewById(R.id.banner_ad_container).setVisibility(View.VISIBLE);
        findViewById(R.id.native_ad_container).setVisibility(View.GONE);
        findViewById(R.id.connection_test).setVisibility(View.GONE);
        findViewById(R.id.slow_repair).setVisibility(View.GONE);

        // Only the first call creates the banner and starts the native ad load. Later calls only
        // reset visibility.
        if(bannerLoaded) return;

        bannerLoaded = true;

        // A 50-high banner is built in code and appended to the banner container. Its listener
        // ignores every event, so a failed banner leaves the container empty but visible.
        bannerAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_ad_container);
        adContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new AdListener() {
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

        bannerAdView.loadAd();
        // The native ad is requested right after the banner. Its listener then decides which cards
        // and which ad container end up visible.
        loadNativeAd();
    }

    private void loadInitialData() {
        // Both the success and the error path call showInterstitialAd, so the interstitial is
        // prepared whether or not the level arrives.
        ApiCalls.getLevel(AppConfig.getDeviceId(), new LevelListener() {
            @Override
            public void onLevel(LevelModel level) {
                AppData.setLevel(level);
                refreshAccountInfo();
                showInterstitialAd();
                // For a non-premium user whose selected server has type 1, the selection is reset
                // to a default ServerOption and saved. Premium users keep their selection.
                if (!AppData.getUser().isPremium() && AppData.getSelectedServer().getType() == 1) {
                    AppData.getSelectedServer().copyFrom(new ServerOption()).save();
                }
            }

            @Override
            public void onError(String error) {
                showInterstitialAd();
            }
        });

        // The blocking dialog appears only when no servers are cached. With a cached pool, the
        // list refreshes in the background.
        if (ListUtils.isEmpty(AppData.getServerPool().getServers())) {
            loadingDialog = new MaterialDialog.Builder(this).title("Loading servers").content("Please wait").progress(true, 0).cancelable(false).canceledOnTouchOutside(false).show();
        }

        ApiCalls.getUserServers(AppConfig.getDeviceId(), new ServerListListener() {
            @Override
            public void onServersLoaded(ArrayList<Server> servers) {
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = null;
                // The received list replaces the pool and is persisted. On error the cached pool
                // stays as it was.
                AppData.getServerPool().setServers(servers).save();
            }

            @Override
            public void onError(String error) {
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    /**
     * Updates the flag and name of the selection; with toggleConnection set, it either reconnects
     * or toggles, depending on VpnStatus.isVPNActive().
     */
    public void refreshCountry(boolean toggleConnection) {
        // A best-choice selection shows a bundled flag and a fixed label. Otherwise the flag is
        // loaded from the server's flag value and the name comes from AppData.getServerCountry().
        if (AppData.getSelectedServer().isBestChoice()) {
            flagImage.setImageResource(R.drawable.ic_best_flag);
            countryText.setText("Best Choice");
        } else {
            ImageLoader.loadImage(AppData.getSelectedServer().getFlag(), flagImage);
            countryText.setText(AppData.getServerCountry());
        }

        if (toggleConnection) {
            if (VpnStatus.isVPNActive()) {
                connectionController.requestReconnect();
            } else {
                connectionController.toggleConnection();
            }
        }
    }

    public void updateSelectedServer() {
        // Shows the controller's last server instead of the saved selection. When there is no last
        // server, the views are left unchanged.
        Server server = VpnConnectionController.getLastServer();
        if (server != null) {
            ImageLoader.loadImage(server.getFlag(), flagImage);
            countryText.setText(server.getCountryLong());
        }
    }

    /**
     * Returns null until the first onCreate has assigned the field.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    // CONNECTION TEST
    private class ConnectionTestTask extends AsyncTask<String, Void, String> {

        /**
         * Written on the worker thread in pingGoogle and read in showResult on the UI thread. It
         * stays 0 when the connection fails, but the failure message does not use it.
         */
        long elapsedMillis;

        @Override
        protected String doInBackground(String... params) {
            // The boolean outcome travels as a String. performDelay returns "true" or "false", and
            // showResult parses it back.
            return performDelay(params);
        }

        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        protected void reportProgress(Void... values) {

        }

        protected String performDelay(String... params) {
            // 10000 ms is only the connect timeout. No read timeout is set and no response body is
            // read.
            return String.valueOf(pingGoogle(10000));
        }

        public boolean pingGoogle(int timeout) {
            try {
                // The measured time covers URL creation, openConnection and connect.
                long startTime = System.currentTimeMillis();
                URL url = new URL("http://www.google.co.uk");
                URLConnection urlc = url.openConnection();
                urlc.setConnectTimeout(timeout);
                urlc.connect();
                elapsedMillis = (System.currentTimeMillis() - startTime);
                ((HttpURLConnection) urlc).disconnect();

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        protected void showResult(String result) {
            // result is "true" only when the connection succeeded.
            String message = Boolean.parseBoolean(result)
                    ? "Connected to google.com successfully with : " + elapsedMillis + " ms"
                    : "Could not connect to google.com";

            // The dialog closes only through OK. After that the interstitial manager may show an
            // ad if it allows one.
            new MaterialDialog.Builder(activity)
                    .title("Connection Test")
                    .cancelable(false)
                    .content(message)
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            InterstitialAdManager.showIfAllowed();
                        }
                    })
                    .show();
        }
    }

    public void loadNativeAd() {
        // Each call creates a new NativeAd and overwrites the field. The identity check in
        // onAdLoaded then drops callbacks from an ad that is no longer current.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure, the same three cards change as on success, but the banner container
                // stays visible and the native container stays hidden.
                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());

                findViewById(R.id.invite_friend).setVisibility(View.GONE);
                findViewById(R.id.connection_test).setVisibility(View.VISIBLE);
                findViewById(R.id.slow_repair).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(tag, "Native ad is loaded and ready to be displayed!");
                // Ignores a load event for any ad other than the current nativeAd, for example one
                // replaced by a later loadNativeAd call.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Swaps the banner container for the native container before the ad view is added
                // to it.
                findViewById(R.id.banner_ad_container).setVisibility(View.GONE);
                findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
                findViewById(R.id.invite_friend).setVisibility(View.GONE);
                findViewById(R.id.connection_test).setVisibility(View.VISIBLE);
                findViewById(R.id.slow_repair).setVisibility(View.VISIBLE);

                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(tag, "Native ad impression logged!");
            }
        });

        nativeAd.loadAd();
    }

    public void showNativeAd(Ad ad) {
        Log.d(tag, "Native ad is loaded and ready to be displayed!!!");

        // Create native UI using the ad metadata.
        NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                .setBackgroundColor(Color.LTGRAY)
                .setTitleTextColor(Color.WHITE)
                .setButtonColor(Color.CYAN);

        // Renders the nativeAd field rather than the ad parameter, as a 300-high template with the
        // colours above. Each call appends another view to the container.
        View adView = NativeAdView.render(HomeActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300, viewAttributes);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        nativeAdLayout.addView(adView);
    }
    // AD SECTION

    private boolean bannerLoaded = false;

    /**
     * The same instance must be passed to bindService in onResume and to unbindService in onPause,
     * or the unbind will not match the bind.
     */
    private ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
        }
    };
}
