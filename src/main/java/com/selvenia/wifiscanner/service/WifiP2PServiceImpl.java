/*
 * Sets up a Wi-Fi Direct link and moves files over one TCP socket. The activity calls onCreate to
 * open the channel and start discovery, onResume and onStop to register and drop the broadcast
 * receiver, and onDestroy to leave the group and close the sockets. Connection broadcasts reach
 * onConnectionInfoAvailable, which opens the socket once on a new thread and then counts down
 * socketReady. The receiving side reads straight away on that thread, while startDataTransfer
 * waits on the latch before writing. Callback events raised on worker threads are posted back
 * through runOnUiThread.
 */
package com.selvenia.wifiscanner.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Environment;
import android.util.Log;

import com.selvenia.shareit.R;
import com.selvenia.shareit.Sendanywhere_QrSend_activity;
import com.selvenia.wifiscanner.listener.WifiP2PConnectionCallback;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Wi-Fi Direct link between the waiting side (setReceiver), which sends the files, and the scanning
 * side (setSender), which receives them. Either may become group owner: the owner listens on PORT and
 * the other side connects to the owner's address.
 */
public class WifiP2PServiceImpl implements WifiP2PService, WifiP2pManager.PeerListListener,
        WifiP2pManager.ConnectionInfoListener {
    /**
     * Both the owner's ServerSocket and the client's connect use this port, so the two sides must
     * agree on it.
     */
    public static final int PORT = 8988;

    public Activity activity;
    /**
     * True on the waiting side, the one that sends.
     */
    public boolean sendsFiles;
    public WifiP2PConnectionCallback callback;
    /**
     * Set only in onCreate, so onCreate must run before anything that uses manager or channel,
     * including the receiver's fallback requests and onDestroy.
     */
    public WifiP2pManager manager;
    public WifiP2pManager.Channel channel;
    /**
     * Kept in a field so onDestroy can close it, which also ends an accept that is still waiting.
     */
    public ServerSocket serverSocket;
    /**
     * Written on the socket thread, then read by the transfer thread after socketReady and by
     * onDestroy on the main thread.
     */
    public Socket socket;
    /**
     * Set on the first formed group, so later connection broadcasts open no second socket.
     */
    public boolean groupHandled = false;
    /**
     * Counted down when the socket thread is done, with socket set or left null on failure.
     */
    public CountDownLatch socketReady = new CountDownLatch(1);

    /**
     * Handles three P2P broadcasts. When a broadcast lacks its extra, it asks the manager instead,
     * and the manager answers through this class's own listener methods.
     */
    public BroadcastReceiver p2pReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("wifip2p", "onReceive: " + action);
            if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                WifiP2pDeviceList peers = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
                if (peers != null) {
                    onPeersAvailable(peers);
                } else {
                    // Fallback path: requestPeers answers through onPeersAvailable, the same
                    // method the extra would reach.
                    manager.requestPeers(channel, WifiP2PServiceImpl.this);
                }
            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // Only a connected link is passed on; a broadcast for a dropped link ends here
                // with no callback.
                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiP2pInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
                    if (info != null) {
                        onConnectionInfoAvailable(info);
                    } else {
                        manager.requestConnectionInfo(channel, WifiP2PServiceImpl.this);
                    }
                }
            } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
                WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                // The device is passed on as read, so it is null if the broadcast carried no such
                // extra.
                callback.onPeerStatusChanged(device);
            }
            // WIFI_P2P_STATE_CHANGED_ACTION is only logged above.
        }
    };

    /**
     * Copies the builder's three fields; manager and channel stay null until onCreate.
     */
    public WifiP2PServiceImpl(Builder builder) {
        activity = builder.activity;
        sendsFiles = builder.sendsFiles;
        callback = builder.callback;
    }

    @Override
    public void onCreate() {
        manager = (WifiP2pManager) activity.getSystemService(Context.WIFI_P2P_SERVICE);
        // Channel callbacks run on the activity's main looper, which is why the listener methods
        // of this class run on the main thread.
        channel = manager.initialize(activity, activity.getMainLooper(), null);
        // Both sides discover: the scanning side to list peers, the waiting side to be found.
        startDiscovery();
    }

    public void startDiscovery() {
        // Fires before the request is made; success or failure of the request follows
        // asynchronously. Success only means the scan started, and peers arrive later by
        // broadcast.
        callback.onInitiateDiscovery();
        manager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                callback.onDiscoverySuccess();
            }

            @Override
            public void onFailure(int reason) {
                Log.d("wifip2p", "discoverPeers failed: " + reason);
                callback.onDiscoveryFailure();
            }
        });
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        // Must be paired with onStop, because unregisterReceiver throws if the receiver is not
        // registered.
        activity.registerReceiver(p2pReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        activity.unregisterReceiver(p2pReceiver);
    }

    @Override
    public void onDestroy() {
        // removeGroup is asynchronous, so the sockets below are closed at once, before its outcome
        // is reported.
        manager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                callback.onPeerDisconnectionSuccess();
            }

            @Override
            public void onFailure(int reason) {
                Log.d("wifip2p", "removeGroup failed: " + reason);
                callback.onPeerDisconnectionFailure();
            }
        });
        try {
            // Either socket may still be null if no group formed or the socket thread has not
            // reached it yet.
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectDevice(WifiP2pDevice device) {
        // Only the peer's address is filled in; the other config fields keep their defaults.
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        manager.connect(channel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                // The connection broadcast reports the formed group.
                Log.d("wifip2p", "connect: request sent");
            }

            @Override
            public void onFailure(int reason) {
                Log.d("wifip2p", "connect failed: " + reason);
                // Only failure is reported here. Success reaches the callback later, as
                // onPeerConnectionSuccess from onConnectionInfoAvailable.
                callback.onPeerConnectionFailure();
            }
        });
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers) {
        callback.onPeerAvailable(peers);
    }

    /**
     * Runs on the main thread (broadcast or channel looper).
     */
    @Override
    public void onConnectionInfoAvailable(final WifiP2pInfo info) {
        // The guard makes socket setup run at most once per instance. A repeated connection
        // broadcast returns here, and since groupHandled is not cleared anywhere in this class, so
        // does any later group.
        if (!info.groupFormed || groupHandled) {
            return;
        }
        groupHandled = true;
        // accept and the connect retries block, so the socket work runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                openSocket(info);
            }
        }).start();
        // Reported as soon as the thread starts, before any socket exists; the data events follow
        // later from the socket and transfer threads.
        callback.onPeerConnectionSuccess();
    }

    /**
     * Runs on the socket thread. The scanning side then reads the files.
     */
    public void openSocket(WifiP2pInfo info) {
        try {
            // The socket role follows group ownership, not sendsFiles, so either the sending or
            // the receiving side may end up as the server.
            if (info.isGroupOwner) {
                serverSocket = new ServerSocket(PORT);
                socket = serverSocket.accept();
                // The listener is closed after one accept, so only one peer is ever served.
                serverSocket.close();
            } else {
                socket = connectToOwner(info.groupOwnerAddress);
            }
        } catch (IOException e) {
            // On failure socket stays null. The latch is still counted down, so waiters see null
            // and report failure instead of hanging.
            e.printStackTrace();
        }
        // Counted down before reading, so a waiting startDataTransfer on the sending side can go
        // ahead.
        socketReady.countDown();
        // Only the side built with setSender reads, and it does so on this same thread.
        if (!sendsFiles) {
            receiveData();
        }
    }

    /**
     * Tries for about 5 s, while the owner's server starts.
     */
    public Socket connectToOwner(InetAddress address) throws IOException {
        // Each attempt waits up to 5000 ms to connect. For example, attempts 1 to 9 each fail,
        // close their socket and sleep 500 ms, and the tenth failure rethrows its IOException to
        // openSocket.
        for (int attempt = 1; ; attempt++) {
            Socket client = new Socket();
            try {
                client.connect(new InetSocketAddress(address, PORT), 5000);
                return client;
            } catch (IOException e) {
                // The failed socket is closed, and a new one is made on the next round.
                client.close();
                if (attempt == 10) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    // An interrupt ends the retries as an IOException, which openSocket treats
                    // like a failed connect.
                    throw new IOException(interrupted);
                }
            }
        }
    }

    public void receiveData() {
        try {
            // Reached when openSocket failed; this leads to the same failure callback as a read
            // error.
            if (socket == null) {
                throw new IOException("No connection to the peer");
            }
            // This runs on the socket thread, so every callback event is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceiving();
                }
            });
            // Files are saved in a folder named by the app_name string under external storage.
            File targetDirectory = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
            // receiveFiles reads the stream that startDataTransfer writes, and its returned list
            // is what onDataReceivedSuccess gets.
            final ArrayList<String> received = Sendanywhere_QrSend_activity.receiveFiles(socket.getInputStream(), targetDirectory);
            // Closed only after a successful read; after an IOException the socket is left for
            // onDestroy to close.
            socket.close();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceivedSuccess(received);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceivedFailure();
                }
            });
        }
    }

    /**
     * Writes, on its own thread once the socket is open, what Sendanywhere_QrSend_activity.FileTxThread
     * writes: the count, the names, then per file the zipped flag, the size and the bytes. A folder goes
     * as a zip made in the cache folder.
     */
    @Override
    public void startDataTransfer(final ArrayList<File> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until openSocket has finished, whether it succeeded or not.
                    socketReady.await();
                    if (socket == null) {
                        throw new IOException("No connection to the peer");
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataTransferring();
                        }
                    });
                    // Output is buffered, so bytes may not reach the peer until the buffer fills
                    // or flush is called.
                    DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                    // Header first: the count, then all names, before any file content.
                    dataOutputStream.writeInt(files.size());
                    for (File f : files) {
                        dataOutputStream.writeUTF(f.getName());
                    }
                    byte[] buffer = new byte[8192];
                    for (File f : files) {
                        File source = f;
                        // A folder is zipped to the cache folder as its name plus .zip, while the
                        // name already written stays the folder's own name. For example, folder
                        // Photos is sent as Photos.zip with the flag set to true.
                        if (f.isDirectory()) {
                            source = new File(activity.getCacheDir(), f.getName() + ".zip");
                            if (!Sendanywhere_QrSend_activity.zipToFile(f.getAbsolutePath(), source.getAbsolutePath())) {
                                throw new IOException("Could not zip " + f);
                            }
                        }
                        // The flag comes from the original f, so true marks zipped content, while
                        // the length is that of the file actually sent.
                        dataOutputStream.writeBoolean(f.isDirectory());
                        dataOutputStream.writeLong(source.length());
                        FileInputStream inputStream = new FileInputStream(source);
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            dataOutputStream.write(buffer, 0, read);
                        }
                        inputStream.close();
                        if (f.isDirectory()) {
                            source.delete();
                        }
                    }
                    // Flushing before close pushes the buffered tail out to the peer.
                    dataOutputStream.flush();
                    socket.close();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataTransferredSuccess();
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including an interrupted await or a zip that could not be made,
                    // ends in onDataTransferredFailure.
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataTransferredFailure();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Pick the side with setReceiver or setSender, which differ only in sendsFiles, set the
     * callback, then call build. The service copies the fields, so later builder changes do not
     * reach it.
     */
    public static class Builder {
        public Activity activity;
        public boolean sendsFiles;
        public WifiP2PConnectionCallback callback;

        /**
         * The waiting side, which sends the files.
         */
        public Builder setReceiver(Activity activity) {
            this.activity = activity;
            sendsFiles = true;
            return this;
        }

        /**
         * The scanning side, which receives the files.
         */
        public Builder setSender(Activity activity) {
            this.activity = activity;
            sendsFiles = false;
            return this;
        }

        public Builder setWifiP2PConnectionCallback(WifiP2PConnectionCallback callback) {
            this.callback = callback;
            return this;
        }

        public WifiP2PService build() {
            return new WifiP2PServiceImpl(this);
        }
    }
}
