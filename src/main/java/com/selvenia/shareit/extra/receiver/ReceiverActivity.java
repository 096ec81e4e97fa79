/*
 * Runs the sending screen for a Wi-Fi P2P transfer: it takes the file list from the launching
 * intent, builds a WifiP2PService with itself as receiver and callback, and forwards resume, stop
 * and destroy to that service. A ripple animation plays while waiting, and after three seconds a
 * prompt and QR button appear unless the file list is already showing. The QR button leads to a
 * permission screen or a QR send screen, depending on permissions, GPS, Wi-Fi and hotspot state.
 * When a peer connects, the files are handed to the service and the ripple gives way to progress
 * views; a successful transfer then fills the list with the files.
 */
package com.selvenia.shareit.extra.receiver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.MainActivity;
import com.selvenia.shareit.Permission_activity;
import com.selvenia.shareit.R;
import com.selvenia.shareit.SendAnywhere_Receivinglist;
import com.selvenia.shareit.Sendanywhere_QrSend_activity;
import com.selvenia.shareit.extra.Sendingprogress_Adapter;
import com.selvenia.shareit.extra.base.BaseActivity;
import com.selvenia.shareit.extra.dialogs.DialogEventListener;
import com.selvenia.wifiscanner.listener.WifiP2PConnectionCallback;
import com.selvenia.wifiscanner.service.WifiP2PService;
import com.selvenia.wifiscanner.service.WifiP2PServiceImpl;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.util.ArrayList;

/**
 * Only peer connection, transfer outcome and dialog events change the screen; the other callback
 * methods are empty or only log.
 */
