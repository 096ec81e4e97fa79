/*
 * Callbacks a sender flow uses to drive its screens: moving to the device list, process or success
 * screen, and reporting scan start, available devices, connection, and the start and end of a data
 * transfer.
 */
package com.selvenia.shareit.extra.sender;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;

import java.util.ArrayList;

public interface OnSenderUIListener {

    public void redirectToSuccessScreen(int filesSentCount, ArrayList<String> failedList);

    public void redirectToProcessScreen(WifiP2pDevice device);

    public void redirectToDeviceListScreen();

    public void onScanStarted();

    public void onDeviceAvailable(WifiP2pDeviceList deviceList);

    public void onConnectionCompleted();

    public void onDataTransferStarted();

    public void onDataTransferCompleted(ArrayList<String> list);

}
