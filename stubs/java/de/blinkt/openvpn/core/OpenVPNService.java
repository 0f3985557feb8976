// Stand-in for the VPN library's OpenVPNService (no tunnel: the tunnel is a device): started with a
// config it marks the VPN connected; its binder (action START_SERVICE) stops it through stopVPN.
// Every state change is broadcast as ACTION_VPN_STATUS with EXTRA_STATUS.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class OpenVPNService extends Service {
    public static final String EXTRA_CONFIG = "de.blinkt.openvpn.CONFIG";
    public static final String ACTION_VPN_STATUS = "de.blinkt.openvpn.VPN_STATUS";
    public static final String EXTRA_STATUS = "status";
    private static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IBinder binder = new VpnBinder();

    private class VpnBinder extends IOpenVPNServiceInternal.Stub {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            setConnected(false);
            return true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String config = intent == null ? null : intent.getStringExtra(EXTRA_CONFIG);
        if (config != null && !config.isEmpty()) {
            Log.i("OpenVPN", "starting with a config of " + config.length() + " chars");
            setConnected(true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return START_SERVICE.equals(intent.getAction()) ? binder : null;
    }

    @Override
    public void onDestroy() {
        if (VpnStatus.connected) {
            setConnected(false);
        }
        super.onDestroy();
    }

    private void setConnected(boolean on) {
        VpnStatus.connected = on;
        String status = on ? "CONNECTED" : "DISCONNECTED";
        Log.i("OpenVPN", status);
        sendBroadcast(new Intent(ACTION_VPN_STATUS).setPackage(getPackageName()).putExtra(EXTRA_STATUS, status));
    }
}
