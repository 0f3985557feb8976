/*
 * Wraps the default SharedPreferences with typed getters and setters. Doubles are stored as
 * strings and objects as Gson JSON strings, all in the same key space. A missing key reads as an
 * empty string. Writes use apply, so they are visible in memory at once and reach disk later.
 */
package com.rennotec.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class Preferences {

    private String defaultValue = "";
    private SharedPreferences prefs;

    public Preferences(Context context) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public double getDouble(String key, double defaultValue) {
        double d;

        String str = getString(key);

        try {
            // A missing key yields "", which fails to parse, so defaultValue is returned. A stored
            // "2.5" gives 2.5.
            d = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            d = defaultValue;
        }

        return d;
    }

    public String getString(String key) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public Object getObject(String key, Class<?> clazz) {
        String prefsString = getString(key);

        // Gson returns null for the empty string read for a missing key. That null is turned into
        // a NullPointerException, so callers must expect it.
        Object object = new Gson().fromJson(prefsString, clazz);

        if (object == null) throw new NullPointerException();

        return object;
    }

    public void putDouble(String key, double value) {
        requireKey(key);

        // String.valueOf keeps enough digits for Double.parseDouble to give back exactly the same
        // double.
        putString(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);

        //noinspection ConstantConditions
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);

        // Stored as a real boolean, so reading this key with getString would throw
        // ClassCastException.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putObject(String key, Object value) {
        requireKey(key);

        // A null value serialises to "null", which passes requireValue and later reads back as
        // null in getObject, raising NullPointerException.
        String prefsString = new Gson().toJson(value);

        putString(key, prefsString);
    }

    public void requireKey(String key) {
        if (key == null) throw new NullPointerException();
    }

    public void requireValue(String value) {
        if (value == null) throw new NullPointerException();
    }

}
