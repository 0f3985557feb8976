// Stand-in for the VPN library's service interface (shrunk name d): b(boolean) stops the VPN.
package de.blinkt.openvpn.core;

import android.os.IBinder;
import android.os.RemoteException;

public interface d extends android.os.IInterface {
    void b(boolean replaceConnection) throws RemoteException;

    class a_2 {
        public static d a(IBinder binder) {
            return binder instanceof d ? (d) binder : null;
        }
    }
}
