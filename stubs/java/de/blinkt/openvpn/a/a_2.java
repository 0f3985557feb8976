// Stand-in for the VPN library's URL helper (shrunk name a_2): e() is the location URL, base + "geo".
package de.blinkt.openvpn.a;

import de.blinkt.openvpn.utils.Urls;

public class a_2 {
    public static String e() {
        return Urls.getBaseUrl() + "geo";
    }
}
