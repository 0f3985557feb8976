/*
 * Tests start-up from SplashActivity in three situations. On a first run, the welcome screen leads
 * to home, start-up values are set, a service is started and the server's token is stored. On a
 * later run for a device the server does not know, the splash screen stays up until the device is
 * registered. When the VPN service is already running, home opens at once. serverToken logs in
 * through Host.post so the stored token can be compared with the server's own answer.
 */
package com.rennotec.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rennotec.app.data.AppData;
import com.rennotec.app.firebase.AppState;
import com.rennotec.app.service.MyService;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.ui.SplashActivity;
import com.rennotec.app.ui.WelcomeActivity;

import de.blinkt.openvpn.core.OpenVPNService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private static String serverToken(String device) throws Exception {
        // The regex keeps only the word characters of the "token" field. If there is no match,
        // replaceAll returns the whole response unchanged.
        return Host.post("api/login", "device_id=" + device).replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
    }

    @Test
    public void firstRunWelcomeRegistersAndOpensHome() throws Exception {
        // Reset so that the later value 123 shows that this launch set it.
        AppState.version = 0;
        host.launch(SplashActivity.class, launcher);
        // The topic subscription is checked right after launch, before the welcome screen is used.
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("message"));
        host.await(WelcomeActivity.class).findViewById(R.id.buttonStart).performClick();
        host.await(HomeActivity.class);
        assertEquals(123, AppState.version);
        assertEquals("http://127.0.0.1:8080/", AppState.serverUrl);
        assertEquals("+15550123456", AppState.supportPhone);
        assertTrue(host.services.stream().anyMatch(s -> s instanceof MyService));
        assertEquals(serverToken(Host.DEVICE_ID), AppData.getUser().token);
        assertFalse(AppData.getUser().token.isEmpty());
        assertFalse(AppData.isFirstRun());
    }

    @Test
    public void laterRunLogsInOrKeepsRetrying() throws Exception {
        // nanoTime gives a device id the server has no account for, so login keeps failing until
        // the register call below.
        String device = "unknown-" + System.nanoTime();
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        AppData.setFirstRun(false);
        AppState.version = 0;
        // without remote config data the fetch fails and start-up goes on
        System.clearProperty("firestore.data");
        try {
            SplashActivity splash = host.launch(SplashActivity.class, launcher);
            host.run(3500);
            // After 3500 ms the splash is still in front, because login for the unknown device has
            // not yet succeeded.
            assertSame(splash, host.front());
            Host.post("api/register", "device_id=" + device);
            host.await(HomeActivity.class);
            assertTrue(splash.isFinishing());
        } finally {
            System.setProperty("firestore.data", "stubs/data/firestore.json");
        }
        // Still 0 because the failed fetch set no version.
        assertEquals(0, AppState.version);
        assertEquals(serverToken(device), AppData.getUser().token);
    }

    @Test
    public void vpnOnOpensHomeAtOnce() {
        // The VPN service is started with a "client" config before launch, so the splash sees a
        // running VPN.
        Robolectric.buildService(OpenVPNService.class,
                new Intent().putExtra(OpenVPNService.EXTRA_CONFIG, "client")).create().startCommand(0, 1);
        AppState.version = 0;
        SplashActivity splash = host.launch(SplashActivity.class, launcher);
        // 50 ms is enough for home to be in front, while version 0 and a splash that is not
        // finishing show start-up was skipped.
        host.run(50);
        HomeActivity home = (HomeActivity) host.front();
        assertEquals("Connected", home.<android.widget.Button>findViewById(R.id.buttonConnect).getText().toString());
        assertEquals(0, AppState.version);
        assertFalse(splash.isFinishing());
    }
}
