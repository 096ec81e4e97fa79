/*
 * Starts a ZXing scan when the screen opens and reads the scanned text as the sender's host. A
 * worker thread connects to that host on port 8080 and hands the socket stream and target folder
 * to Sendanywhere_QrSend_activity.receiveFiles. It passes the returned strings to
 * Receiving_progress_Adapter on the UI thread. An IOException during connect or receive shows a
 * toast naming the address instead of a list.
 */
package com.selvenia.shareit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selvenia.shareit.extra.utils.Receiving_progress_Adapter;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Scans the sender's QR code (its address), connects to its port 8080 and saves the files it sends
 * into <external storage>/<app_name>/, then lists them.
 */
public class SendAnywhere_QRreceive_activity extends AppCompatActivity {
    public RecyclerView receivedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_anywhere_qrreceive);
        receivedList = findViewById(R.id.receivedlist);
        receivedList.setLayoutManager(new LinearLayoutManager(this));
        // The scan result comes back through onActivityResult; until files arrive, the list has no
        // adapter.
        new IntentIntegrator(this).initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for request codes that are not the scanner's, and
        // getContents is null when the scan is backed out of, so both cases stop here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null || result.getContents() == null) {
            Toast.makeText(this, "Scan cancelled", Toast.LENGTH_SHORT).show();
            return;
        }
        final String address = result.getContents();
        Log.d("scannedaddress", "onActivityResult: " + address);
        // Built on the UI thread before the worker starts; the folder is named by the app_name
        // string.
        final File targetDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // Socket work runs off the main thread, where Android forbids network calls. Only the
        // adapter and the toast hop back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    // A dead address fails after 5 s instead of hanging.
                    socket.connect(new InetSocketAddress(address, 8080), 5000);
                    // Blocks until receiveFiles returns; the strings it returns are what the list
                    // shows.
                    final ArrayList<String> received = Sendanywhere_QrSend_activity.receiveFiles(socket.getInputStream(), targetDirectory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            receivedList.setAdapter(new Receiving_progress_Adapter(received, SendAnywhere_QRreceive_activity.this));
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SendAnywhere_QRreceive_activity.this, "Could not receive files from " + address, Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    try {
                        // Runs after either outcome, so the socket is released once the thread's
                        // work ends; a failure to close is only logged.
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
