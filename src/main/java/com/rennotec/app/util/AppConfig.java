package com.rennotec.app.util;

import android.provider.Settings;
import android.util.Base64;

import com.rennotec.app.MyApp;
import com.rennotec.app.callback.UserListener;
import com.rennotec.app.data.AppData;
import com.rennotec.app.model.User;
import com.rennotec.app.network.ApiCalls;

import java.nio.charset.StandardCharsets;

/**
 * Identity of this device and the stored user, as sent to the API.
 */
public class AppConfig {

    private static final String TAG = AppConfig.class.getSimpleName();

    public static String getDeviceId() {
        // The tests overwrite this value to pick which server-side account the device maps to.
        return Settings.Secure.getString(MyApp.getSharedInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getToken() {
        return AppData.getUser().token;
    }

    /**
     * The device id, which getBest expects.
     */
    public static String getKey() {
        return getDeviceId();
    }

    /**
     * Registers this device; the returned user replaces the stored one, a failure is only logged.
     */
    public static void register() {
        ApiCalls.register(getDeviceId(), new UserListener() {
            @Override
            public void onUser(User user) {
                AppData.setUser(user);
            }

            @Override
            public void onError(String error) {
                Logger.logError(TAG, error);
            }
        });
    }

    /**
     * Base64 text to a UTF-8 string; invalid Base64 throws IllegalArgumentException.
     */
    public static String decode(String str) {
        // Base64.DEFAULT accepts line breaks in the input. Bytes that are not valid UTF-8 become
        // replacement characters rather than throwing.
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
