package com.rennotec.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.akexorcist.localizationactivity.a.c;
import com.rennotec.app.service.MyService;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class MyApp extends Application {
    /**
     * The constructor assigns this, so both static getters return null until the Application
     * object has been constructed.
     */
    private static MyApp instance;
    c localizer = new c(this);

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
        com.zendesk.b.a_2.a(true);

        // Startup fails fast with an exception here when com.zendesk.c.c.b returns true for the
        // account key.
        if (com.zendesk.c.c.b("YOUR_ACCOUNT_KEY")) {
            throw new IllegalStateException("No Account Key defined");
        }

        ZopimChat.trackEvent("Application created");
        ZopimChat.init("YOUR_ACCOUNT_KEY");
        ZopimChat.setVisitorInfo(new VisitorInfo.Builder().build());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        localizer.a(this);
    }

    /**
     * Callers of getApplicationContext receive the context as wrapped by localizer.b rather than
     * the plain one.
     */
    @Override
    public Context getApplicationContext() {
        return localizer.b(super.getApplicationContext());
    }

    public static Context getInstance(){
        return instance;
    }

    public static Context getSharedInstance() {
        return instance;
    }
}
