package com.selvenia.wifiscanner.listener;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;

import java.util.ArrayList;

/**
 * Events of WifiP2PServiceImpl. Connection and transfer events arrive on the main thread.
 */
public interface WifiP2PConnectionCallback {

    /**
     * This device's own Wi-Fi P2P details changed.
     */
    public void onPeerStatusChanged(WifiP2pDevice device);

    public void onPeerAvailable(WifiP2pDeviceList deviceList);

    public void onInitiateDiscovery();

    public void onDiscoverySuccess();

    public void onDiscoveryFailure();

    public void onPeerConnectionSuccess();

    public void onPeerConnectionFailure();

    public void onPeerDisconnectionSuccess();

    public void onPeerDisconnectionFailure();

    public void onDataTransferring();

    public void onDataTransferredSuccess();

    public void onDataTransferredFailure();

    public void onDataReceiving();

    /**
     * Gets "/" + name for each file saved in <external storage>/<app_name>.
     */
    public void onDataReceivedSuccess(ArrayList<String> filePathInDevice);

    public void onDataReceivedFailure();
}
