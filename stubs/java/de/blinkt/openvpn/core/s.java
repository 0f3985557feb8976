// Stand-in for the VPN library's status holder (shrunk name s): a() is true exactly while the VPN
// is connected; a(Exception) logs a failure.
package de.blinkt.openvpn.core;

import android.util.Log;

public class s {
    static volatile boolean connected;

    public static boolean a() {
        return connected;
    }

    public static void a(Exception e) {
        Log.e("OpenVPN", "VPN service call failed", e);
    }
}
