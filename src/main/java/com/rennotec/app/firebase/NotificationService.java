/*
 * Switches the OpenVPN service off in response to each start command. onStartCommand binds to
 * OpenVPNService and polls on the main thread until the connection callback stores the binder. It
 * then stops the VPN, posts an "off" status notification plus a message, and stops its own start.
 * vpnService is written by the connection callbacks and read by the poll, both on the main thread.
 */
package com.rennotec.app.firebase;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.rennotec.app.MyApp;
import com.rennotec.app.data.AppData;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

public class NotificationService extends Service {

    private IOpenVPNServiceInternal vpnService;
    private ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the raw binder in the AIDL proxy; calls through it can throw RemoteException.
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            vpnService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Intent serviceIntent = new Intent(this, OpenVPNService.class);
        serviceIntent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE creates the VPN service if it is not running. The connection callback
        // arrives later and asynchronously, which is why the result is polled below.
        bindService(serviceIntent, vpnConnection, Context.BIND_AUTO_CREATE);

        // Looks every 500 ms until the bind is done, then switches the VPN off and stops this start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vpnService != null) {
                    try {
                        vpnService.stopVPN(false);
                        VpnNotifier.showOngoingNotification(MyApp.getInstance(), false, AppData.getServerCountry());
                        VpnNotifier.showMessage(MyApp.getInstance(), "One VPN is OFF", "Your data is at risk");
                    } catch (RemoteException e) {
                        // The failure is logged to the VPN library's log; the start is still
                        // stopped below.
                        VpnStatus.logException(e);
                    }
                    // stopSelf(startId) stops the service only when no later start has arrived
                    // since. Otherwise that later start's own poll ends the service.
                    stopSelf(startId);
                } else {
                    // The same Runnable is posted again, so polling continues for as long as
                    // vpnService stays null.
                    new Handler().postDelayed(this, 500);
                }
            }
        }, 500);

        // The binding is released in onDestroy, once the last start has stopped the service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unbindService(vpnConnection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
