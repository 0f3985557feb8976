// Stand-in for the VPN library's Urls: the API base URL, from the system property "api.url".
package de.blinkt.openvpn.utils;

public class Urls {
    public static String getBaseUrl() {
        return System.getProperty("api.url", "http://localhost:8080/");
    }
}
