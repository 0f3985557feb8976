package com.rennotec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import apiserver.ApiServer;

import com.rennotec.app.data.AppData;
import com.rennotec.app.network.ApiClient;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the device's part for the app under Robolectric: runs the stand-in API server, starts the
 * activities and services the app asks for, answers bindService for OpenVPNService and idles the
 * main looper while the app's network calls come back.
 */
public class Host {
    public static final String DEVICE_ID = "host-device-1";
    private static ApiServer server;
    private static boolean warm;

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** Intents for other apps (share chooser, store, browser), which this host does not open. */
    public final List<Intent> outside = new ArrayList<>();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    /** Screens started for a result: the screen that asked, and its request code. */
    private final Map<Activity, Map.Entry<Activity, Integer>> askedBy = new HashMap<>();
    private Activity shown;

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.url", server.baseUrl());
            System.setProperty("firestore.data", "stubs/data/firestore.json");
            // Hosts outside this machine (the connection test's) are reached through a closed
            // loopback proxy, so they fail at once and no traffic leaves.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        }
        return server;
    }

    public Host() {
        server();
        resetStatics(AppData.class);
        resetStatics(de.blinkt.openvpn.core.VpnStatus.class);
        resetStatics(com.rennotec.app.ui.controller.VpnConnectionController.class);
        resetStatics(com.rennotec.app.ads.InterstitialAdManager.class);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        OpenVPNService vpn = Robolectric.buildService(OpenVPNService.class).create().get();
        IBinder binder = vpn.onBind(new Intent("de.blinkt.openvpn.START_SERVICE"));
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), binder);
        if (!warm) {
            // The first call loads the HTTP stack, which takes seconds; tests wait for less.
            try {
                ApiClient.getApi().sync("warm-up").execute();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            warm = true;
        }
    }

    /** Posts a form to the stand-in API server (path after its base URL); returns the reply's body. */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Clears a class's static caches, which outlive one test's application. */
    public static void resetStatics(Class<?> cls) {
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType() == boolean.class || !f.getType().isPrimitive())) {
                try {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        activities.add(c);
        c.setup();
        return c.get();
    }

    /** Lets the app run for the given time, delivering what it starts. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            deliver();
        }
    }

    /** Runs until the front screen is of the given class; fails after ten seconds. */
    public <T extends Activity> T await(Class<T> cls) {
        for (int i = 0; i < 200 && !cls.isInstance(front()); i++) {
            run(50);
        }
        if (!cls.isInstance(front())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but front is " + front());
        }
        return cls.cast(front());
    }

    public Activity front() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Called each time another screen comes to the front. */
    protected void onScreen(Activity activity) {
    }

    /** The request code the caller started this intent with, or -1. */
    private static int requestCode(Activity caller, Intent started) {
        ShadowActivity.IntentForResult asked;
        while (caller != null && (asked = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (asked.intent == started) return asked.requestCode;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            for (ActivityController<? extends Activity> c : activities) {
                if (!c.get().isFinishing() && stopped.add(c.get())) c.pause().stop();
            }
            Activity caller = front();
            int requestCode = requestCode(caller, next);
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
                activities.add(c);
                c.setup();
                if (requestCode >= 0) askedBy.put(c.get(), new SimpleEntry<>(caller, requestCode));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        while ((next = shadowApp.getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                services.add(Robolectric.buildService(cls, next).create().startCommand(0, services.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!stopped.remove(c.get())) c.pause().stop();
                c.destroy();
                Map.Entry<Activity, Integer> asker = askedBy.remove(c.get());
                if (asker != null && !asker.getKey().isDestroyed()) {
                    ShadowActivity done = shadowOf(c.get());
                    shadowOf(asker.getKey()).callOnActivityResult(asker.getValue(), done.getResultCode(), done.getResultIntent());
                }
            }
        }
        Activity top = front();
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == top && stopped.remove(top)) c.restart().resume();
        }
        if (top != null && top != shown) {
            shown = top;
            onScreen(top);
        }
    }
}
