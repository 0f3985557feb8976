/*
 * Drives the home screen's connect button and status text. A tap either opens the disconnect
 * screen or fetches a server and starts OpenVPNService with that server's decoded profile. The VPN
 * status broadcast feeds showState, which sets the button label, starts or stops the one-second
 * ElapsedTimer and keeps the connection start time in TimePrefs, so the counter carries on across
 * a new screen instance. reconnectPending links requestReconnect, onDisconnectResult and the
 * broadcast: a reconnect waits for the first status other than CONNECTED. The connecting flag
 * stops a second fetch from starting while one is running.
 */
package com.rennotec.app.ui.controller;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennotec.app.ElapsedTimer;
import com.rennotec.app.R;
import com.rennotec.app.TimePrefs;
import com.rennotec.app.callback.IntentListener;
import com.rennotec.app.callback.ServerListener;
import com.rennotec.app.data.AppData;
import com.rennotec.app.firebase.VpnNotifier;
import com.rennotec.app.model.Server;
import com.rennotec.app.ui.DisconnectVPN;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.util.PayloadDecoder;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.Locale;

/**
 * Home screen's connect button and status line: connects to the fetched server, opens the
 * disconnect screen, and follows the VPN state broadcast with a connected-time counter.
 */
public class VpnConnectionController {

    /**
     * The same request code is used for both the plain disconnect screen and the restart
     * disconnect screen.
     */
    public static final int REQUEST_DISCONNECT = 7;

    /**
     * It is static, so it outlives this controller and its activity, and it is set only after the
     * service has been started with that server.
     */
    private static Server lastServer;

    private final HomeActivity activity;
    private final Button connectButton;
    private final TextView statusText;
    /**
     * Each tick value is added to offset, which is in seconds, so ticks count seconds since the
     * timer started.
     */
    private final ElapsedTimer timer = new ElapsedTimer(1000);
    private long offset;
    private boolean connected;
    private boolean connecting;
    private boolean reconnectPending;

    public VpnConnectionController(HomeActivity homeActivity) {
        activity = homeActivity;
        connectButton = (Button) activity.findViewById(R.id.buttonConnect);
        statusText = (TextView) activity.findViewById(R.id.textConnectionStatus);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleConnection();
            }
        });

        // Ticks come from a pool thread, and one may still arrive after stop.
        timer.setListener(new ElapsedTimer.TickListener() {
            @Override
            public void onTick(final Long tick) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick that arrives after the activity is destroyed stops the timer
                        // instead of touching the views.
                        if (activity.isDestroyed()) {
                            timer.stop();
                        } else if (connected) {
                            showTime(offset + tick);
                        }
                    }
                });
            }
        });

        activity.listenForBroadcast(OpenVPNService.ACTION_VPN_STATUS, new IntentListener() {
            @Override
            public void onIntentReceived(Intent intent) {
                // Any status string other than CONNECTED, null included, shows the off state and
                // clears the stored start time.
                showState("CONNECTED".equals(intent.getStringExtra(OpenVPNService.EXTRA_STATUS)));
                // The pending reconnect runs on the first off status after the disconnect was
                // accepted, and it is cleared first so later broadcasts don't connect again.
                if (!connected && reconnectPending) {
                    reconnectPending = false;
                    connect();
                }
            }
        });

        // The first state is read from VpnStatus instead of waiting for the next broadcast.
        showState(VpnStatus.isVPNActive());

        // Opened from the off-notification: connect once HomeActivity has looked up its views.
        if (activity.getIntent().getBooleanExtra("start", false)) {
            // Removing the extra keeps a later recreation with the same intent from connecting a
            // second time.
            activity.getIntent().removeExtra("start");
            // Posting moves the connect to after this constructor and the rest of the activity's
            // setup, and the VPN check is repeated at that point.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!VpnStatus.isVPNActive()) {
                        connect();
                    }
                }
            });
        }
    }

    public static Server getLastServer() {
        return lastServer;
    }

    public void toggleConnection() {
        if (VpnStatus.isVPNActive()) {
            // A plain disconnect cancels any reconnect still pending from requestReconnect.
            reconnectPending = false;
            activity.startActivityForResult(DisconnectVPN.createIntent(activity), REQUEST_DISCONNECT);
        } else {
            connect();
        }
    }

    /**
     * Connected: asks to disconnect; once accepted, connects the current choice when DISCONNECTED
     * arrives.
     */
    public void requestReconnect() {
        if (VpnStatus.isVPNActive()) {
            reconnectPending = true;
            activity.startActivityForResult(DisconnectVPN.createRestartIntent(activity, true), REQUEST_DISCONNECT);
        } else {
            connect();
        }
    }

    /** DisconnectVPN's answer: its "result" extra is true when the VPN was kept on. */
    public void onDisconnectResult(Intent data) {
        // Null data, or a missing extra, defaults to kept on, so only an explicit false leaves the
        // reconnect pending.
        if (data == null || data.getBooleanExtra("result", true)) {
            reconnectPending = false;
        }
    }

    private void connect() {
        // This blocks a second tap while a fetch is running, and both callbacks clear the flag
        // before doing anything else.
        if (connecting) return;
        connecting = true;
        statusText.setText("Connecting...");
        AppData.fetchServer(new ServerListener() {
            @Override
            public void onServer(Server server) {
                connecting = false;
                if (server == null) {
                    fail("No server available for " + AppData.getServerCountry());
                    return;
                }
                // The start time is written before the service starts, so the counter runs from
                // this moment and not from when the CONNECTED broadcast arrives, because showState
                // keeps any stored time that isn't 0.
                TimePrefs.setTime(activity, System.currentTimeMillis());
                activity.startService(new Intent(activity, OpenVPNService.class)
                        .putExtra(OpenVPNService.EXTRA_CONFIG, PayloadDecoder.decode(server.getConfigData())));
                lastServer = server;
                VpnNotifier.showOngoingNotification(activity, true, server.getCountryLong());
                activity.updateSelectedServer();
            }

            @Override
            public void onError(String error) {
                connecting = false;
                fail(error);
            }
        });
    }

    private void fail(String message) {
        activity.showToast(message);
        // Puts the button and the status text back to match the real VPN state, which replaces the
        // "Connecting..." text.
        showState(VpnStatus.isVPNActive());
    }

    /** The connected time counts from the start time kept in TimePrefs (0 = none). */
    private void showState(boolean on) {
        connected = on;
        connectButton.setText(on ? "Connected" : "Tap to Connect");
        if (on) {
            long now = System.currentTimeMillis();
            long start = TimePrefs.getTime(activity);
            // A start of 0 is saved as now, so later resumes count from this moment. Example: a
            // stored start 90,500 ms before now gives offset 90 and shows 00:01:30.
            if (start == 0) {
                start = now;
                TimePrefs.setTime(activity, start);
            }
            offset = (now - start) / 1000;
            showTime(offset);
            timer.start();
        } else {
            timer.stop();
            // Clearing the start time makes the next connection count from zero.
            TimePrefs.setTime(activity, 0);
            statusText.setText("Not connected");
        }
    }

    private void showTime(long seconds) {
        // Example: 3725 seconds gives 3725/3600 = 1 hour, 3725/60 % 60 = 2 minutes and 3725 % 60 =
        // 5 seconds, shown as "Connected  01:02:05".
        statusText.setText(String.format(Locale.US, "Connected  %02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
