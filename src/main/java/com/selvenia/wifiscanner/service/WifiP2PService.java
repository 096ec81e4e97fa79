package com.selvenia.wifiscanner.service;

import android.net.wifi.p2p.WifiP2pDevice;

import java.io.File;
import java.util.ArrayList;

/**
 * Wi-Fi Direct link driven from an activity's lifecycle.
 */
public interface WifiP2PService {

    /**
     * Opens the P2P channel and starts peer discovery.
     */
    public void onCreate();

    /**
     * Starts listening for the P2P broadcasts.
     */
    public void onResume();

    public void onStop();

    /**
     * Leaves the group and closes the sockets.
     */
    public void onDestroy();

    /**
     * Sends the files once the data socket is open.
     */
    public void startDataTransfer(ArrayList<File> files);

    public void connectDevice(WifiP2pDevice device);
}
