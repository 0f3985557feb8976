package com.rennotec.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennotec.app.R;
import com.rennotec.app.custom.CustomActivity;

import de.blinkt.openvpn.utils.Urls;

/**
 * Shows the privacy policy, or the terms of service when opened with terms set.
 */
public class WebActivity extends CustomActivity {

    private static final String EXTRA_TERMS = "terms";

    public static Intent newIntent(Context context, boolean terms) {
        return new Intent(context, WebActivity.class).putExtra(EXTRA_TERMS, terms);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // A missing extra reads as false, so a bare intent opens the privacy policy.
        boolean terms = getIntent().getBooleanExtra(EXTRA_TERMS, false);
        setupToolbar(getString(terms ? R.string.terms_of_service : R.string.privacy_policy));

        WebView webView = (WebView) findViewById(R.id.webView);
        // Links stay inside this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // No separator is added, so the base URL has to carry its own trailing slash. For example,
        // a base ending in "/" gives ".../terms".
        webView.loadUrl(Urls.getBaseUrl() + (terms ? "terms" : "privacy"));
    }
}
