/*
 * Drives HomeActivity end to end under Robolectric through Host, from the Welcome screen's Start
 * button to the Home screen's loading, update, account, card and interstitial behaviour. Each test
 * builds a fresh Host and then writes its own ANDROID_ID, so the API server sees a new device and
 * the test starts with no purchase. Helpers seed the selected server in AppData, find shown
 * AlertDialogs by title, read views from the decor view and count interstitials from the log.
 * Host.run advances the main looper in 50 ms steps and delivers started activities, so assertions
 * that depend on network replies follow a run call.
 */
package com.rennotec.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.rennotec.app.ads.InterstitialAdManager;
import com.rennotec.app.data.AppData;
import com.rennotec.app.model.Server;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.ui.InviteActivity;
import com.rennotec.app.ui.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Host host = new Host();
    /**
     * The nanoTime suffix gives each test instance a device ID no earlier test has registered.
     */
    private final String device = "home-" + System.nanoTime();

    {
        // Field initializers and this block run in textual order, so this runs after Host's
        // constructor and replaces the shared DEVICE_ID it set.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    private HomeActivity home() {
        host.launch(WelcomeActivity.class, null).findViewById(R.id.buttonStart).performClick();
        // Host.await keeps running the looper until HomeActivity is the front screen, and fails
        // after ten seconds.
        return host.await(HomeActivity.class);
    }

    private static Server select(String country, String flag, int type) {
        // Gson's default parsing is lenient, so this single-quoted JSON parses. The flag URL
        // points at the flags path of the API server run by Host.
        String json = "{country_long:'" + country + "',flag:'" + Host.server().baseUrl() + "flags/" + flag + ".png',type:" + type + "}";
        Server server = new Gson().fromJson(json, Server.class);
        AppData.getSelectedServer().setFromServer(server).save();
        return server;
    }

    private static AlertDialog dialog(String title) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // No break: if several shown dialogs share the title, the one shown last wins. If none
            // matches, the result is null.
            if (title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) found = (AlertDialog) d;
        }
        return found;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static long adsShown() {
        // ShadowLog keeps every line logged during the test, so this count is cumulative: it reads
        // 1 after the first interstitial and 2 after the second.
        return ShadowLog.getLogsForTag("AdInterstitial").stream().filter(l -> l.msg.equals("Interstitial ad displayed.")).count();
    }

    @Test
    public void homeLoadsAndShowsEverything() {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        // The lookup happens before any run call, while the dialog is still showing, and the
        // dialog is checked again once servers arrive.
        Dialog loading = dialog("Loading servers");
        assertEquals("Best Choice", text(root, R.id.txtCountry));
        assertTrue(((ViewGroup) root.findViewById(R.id.banner_ad_container)).getChildAt(0) instanceof AdView);
        host.run(1500);
        assertFalse(loading.isShowing());
        // Clearing AppData's static caches forces the next getters to read persisted preferences.
        // This proves the server list and location were saved, not only held in memory.
        Host.resetStatics(AppData.class);
        assertEquals(8, AppData.getServerPool().getServers().size());
        assertEquals(37.77, AppData.getLocation().latitude, 1e-6);
        assertEquals(-122.42, AppData.getLocation().longitude, 1e-6);
        AlertDialog update = dialog("Update");
        assertTrue(shadowOf(update).getMessage().toString().startsWith("A new version is available."));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(50);
        // The store intent has no component, so Host.deliver puts it in outside instead of opening
        // it.
        assertEquals("market://details?id=com.rennotec.app", host.outside.get(0).getDataString());
        assertFalse(shown(root, R.id.banner_ad_container) || shown(root, R.id.invite_friend));
        assertTrue(shown(root, R.id.native_ad_container) && shown(root, R.id.connection_test));
        assertEquals(home.getString(R.string.free_account), text(root, R.id.textAccount));
        assertTrue(shown(root, R.id.textAccountUpdate));
        home.onBackPressed();
        host.run(100);
        assertEquals(1, adsShown());
        assertTrue(home.isFinishing());
        host.launch(HomeActivity.class, null);
        host.run(1000);
        boolean[] closed = {false};
        // The listener receives true once the ad is closed, which the assertion on closed[0]
        // checks.
        InterstitialAdManager.showWithListener(adShown -> closed[0] = adShown);
        host.run(100);
        assertEquals(2, adsShown());
        assertTrue(closed[0]);
    }

    @Test
    public void freeUserLosesPremiumSelection() {
        // A pool that is already saved keeps the loading dialog from appearing, as the next
        // assertion checks.
        AppData.getServerPool().setServers(new ArrayList<>(List.of(select("Japan", "jp", 1)))).save();
        HomeActivity home = home();
        assertNull(dialog("Loading servers"));
        assertEquals("Japan", text(home.getWindow().getDecorView(), R.id.txtCountry));
        host.run(1000);
        Host.resetStatics(AppData.class);
        // Without a purchase, the type-1 selection shown at first is replaced by Best Choice
        // within a second and saved that way.
        assertTrue(AppData.getSelectedServer().isBestChoice());
    }

    @Test
    public void premiumUserKeepsSelectionWithoutAds() throws Exception {
        // Registers this device, marks it paid on the server, and then posts a purchase whose
        // token is the device ID, before Home is opened.
        Host.post("api/register", "device_id=" + device);
        Host.server().markPaid(device);
        Host.post("api/purchase", "device_id=" + device + "&sku=p1&purchaseToken=" + device);
        select("Japan", "jp", 1);
        HomeActivity home = home();
        host.run(1000);
        assertEquals("Japan", AppData.getServerCountry());
        assertEquals(home.getString(R.string.premium_account), text(home.getWindow().getDecorView(), R.id.textAccount));
        assertFalse(shown(home.getWindow().getDecorView(), R.id.textAccountUpdate));
        home.onBackPressed();
        host.run(100);
        // A paid account leaves the log with no interstitial line, so the back press shows no ad.
        assertEquals(0, adsShown());
    }

    @Test
    public void cardsTestRepairAndInvite() {
        select("Japan", "jp", 0);
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        host.run(1500);
        dialog("Update").dismiss();
        root.findViewById(R.id.connection_test).performClick();
        // Host points HTTP at a closed loopback proxy, so the test to google.com fails fast and
        // the dialog reports that it could not connect.
        host.run(3000);
        AlertDialog test = dialog("Connection Test");
        assertEquals("Could not connect to google.com", shadowOf(test).getMessage().toString());
        test.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the failure dialog keeps the current selection.
        assertEquals("Japan", AppData.getServerCountry());
        root.findViewById(R.id.slow_repair).performClick();
        // Slow repair switches to Best Choice at once, with no looper run in between.
        assertTrue(AppData.getSelectedServer().isBestChoice());
        assertEquals("Best Choice", text(root, R.id.txtCountry));
        host.run(1000);
        assertEquals("Connected", text(root, R.id.buttonConnect));
        assertFalse(shown(root, R.id.invite_friend));
        // performClick fires even though the invite card is hidden, and the click still opens
        // InviteActivity.
        root.findViewById(R.id.invite_friend).performClick();
        host.await(InviteActivity.class);
    }
}
