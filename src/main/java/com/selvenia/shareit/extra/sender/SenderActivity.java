/*
 * Drives the discovering side of a Wi-Fi Direct transfer through a WifiP2PService built in
 * onCreate, which also receives each lifecycle call. Service callbacks map onto the
 * OnSenderUIListener steps in order: a ripple while scanning, a tappable device list on each peer
 * update, a progress view while connecting to the tapped device, then the received-file list.
 * chosenDevice gates this: while it is set, peer updates no longer redraw the list, and a failed
 * connection clears it so the list returns. Sending-direction callbacks are only logged.
 */
package com.selvenia.shareit.extra.sender;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.R;
import com.selvenia.shareit.extra.RecyclerItemClickListener;
import com.selvenia.shareit.extra.base.BaseActivity;
import com.selvenia.shareit.extra.utils.Receiving_progress_Adapter;
import com.selvenia.wifiscanner.listener.WifiP2PConnectionCallback;
import com.selvenia.wifiscanner.service.WifiP2PService;
import com.selvenia.wifiscanner.service.WifiP2PServiceImpl;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;

/**
 * Scanning side: finds the waiting phones, connects to the one tapped and lists the files it
 * receives from it. The service's events are turned into the OnSenderUIListener steps.
 */
public class SenderActivity extends BaseActivity implements
        WifiP2PConnectionCallback, OnSenderUIListener {
    public WifiP2PService wifiP2PService;
    public RippleBackground rippleBackground;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public TextView emptyText;
    public RecyclerView receivedListView;
    public RecyclerView deviceListView;
    /**
     * Replaced whole on each peer update; the click listener reads it at tap time, so positions
     * match the list last shown.
     */
    public ArrayList<WifiP2pDevice> devices = new ArrayList<>();
    /**
     * Set once a device is tapped; later peer lists no longer replace the screen.
     */
    public WifiP2pDevice chosenDevice;
    /**
     * Filled by onDataTransferCompleted and read by redirectToSuccessScreen to build its adapter.
     */
    public ArrayList<String> receivedFiles = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initToolBar();
        rippleBackground = findViewById(R.id.content1);
        progressLayout = findViewById(R.id.proglayout);
        progressBar = findViewById(R.id.prog1);
        emptyText = findViewById(R.id.empty);
        receivedListView = findViewById(R.id.sendinglist);
        // No QR button (with its label) or PC icon on this side.
        ((View) findViewById(R.id.createqr).getParent()).setVisibility(View.GONE);
        findViewById(R.id.pc1).setVisibility(View.GONE);
        findViewById(R.id.connection).setVisibility(View.GONE);

        // The device list goes into the layout's fragment container.
        deviceListView = new RecyclerView(this);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        deviceListView.setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.fragment_container)).addView(deviceListView);
        deviceListView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the devices list that the current adapter is showing.
                redirectToProcessScreen(devices.get(position));
            }
        }));

        // onCreate starts discovery, which calls back onInitiateDiscovery at once.
        wifiP2PService = new WifiP2PServiceImpl.Builder().
                setSender(this).
                setWifiP2PConnectionCallback(this).
                build();
        wifiP2PService.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service is told of each lifecycle step in the order the activity receives it.
        wifiP2PService.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        wifiP2PService.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wifiP2PService.onDestroy();
    }

    // OnSenderUIListener

    @Override
    public void onScanStarted() {
        updateTitle("Searching for devices");
        rippleBackground.setVisibility(View.VISIBLE);
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void onDeviceAvailable(WifiP2pDeviceList deviceList) {
        // getDeviceList returns a Collection with no index, so it is copied into an ArrayList for
        // get(position).
        devices = new ArrayList<>(deviceList.getDeviceList());
        redirectToDeviceListScreen();
    }

    @Override
    public void redirectToDeviceListScreen() {
        rippleBackground.stopRippleAnimation();
        rippleBackground.setVisibility(View.GONE);
        updateTitle("Tap a device");
        // One row per device, showing its name.
        deviceListView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(devices.get(position).deviceName);
            }

            @Override
            public int getItemCount() {
                return devices.size();
            }
        });
        deviceListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void redirectToProcessScreen(WifiP2pDevice device) {
        // Set before connecting so that peer updates arriving mid-connection leave this screen in
        // place.
        chosenDevice = device;
        deviceListView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        updateTitle("Connecting to " + device.deviceName);
        // The outcome comes back as onPeerConnectionSuccess or onPeerConnectionFailure.
        wifiP2PService.connectDevice(device);
    }

    @Override
    public void onConnectionCompleted() {
        updateTitle("Connected");
    }

    @Override
    public void onDataTransferStarted() {
        updateTitle("Receiving files");
    }

    @Override
    public void onDataTransferCompleted(ArrayList<String> list) {
        // Stored first because redirectToSuccessScreen builds its list from this field, not from
        // its arguments.
        receivedFiles = list;
        // The reader keeps all files or fails as a whole, so no single file is listed as failed.
        redirectToSuccessScreen(list.size(), new ArrayList<String>());
    }

    /**
     * filesSentCount feeds only the title and the log. With three paths, for example, the title
     * reads the Receivedfiles string followed by " (3)".
     */
    @Override
    public void redirectToSuccessScreen(int filesSentCount, ArrayList<String> failedList) {
        Log.d("senderactivity", "redirectToSuccessScreen: " + filesSentCount + " received, " + failedList.size() + " failed");
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        updateTitle(getString(R.string.Receivedfiles) + " (" + filesSentCount + ")");
        receivedListView.setVisibility(View.VISIBLE);
        // The layout manager is set here, before the adapter, because onCreate gives this list
        // none.
        receivedListView.setLayoutManager(new LinearLayoutManager(this));
        receivedListView.setAdapter(new Receiving_progress_Adapter(receivedFiles, this));
    }

    // WifiP2PConnectionCallback

    @Override
    public void onInitiateDiscovery() {
        // The start of discovery is shown the same way as the start of a scan.
        onScanStarted();
    }

    @Override
    public void onDiscoverySuccess() {
        Log.d("senderactivity", "onDiscoverySuccess");
    }

    @Override
    public void onDiscoveryFailure() {
        // The ripple stops animating but stays visible under the failure title.
        rippleBackground.stopRippleAnimation();
        updateTitle("Search failed");
    }

    @Override
    public void onPeerAvailable(WifiP2pDeviceList deviceList) {
        // Peer lists arriving after a tap are ignored, so the progress or result view is not
        // replaced by the device list.
        if (chosenDevice == null) {
            onDeviceAvailable(deviceList);
        }
    }

    @Override
    public void onPeerStatusChanged(WifiP2pDevice device) {
        Log.d("senderactivity", "onPeerStatusChanged: " + device);
    }

    @Override
    public void onPeerConnectionSuccess() {
        onConnectionCompleted();
    }

    /**
     * Goes back to the device list so another device can be tapped.
     */
    @Override
    public void onPeerConnectionFailure() {
        Toast.makeText(this, "Connection failed", Toast.LENGTH_SHORT).show();
        // Cleared so that later peer updates redraw the list again.
        chosenDevice = null;
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        redirectToDeviceListScreen();
    }

    @Override
    public void onPeerDisconnectionSuccess() {
        Log.d("senderactivity", "onPeerDisconnectionSuccess");
    }

    @Override
    public void onPeerDisconnectionFailure() {
        Log.d("senderactivity", "onPeerDisconnectionFailure");
    }

    @Override
    public void onDataReceiving() {
        onDataTransferStarted();
    }

    @Override
    public void onDataReceivedSuccess(ArrayList<String> filePathInDevice) {
        onDataTransferCompleted(filePathInDevice);
    }

    @Override
    public void onDataReceivedFailure() {
        // Hides the progress views and reuses the empty text to show the failure; the received
        // list stays hidden.
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        updateTitle("Receiving failed");
        emptyText.setText("The files could not be received");
        emptyText.setVisibility(View.VISIBLE);
    }

    // Sending events: this side only receives, so these only log.

    @Override
    public void onDataTransferring() {
        Log.d("senderactivity", "onDataTransferring");
    }

    @Override
    public void onDataTransferredSuccess() {
        Log.d("senderactivity", "onDataTransferredSuccess");
    }

    @Override
    public void onDataTransferredFailure() {
        Log.d("senderactivity", "onDataTransferredFailure");
    }
}
