/*
 * Holds the session state. A non-empty token means logged in, and a non-zero level means premium.
 * logout clears both and persists the change under KEY, keeping id and ad_level.
 */
package com.rennotec.app.model;

import android.text.TextUtils;

import com.rennotec.app.data.AppData;

public class User {

    public static final String KEY = "usr0011.2.2";

    public String token = "";
    public int id;

    public int level = 0;
    public int ad_level = 0;

    public boolean isPremium() {
        return level != 0;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public void logout() {
        token = "";
        level = 0;
        save();
    }

    public void save() {
        AppData.getPrefs().putObject(KEY, this);
    }

}
