/*
 * Account screen that shows the free or premium label and either the log-in or the log-out button,
 * both taken from AppData's current user. The logout click and onResume both end in refresh, so
 * the screen is redrawn after logging out here and after returning from LoginActivity.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.view.View;

import com.rennotec.app.R;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.custom.ViewFinder;
import com.rennotec.app.data.AppData;

/**
 * Account screen: free or premium label, and log in or log out depending on the stored token.
 */
public class UserProfileActivity extends CustomActivity {

    private ViewFinder viewFinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setupToolbar("Account");

        // viewFinder has to be set here, before the first refresh, because onResume runs after
        // onCreate and reads it.
        viewFinder = new ViewFinder(this);
        viewFinder.findView(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(LoginActivity.class);
            }
        });
        viewFinder.findView(R.id.buttonLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out keeps this screen open, so refresh runs at once to swap the buttons
                // and the account label.
                AppData.getUser().logout();
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume so a login finished on the login screen shows here.
        refresh();
    }

    private void refresh() {
        viewFinder.findView(R.id.textAccount).setText(getString(AppData.getUser().isPremium() ? R.string.premium_account : R.string.free_account));
        // Exactly one of the two buttons is visible at a time, and the choice depends on the login
        // state, not on premium status.
        if (AppData.getUser().isLoggedIn()) {
            viewFinder.findView(R.id.btn_login).hide();
            viewFinder.findView(R.id.buttonLogout).show();
        } else {
            viewFinder.findView(R.id.btn_login).show();
            viewFinder.findView(R.id.buttonLogout).hide();
        }
    }
}
