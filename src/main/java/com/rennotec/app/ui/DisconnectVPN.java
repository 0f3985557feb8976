/*
 * Activity that stops the running OpenVPN connection, either at once or after a yes/no dialog.
 * Each onResume binds to OpenVPNService and reads the "param" and "restartParam" extras, and
 * onPause unbinds. When "param" is true, it polls every 300 ms until the binding delivers the
 * service interface, then disconnects and finishes. Otherwise it shows a dialog whose buttons
 * finish with a boolean "result" extra. shouldRestart only decides whether an interstitial ad may
 * be shown before the stop.
 */
package com.rennotec.app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rennotec.app.MyApp;
import com.rennotec.app.R;
import com.rennotec.app.ads.InterstitialAdManager;
import com.rennotec.app.firebase.VpnNotifier;
import com.rennotec.app.data.AppData;
import com.rennotec.app.ui.controller.VpnConnectionController;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Disconnects vpn dialog
 */

public class DisconnectVPN extends Activity {

    /**
     * Set from the "param" extra: true disconnects directly, false asks first.
     */
    boolean shouldDisconnect = false;
    /**
     * Set from the "restartParam" extra; when true, disconnectVpn stops the VPN without offering
     * the interstitial ad.
     */
    boolean shouldRestart = false;

    public static Intent createIntent(Context c) {

        return new Intent(c, DisconnectVPN.class);
    }


    /**
     * The extras set by this method and by createRestartIntent are read back in onResume under the
     * same keys.
     */
    public static Intent createIntentWithParam(Context c, boolean shouldDisconnect) {

        Intent i =  new Intent(c, DisconnectVPN.class);
        i.putExtra("param",shouldDisconnect);

        return i;
    }

    public static Intent createRestartIntent(Context c, boolean shouldRestart){
        Intent i = new Intent(c,DisconnectVPN.class);
        i.putExtra("restartParam", shouldRestart);

        return i;
    }

    private IOpenVPNServiceInternal vpnService;

    /**
     * vpnService is null until onServiceConnected runs and again after onServiceDisconnected; both
     * disconnect paths check it before use.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            vpnService = null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this,OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // Binding here and unbinding in onPause pair each bind with one unbind per visible period;
        // BIND_AUTO_CREATE starts the service if it is not running.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The hasExtra checks leave the fields at their previous values, which default to false,
        // when an extra is absent.
        if (this.getIntent().hasExtra("param")) {
            shouldDisconnect = this.getIntent().getBooleanExtra("param", false);
        }

        if (this.getIntent().hasExtra("restartParam")){
            shouldRestart = this.getIntent().getBooleanExtra("restartParam",false);
        }

        if (shouldDisconnect) {
            // Looks every 300 ms until the service bind has called onServiceConnected.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once bound, the activity closes; it disconnects only when a last server is
                    // known.
                    if (vpnService != null) {
                        if (VpnConnectionController.getLastServer() != null) {

                            disconnectVpn();
                        }
                        finish();
                    }else if (!isFinishing()) {
                        // The retry stops once the activity is finishing, so a bind that never
                        // connects does not keep rescheduling after the activity has closed.
                        new Handler().postDelayed(this, 300);
                    }
                }
            }, 300);
        }else {
            showDisconnectDialog();
        }
    }


    /**
     * Outside a restart, the ad manager may show an interstitial before the VPN is stopped; both
     * branches end in the same stopVpn.
     */
    private void disconnectVpn() {
        if (!shouldRestart) {
            InterstitialAdManager.showIfAllowed();
            stopVpn();
        } else {
            stopVpn();
        }
    }

    private void stopVpn() {
        try {
            vpnService.stopVPN(false);
            // Notifications are updated only after stopVPN returns without a RemoteException: the
            // ongoing notification is redrawn with false and the current server country, then a
            // message is posted.
            VpnNotifier.showOngoingNotification(MyApp.getInstance(), false, AppData.getServerCountry());
            VpnNotifier.showMessage(MyApp.getInstance(), "One VPN is OFF", "Your data is at risk");
        } catch (RemoteException e) {
            // Remote failures are passed to VpnStatus.logException(e) and not rethrown, so the
            // notifications are not updated in that case.
            VpnStatus.logException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinding here matches the bind made in every onResume.
        unbindService(serviceConnection);
    }

    private void showDisconnectDialog() {
        new MaterialDialog.Builder(this)
                .title("Disconnect")
                .content(R.string.cancel_connection_query)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // If the service is not bound yet when Yes is pressed, nothing is stopped
                        // and the result reports cancellation as true.
                        if (vpnService != null) {
                            if (VpnConnectionController.getLastServer() != null) {

                                disconnectVpn();
                                finishWithResult(false);
                            }
                            finishWithResult(false);
                        }else {
                            finishWithResult(true);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        finishWithResult(true);
                    }
                })
                .negativeText("No")
                .positiveText("Yes")
                .show();
    }

    /**
     * The result code is always RESULT_OK; the caller learns the outcome from the "result" extra,
     * which is true when No was pressed or the service was not bound.
     */
    private void finishWithResult(boolean cancelled) {
        Intent result = new Intent();
        result.putExtra("result", cancelled);
        setResult(RESULT_OK, result);
        finish();
    }
}
