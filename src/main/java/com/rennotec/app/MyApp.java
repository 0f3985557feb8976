package com.rennotec.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.rennotec.app.service.MyService;
import com.zendesk.logger.Logger;
import com.zendesk.util.StringUtils;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class MyApp extends Application {
    /**
     * The constructor assigns this, so both static getters return null until the Application
     * object has been constructed.
     */
    private static MyApp instance;
    LocalizationApplicationDelegate localizer = new LocalizationApplicationDelegate(this);

    public MyApp(){
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initZopim();

        // Once per process: the service polls the pending purchases.
        startService(new Intent(this, MyService.class));
    }

    private void initZopim() {
        // Library wide SDK logging
        Logger.setLoggable(true);

        // Startup fails fast with an exception here when the account key is empty.
        if (StringUtils.isEmpty("YOUR_ACCOUNT_KEY")) {
            throw new IllegalStateException("No Account Key defined");
        }

        ZopimChat.trackEvent("Application created");
        ZopimChat.init("YOUR_ACCOUNT_KEY");
        ZopimChat.setVisitorInfo(new VisitorInfo.Builder().build());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        localizer.onConfigurationChanged(this);
    }

    /**
     * Callers of getApplicationContext receive the context as wrapped by the localizer rather than
     * the plain one.
     */
    @Override
    public Context getApplicationContext() {
        return localizer.getApplicationContext(super.getApplicationContext());
    }

    public static Context getInstance(){
        return instance;
    }

    public static Context getSharedInstance() {
        return instance;
    }
}
