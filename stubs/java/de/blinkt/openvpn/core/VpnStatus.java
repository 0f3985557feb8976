// Stand-in for the VPN library's VpnStatus: isVPNActive() is true exactly while the VPN is
// connected; logException logs a failure.
package de.blinkt.openvpn.core;

import android.util.Log;

public class VpnStatus {
    static volatile boolean connected;

    public static boolean isVPNActive() {
        return connected;
    }

    public static void logException(Exception e) {
        Log.e("OpenVPN", "VPN service call failed", e);
    }
}