public class ReceiverActivity extends BaseActivity implements
        WifiP2PConnectionCallback, DialogEventListener {
    public ImageView centerImage,pcImage,qrButton;
    /**
     * Static, so each new instance overwrites it in onCreate, and onDataTransferredSuccess reads
     * it through the class; it holds the list from the launching intent, not the
     * MainActivity.filesToBeSentSet that the QR button passes on.
     */
    public static ArrayList<File> filesToBeSent;
    public RecyclerView sendingList;
    /**
     * Non-null when the intent carries a "viewback" extra; then onCreate shows the file list at
     * once and the delayed prompt is skipped.
     */
    public String viewBack;
    public RippleBackground rippleBackground;
    /**
     * Holds the most recently created instance, set in onCreate and cleared when it is destroyed.
     */
    public static ReceiverActivity instance;
    public RelativeLayout progressLayout;
    public TextView connectionText,emptyText;
    public ProgressBar progressBar;
    public WifiP2PService wifiP2PService;
    /**
     * Set once the first successful transfer completes; the delayed prompt checks it so it does
     * not appear over the finished list.
     */
    public boolean transferDone = false;
    public boolean rippleRunning=false;
    /**
     * Created with the activity on the main thread, so postDelayed runs the prompt runnable on the
     * UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Log.d("shgshghsd", "onBackPressed: clcickk");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        // The intent must carry this extra as a serializable ArrayList<File>; if it is absent the
        // value is null and the size call on the next line throws.
        filesToBeSent = (ArrayList<File>) getIntent().getSerializableExtra("filesToBeSent");
        Log.d("filesenr", "onCreate: "+filesToBeSent.size());
        sendingList = findViewById(R.id.sendinglist);

        rippleBackground = findViewById(R.id.content1);
        centerImage = findViewById(R.id.centerImage1);
        progressBar =  findViewById(R.id.prog1);
        rippleBackground.setVisibility(View.VISIBLE);
        pcImage=findViewById(R.id.pc1);
        pcImage.setVisibility(View.VISIBLE);
        progressLayout =  findViewById(R.id.proglayout);
        connectionText =findViewById(R.id.connection);
        qrButton=findViewById(R.id.createqr);
        viewBack = getIntent().getStringExtra("viewback");
        instance=this;
        emptyText=findViewById(R.id.empty);
        connectionText.setVisibility(View.GONE);
        // The light status bar flag exists from API 23, so the white status bar with dark icons is
        // only set there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);}
        SendAnywhere_Receivinglist.StatusBarLightMode(this);
        // With viewBack set, the screen goes straight to the file list: progress and QR views are
        // hidden and the list gets the intent's files.
        if(viewBack!=null)
        {
            progressLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            qrButton.setVisibility(View.GONE);
            sendingList.setLayoutManager(new LinearLayoutManager(this));
            Sendingprogress_Adapter adapter = new Sendingprogress_Adapter(filesToBeSent, this);
            sendingList.setAdapter(adapter);

        }
        // Runs after setContentView because the toolbar lookups search the inflated layout.
        initToolBar();
        updateTitle(getString(R.string.Sending));

        // Registers this activity as receiver and connection callback, so the overridden
        // WifiP2PConnectionCallback methods below receive the service's events.
        wifiP2PService=new WifiP2PServiceImpl.Builder().
                setReceiver(this).
                setWifiP2PConnectionCallback(this).
                build();


        if(!rippleRunning)
        {
            // Starts the ripple. After 3000 ms the prompt text slides in and the QR button
            // appears, unless the file list is showing by then.
            rippleBackground.startRippleAnimation();
            rippleRunning=true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, the file list may already be showing, either from
                    // viewback or from a finished transfer; then the prompt stays hidden.
                    if (viewBack != null || transferDone) {
                        return;
                    }
                    Animation animation = AnimationUtils.loadAnimation(ReceiverActivity.this, R.anim.slide_in_right);
                    // Resetting lets the slide-in start from its first frame.
                    animation.reset();
                    connectionText.startAnimation(animation);
                    qrButton.setVisibility(View.VISIBLE);
                    connectionText.setText(getResources().getString(R.string.ask));
                    connectionText.setVisibility(View.VISIBLE);
                }
            }, 3000);
        }
        else
        {
            rippleBackground.stopRippleAnimation();
            rippleRunning=false;
        }
        // Called once the service is built; its onResume, onStop and onDestroy follow from the
        // matching lifecycle methods.
        wifiP2PService.onCreate();
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                // Any of the five permissions missing, GPS off, Wi-Fi on or hotspot off sends the
                // user to the permission screen with a turnonhotspot flag; otherwise the QR send
                // screen opens. For example, with every permission granted and GPS on but Wi-Fi
                // still enabled, the permission screen is chosen.
                boolean isHotSpotOn= Permission_activity.isApOn(ReceiverActivity.this);
                WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                LocationManager locManager = (LocationManager)  getSystemService(Context.LOCATION_SERVICE);
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        ||!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || wifiManager.isWifiEnabled()
                        ||!isHotSpotOn
                ) {



                    // This activity is not finished on this path.
                    Intent intent = new Intent(ReceiverActivity.this, Permission_activity.class);
                    intent.putExtra("turnonhotspot", "turnonhotspot");
                    intent.putExtra("filesToBeSent",MainActivity.filesToBeSentSet);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(ReceiverActivity.this, Sendanywhere_QrSend_activity.class);
                    intent.putExtra("filesToBeSent", MainActivity.filesToBeSentSet);
                    startActivity(intent);
                    // Finished after opening the QR screen, so back navigation skips this screen.
                    finish();

                }
            }
        });


    }
    @Override
    public void onPeerStatusChanged(WifiP2pDevice device) {

    }

    @Override
    public void onPeerAvailable(WifiP2pDeviceList deviceList) {

    }


    @Override
    public void onDiscoverySuccess() {

    }

    @Override
    public void onDiscoveryFailure() {

    }

    @Override
    public void onDataReceiving() {

    }

    @Override
    public void onDataReceivedSuccess(ArrayList<String> filePathInDevice) {
        Log.d("huhhuhu", "onDataReceivedSuccess: received");
    }

    @Override
    public void onDataReceivedFailure() {

    }

    @Override
    public void onInitiateDiscovery() {

    }
    @Override
    public void onPeerDisconnectionSuccess() {

    }


    public void onServerConnectStarted() {
        runOnUiThread(new Runnable() {
            public void run() {



            }
        });
    }


    /**
     * Called from onPeerConnectionSuccess after the transfer is started; it forwards to
     * onDataTransferStarted on the UI thread.
     */
    public void onServerConnectSuccess() {
        runOnUiThread(new Runnable() {
            public void run() {

                onDataTransferStarted();
            }
        });
    }

    public void onServerConnectFailed() {
        runOnUiThread(new Runnable() {
            public void run() {


            }
        });
    }

    public void onDataTransferStarted() {
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Returns the fragment in fragment_container, or null when none is attached there.
     */
    public final Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        Log.d("aayay123", "getCurrentFragment: aaya");
        return currentFragment;
    }

    @Override
    public void onDataTransferring() {
        getCurrentFragment();
        onDataTransferStarted();

    }

    @Override
    public void onDataTransferredSuccess() {
        // Posted to the UI thread so the views can be changed whichever thread delivers the
        // callback.
        runOnUiThread(new Runnable() {
            public void run() {
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                qrButton.setVisibility(View.GONE);
                sendingList.setLayoutManager(new LinearLayoutManager(ReceiverActivity.this));
                // Reads the static list, which the latest onCreate set.
                Sendingprogress_Adapter adapter = new Sendingprogress_Adapter(ReceiverActivity.filesToBeSent, ReceiverActivity.this);
                sendingList.setAdapter(adapter);
                Log.d("aaaaaa", "run: fhjskhgdg");
                // Stays true afterwards; nothing in this class sets it back to false.
                if (!transferDone) {
                    transferDone = true;

                }

            }
        });

    }

    /**
     * Hands the intent's files to the service first, then swaps the ripple screen for the progress
     * views and the list. The view changes are made directly, so this callback must arrive on the
     * main thread.
     */
    @Override
    public void onPeerConnectionSuccess() {
        Log.d("fffpeerconnection", "onPeerConnectionSuccess: pee");
        getCurrentFragment();
        wifiP2PService.startDataTransfer(filesToBeSent);
        onServerConnectSuccess();
                progressBar.setVisibility(View.VISIBLE);
                pcImage.setVisibility(View.GONE);
                sendingList.setVisibility(View.VISIBLE);
                rippleBackground.setVisibility(View.GONE);
                updateTitle(getString(R.string.Sending));
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                connectionText.setVisibility(View.GONE);
    }

    /**
     * Brings the progress views back and hides the prompt text, changing views directly; no retry
     * is started here.
     */
    @Override
    public void onDataTransferredFailure() {

        Log.d("faifffffffffl", "onDataTransferredFailure: fail11111111111");
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        connectionText.setVisibility(View.GONE);

    }

    @Override
    public void onPeerDisconnectionFailure() {

    }

    /**
     * Calls onServerConnectFailed, whose posted runnable does nothing, so the screen stays as it
     * was.
     */
    @Override
    public void onPeerConnectionFailure() {

        getCurrentFragment();
        onServerConnectFailed();

    }

    /**
     * Closes the screen whatever view is passed.
     */
    @Override
    public void onPositiveButtonClicked(View view) {

            finish();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service gets its onDestroy even when instance already points at a newer screen.
        wifiP2PService.onDestroy();
        // Clears instance only if it still refers to this object, so destroying an older screen
        // after a newer one was created leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume and stop are forwarded to the service after the framework call.
        wifiP2PService.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        wifiP2PService.onStop();
    }
}
