/*
 * Static cache of app state that is filled lazily from Preferences: server pool, selected server
 * option, language, user, invite info and pending purchase queue. Each getter reads its object
 * from preferences on first use and falls back to a new default object if reading throws. Later
 * calls return the same cached instance, so all callers see changes made to it. Setters replace
 * the cached value and persist it. fetchServer combines the selected option with either the pool
 * or the server API.
 */
package com.rennotec.app.data;

import com.rennotec.app.MyApp;
import com.rennotec.app.callback.ServerListener;
import com.rennotec.app.model.InviteInfoModel;
import com.rennotec.app.model.LevelModel;
import com.rennotec.app.model.User;
import com.rennotec.app.network.ApiCalls;
import com.rennotec.app.util.AppConfig;
import com.rennotec.app.util.LocationUtil.GeoPoint;
import com.rennotec.app.util.Preferences;

public class AppData {

    /**
     * Created on first use from MyApp.getSharedInstance, which must be available before any getter
     * runs.
     */
    private static Preferences prefs;
    private static ServerPool serverPool;
    private static ServerOption selectedServer;
    private static LanguageOption language;
    private static User user;
    private static InviteInfoModel inviteInfo;

    private static PendingQueue pending;

    public static Preferences getPrefs() {
        if (prefs == null) {
            prefs = new Preferences(MyApp.getSharedInstance());
        }
        return prefs;
    }

    public static ServerPool getServerPool() {
        if (serverPool == null) {
            try {
                // Each key read here must match the one written by the matching save, as in
                // ServerPool, ServerOption, LanguageOption and PendingQueue.
                serverPool = (ServerPool) getPrefs().getObject("sv0011.2.2", ServerPool.class);
            } catch (Exception ex) {
                serverPool = new ServerPool();
            }
        }
        return serverPool;
    }

    public static ServerOption getSelectedServer() {
        if (selectedServer == null) {
            try {
                selectedServer = (ServerOption) getPrefs().getObject("sv0031.2.2", ServerOption.class);
            } catch (Exception ex) {
                selectedServer = new ServerOption();
            }
        }
        return selectedServer;
    }

    public static LanguageOption getLanguage() {
        if (language == null) {
            try {
                language = (LanguageOption) getPrefs().getObject("sv0041.2.2", LanguageOption.class);
            } catch (Exception ex) {
                language = new LanguageOption();
            }
        }
        return language;
    }

    public static User getUser() {
        if (user == null) {
            try {
                user = (User) getPrefs().getObject("usr0011.2.2", User.class);
            } catch (Exception ex) {
                user = new User();
            }
        }
        return user;
    }

    public static PendingQueue getPending() {
        if (pending == null) {
            try {
                pending = (PendingQueue) getPrefs().getObject("pending0011.2.2", PendingQueue.class);
            } catch (Exception ex) {
                pending = new PendingQueue();
            }
        }
        return pending;
    }

    public static void setUser(User u) {
        user = u;
        user.save();
    }

    public static void setLevel(LevelModel model) {
        // Only the level field is copied from the model, then the whole user is saved.
        getUser().level = model.getLevel();
        getUser().save();
    }

    public static boolean isFirstRun() {
        return getPrefs().getBoolean("is_first_run", true);
    }

    public static InviteInfoModel getInviteInfo() {
        if (inviteInfo == null) {
            try {
                inviteInfo = (InviteInfoModel) getPrefs().getObject("invite0011.2.2", InviteInfoModel.class);
            } catch (Exception ex) {
                inviteInfo = new InviteInfoModel();
            }
        }
        return inviteInfo;
    }

    public static void setInviteInfo(InviteInfoModel inviteInfo) {
        AppData.inviteInfo = inviteInfo;
        AppData.inviteInfo.save();
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setFirstRun(boolean f) {
        getPrefs().putBoolean("is_first_run", f);
        return f;
    }

    public static GeoPoint getLocation() {
        // Both coordinates default to 0, so a location that was never saved comes back as (0, 0).
        double lat = getPrefs().getDouble("lat_new", 0);
        double lon = getPrefs().getDouble("lon_new", 0);
        return new GeoPoint(lat, lon);
    }

    public static void setLocation(double lat, double lon) {
        getPrefs().putDouble("lat_new", lat);
        getPrefs().putDouble("lon_new", lon);
    }

    public static String getServerCountry() {
        return getSelectedServer().getCountryName();
    }

    public static void fetchServer(final ServerListener listener) {
        // A flagless option asks the API for the best server using the app key. Otherwise a random
        // server of the chosen country and type with config data is picked locally, and the
        // listener receives null when none matches.
        if (getSelectedServer().isBestChoice()) {
            ApiCalls.getBestServer(AppConfig.getKey(), listener);
        } else {
            listener.onServer(getServerPool().pickServer(getSelectedServer()));
        }
    }
}
