/*
 * Shows the about screen with a version label and three card buttons. onCreate inflates the
 * layout, sets a blank toolbar title, and then binds the views, registering this activity as the
 * click listener for all three cards. onClick routes by view id: the privacy and terms cards both
 * open WebActivity, and the FAQ card opens FaqActivity.
 */
package com.rennotec.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.rennotec.app.R;
import com.rennotec.app.custom.CustomActivity;

public class AboutActivity extends CustomActivity implements View.OnClickListener {

    protected TextView versionText;
    protected CardView privacyButton;
    protected CardView termsButton;
    protected CardView faqButton;

    public static Intent createIntent(Context c) {

        return new Intent(c, AboutActivity.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_about);

        // A single space is passed as the title, so the toolbar shows no visible text.
        setupToolbar(" ");

        initViews();
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        versionText = (TextView) findViewById(R.id.textVersion);

        privacyButton = (CardView) findViewById(R.id.buttonPrivacy);
        privacyButton.setOnClickListener(this);

        termsButton = (CardView) findViewById(R.id.buttonTerms);
        termsButton.setOnClickListener(this);

        faqButton = (CardView) findViewById(R.id.buttonFaq);
        faqButton.setOnClickListener(this);


        versionText.setText("Version: 1.2.2");

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.buttonPrivacy) {

            // The privacy and terms requests differ only in this boolean: false is passed from the
            // privacy card and true from the terms card.
            startActivity(WebActivity.newIntent(activity, false));

        } else if (v.getId() == R.id.buttonTerms) {

            startActivity(WebActivity.newIntent(activity, true));

        } else if (v.getId() == R.id.buttonFaq) {

            openActivity(FaqActivity.class);
        }
    }
}
