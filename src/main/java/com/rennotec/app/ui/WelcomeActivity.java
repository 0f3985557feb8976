/*
 * First-run screen whose start button registers this device id with the API. On success it stores
 * the returned user, clears the first-run flag, opens home and finishes itself. On error it only
 * shows a toast and stays open, so the user can tap again.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.view.View;

import com.rennotec.app.R;
import com.rennotec.app.callback.UserListener;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.data.AppData;
import com.rennotec.app.model.User;
import com.rennotec.app.network.ApiCalls;
import com.rennotec.app.util.AppConfig;

/**
 * First-run screen: the start button registers this device and opens the home screen.
 */
public class WelcomeActivity extends CustomActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViewById(R.id.buttonStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiCalls.register(AppConfig.getDeviceId(), new UserListener() {
                    @Override
                    public void onUser(User user) {
                        // The user is stored before HomeActivity opens so that home reads the
                        // registered user, and finish keeps this screen from coming back on Back.
                        AppData.setUser(user);
                        AppData.setFirstRun(false);
                        openActivity(HomeActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                });
            }
        });
    }
}
