/*
 * Replaces three WifiP2pManager calls under Robolectric so the service code can run. Discovery
 * succeeds at once and is counted, a peer request answers with an empty list, and connect records
 * the target address before the stock shadow handles it.
 */
package com.selvenia.shareit;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/** Completes the WifiP2pManager calls that Robolectric's shadow lacks: discovery succeeds, no peers;
 * connect records the device address. */
@Implements(WifiP2pManager.class)
public class P2pShadow extends ShadowWifiP2pManager {
    /**
     * Static, so a test can read the values without reaching the shadow instance; nothing in this
     * class resets them.
     */
    public static int discoveries;
    public static String connectedTo;

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        discoveries++;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        // The empty list reaches the listener synchronously, during the call itself.
        listener.onPeersAvailable(new WifiP2pDeviceList());
    }

    @Implementation
    protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        connectedTo = config.deviceAddress;
        super.connect(channel, config, listener);
    }
}
