/*
 * Exercises HomeActivity's connect button, server switching, the repair button and the
 * notification actions, reading the result from VpnStatus, on-screen texts and notifications. home
 * launches HomeActivity directly after marking the run as not first and waits for the server pool.
 * Any action that needs confirmation while connected goes through DisconnectVPN, which answer
 * accepts or declines. choose selects a free server of a country before refreshCountry applies it.
 */
package com.rennotec.app.ui.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotec.app.Host;
import com.rennotec.app.R;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.ServerOption;
import com.rennotec.app.firebase.NotificationService;
import com.rennotec.app.model.Server;
import com.rennotec.app.ui.DisconnectVPN;
import com.rennotec.app.ui.HomeActivity;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VpnConnectionTest {
    private final Host host = new Host();

    /**
     * Waits 1000 ms and fails unless the server pool has loaded.
     */
    private HomeActivity home() {
        AppData.setFirstRun(false);
        host.launch(HomeActivity.class, new Intent(host.app, HomeActivity.class));
        host.run(1000);
        assertFalse(AppData.getServerPool().getServers().isEmpty());
        return (HomeActivity) host.front();
    }

    private String text(int id) {
        return ((TextView) host.front().findViewById(id)).getText().toString();
    }

    private Notification note(int id) {
        // Returns null when no notification has that id.
        return shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String ongoing() {
        // Notification 0's custom view is inflated into a throwaway FrameLayout to read its status
        // text.
        return ((TextView) note(0).contentView.apply(host.app, new FrameLayout(host.app))
                .findViewById(R.id.textStatus)).getText().toString();
    }

    /**
     * Only free (type 0) servers are considered. If several match, the last one wins; if none
     * match, the selection is left unchanged.
     */
    private void choose(String country) {
        for (Server sv : AppData.getServerPool().getServers()) {
            if (sv.getCountryLong().equals(country) && sv.getType() == 0) {
                AppData.getSelectedServer().copyFrom(new ServerOption().setFromServer(sv)).save();
            }
        }
    }

    @Test
    public void connectDisconnectReconnect() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.buttonConnect).performClick();
        host.run(1000);
        assertTrue(VpnStatus.isVPNActive());
        String t1 = text(R.id.textConnectionStatus);
        // The timer text begins "Connected  00:00:0" during the first ten seconds, and 4000 ms
        // later the text has changed.
        assertTrue(t1, t1.startsWith("Connected  00:00:0"));
        host.run(4000);
        assertNotEquals(t1, text(R.id.textConnectionStatus));
        assertEquals("Tap to disconnect VPN", ongoing());
        assertEquals("United States", text(R.id.txtCountry));
        // The country flag is drawn as a bitmap 11 pixels high.
        assertEquals(11, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.buttonCountry)).getDrawable()).getBitmap().getHeight());

        home.findViewById(R.id.buttonConnect).performClick();
        host.run(1000);
        // Answering No keeps the VPN up and home in front.
        answer(false);
        assertTrue(VpnStatus.isVPNActive());
        assertSame(home, host.front());
        assertTrue(text(R.id.textConnectionStatus).startsWith("Connected"));
        home.findViewById(R.id.buttonConnect).performClick();
        host.run(1000);
        answer(true);
        assertFalse(VpnStatus.isVPNActive());
        assertSame(home, host.front());
        assertEquals("Not connected", text(R.id.textConnectionStatus));
        assertEquals("Tap to connect to Best Choice", ongoing());
        // Disconnecting also posts notification 1 titled "One VPN is OFF".
        assertEquals("One VPN is OFF", note(1).extras.getString(Notification.EXTRA_TITLE));

        home.findViewById(R.id.buttonConnect).performClick();
        host.run(1000);
        choose("Japan");
        home.refreshCountry(true);
        host.run(1000);
        // Switching to Japan while connected asks for confirmation, and Yes reconnects with the
        // new country.
        answer(true);
        assertTrue(VpnStatus.isVPNActive());
        assertEquals("Japan", text(R.id.txtCountry));
        assertTrue(text(R.id.textConnectionStatus).startsWith("Connected"));
        home.findViewById(R.id.slow_repair).performClick();
        host.run(1000);
        answer(true);
        assertTrue(VpnStatus.isVPNActive());
        // Repair while connected asks too, and after Yes the country shown is United States.
        assertEquals("United States", text(R.id.txtCountry));

        choose("Germany");
        home.refreshCountry(true);
        host.run(1000);
        // Declining the switch to Germany keeps the previous server as the last one.
        answer(false);
        assertTrue(VpnStatus.isVPNActive());
        assertEquals("United States", VpnConnectionController.getLastServer().getCountryLong());
        // Tapping the ongoing notification while connected disconnects and leaves home in front.
        note(0).contentIntent.send();
        host.run(2000);
        assertFalse(VpnStatus.isVPNActive());
        assertSame(home, host.front());

        AppData.getServerPool().setServers(new ArrayList<Server>());
        home.refreshCountry(true);
        host.run(200);
        // With the pool emptied, refreshing for Germany only shows a toast and stays disconnected.
        assertEquals("No server available for Germany", ShadowToast.getTextOfLatestToast());
        assertEquals("Not connected", text(R.id.textConnectionStatus));
    }

    /** Answers DisconnectVPN's question: Yes or No. */
    private void answer(boolean yes) {
        // Fails unless the DisconnectVPN activity is in front with a dialog titled "Disconnect".
        assertTrue(host.front() instanceof DisconnectVPN);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnect", shadowOf(ask).getTitle().toString());
        ask.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run(1000);
    }

    @Test
    public void offFromOutside() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.buttonConnect).performClick();
        host.run(1000);
        // Notification 0 toggles the VPN. The first tap turns it off and stays on home, the second
        // connects and brings another activity to the front.
        note(0).contentIntent.send();
        host.run(1000);
        assertFalse(VpnStatus.isVPNActive());
        assertSame(home, host.front());
        assertEquals("Not connected", text(R.id.textConnectionStatus));

        note(0).contentIntent.send();
        host.run(800);
        assertNotSame(home, host.front());
        assertTrue(VpnStatus.isVPNActive());
        assertTrue(text(R.id.textConnectionStatus).startsWith("Connected"));

        host.app.startService(new Intent(host.app, NotificationService.class));
        host.run(300);
        // After NotificationService starts, the VPN is still on at 300 ms and off by 600 ms.
        assertTrue(VpnStatus.isVPNActive());
        host.run(300);
        assertFalse(VpnStatus.isVPNActive());
        assertEquals("Tap to connect to Best Choice", ongoing());
        assertEquals("Not connected", text(R.id.textConnectionStatus));
    }

    @Test
    public void disconnectWithoutLastServer() {
        // The VPN is started before HomeActivity, so the controller has no last server. Confirming
        // the disconnect leaves it running, and so does DisconnectVPN opened with the parameter
        // true.
        host.app.startService(new Intent(host.app, OpenVPNService.class).putExtra(OpenVPNService.EXTRA_CONFIG, "client"));
        host.run(100);
        HomeActivity home = home();
        home.findViewById(R.id.buttonConnect).performClick();
        host.run(800);
        answer(true);
        assertSame(home, host.front());
        assertTrue(VpnStatus.isVPNActive());
        host.app.startActivity(DisconnectVPN.createIntentWithParam(host.app, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run(800);
        assertSame(home, host.front());
        assertTrue(VpnStatus.isVPNActive());
        assertNull(note(0));
    }

    @Test
    public void reconnectWhileOffConnects() {
        // Repair while not connected connects without asking.
        home().findViewById(R.id.slow_repair).performClick();
        host.run(1000);
        assertTrue(VpnStatus.isVPNActive());
        assertTrue(host.front() instanceof HomeActivity);
        assertTrue(text(R.id.textConnectionStatus).startsWith("Connected"));
    }
}
