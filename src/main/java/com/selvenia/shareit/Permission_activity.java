/*
 * Shows a checklist of storage permissions, location, Wi-Fi on, Wi-Fi off and hotspot states, and
 * lets the user fix each item before moving on. onCreate reads four string extras from the
 * launching intent to pick a mode, shows or hides the matching rows, and paints each row either as
 * done (a tick and a green icon) or as pending (the enable_allow image and a black icon). Click
 * handlers on each row grant, open or toggle the matching setting and repaint it. The next button
 * re-reads the live state for the current mode and either navigates or repaints only the unmet
 * rows with a toast. The location row runs through requestLocationSettings, which needs the
 * GoogleApiClient connected in onCreate, and its resolution dialog reports back through
 * onActivityResult with request code 1.
 */
package com.selvenia.shareit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.selvenia.shareit.extra.receiver.ReceiverActivity;
import com.selvenia.shareit.extra.utils.NavigatorUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Permission_activity extends AppCompatActivity {

    /**
     * Each checklist row pairs a "mode" view, which is both the clickable action and the tick,
     * with an "image" view that carries the green or black icon; some rows also have a layout
     * whose visibility depends on the mode.
     */
    public ImageView storageModeView;
    public ImageView locationModeView;
    public ImageView wifiModeView;
    /**
     * Never assigned in this class, so the storage permission request goes out with the int
     * default of 0; onRequestPermissionsResult does not look at the code it gets back.
     */
    public int requestCode;
    public ImageView nextButton;
    /**
     * Set by requestLocationSettings only while fine location is granted, and it may stay null
     * when no fix is cached.
     */
    public Location lastlocation;
    /**
     * The dialog this screen shows. It keeps a reference to the activity that created it.
     */
    public ProgressDialog hotspotDialog;
    /**
     * Read by the next button to see whether the GPS provider is enabled.
     */
    public LocationManager locationManager;
    /**
     * Reassigned from the application context in several click handlers, so it always reflects the
     * system Wi-Fi service rather than a saved state.
     */
    public WifiManager wifiManager;
    public ImageView storageImageView;
    public ImageView locationImageView;
    public ImageView wifiImageView;
    public ImageView wifiOffModeView;
    public RelativeLayout wifiLayout;
    public ImageView hotspotModeView;
    public RelativeLayout hotspotLayout;
    public ImageView hotspotOffModeView;
    public RelativeLayout wifiOffLayout;
    public ImageView wifiOffImageView;
    public GoogleApiClient apiClient;
    public ImageView hotspotImageView;
    public ImageView hotspotOffImageView;
    public RelativeLayout hotspotOffLayout;
    /**
     * Only whether each of these four extras is null matters. The next button tests them in the
     * order Qreceive, history, turnonhotspot, scanqr, so when several are present the first
     * non-null one sets the behaviour.
     */
    public String historyExtra;
    public String qReceiveExtra;
    public String turnOnHotspotExtra;
    public String scanQrExtra;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                // Running the settings check again after the user accepts takes the SUCCESS
                // branch, which caches the last location now that the provider is on.
                requestLocationSettings();
                locationModeView.setImageResource(R.drawable.right);
                locationImageView.setImageResource(R.drawable.location);
                Log.d("ggg", "onActivityResult: enable");
            }
            else if(resultCode == Activity.RESULT_CANCELED)
            {
                // When the user declines, the row goes back to pending and stays clickable so the
                // dialog can be asked for again.
                locationModeView.setImageResource(R.drawable.enable_allow);
                locationImageView.setImageResource(R.drawable.locationblackimg);
                Log.d("canleeee", "onActivityResult: disablee");
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_activity);
        storageModeView = findViewById(R.id.storagemode);
        locationModeView = findViewById(R.id.locationmode);
        wifiModeView = findViewById(R.id.wifimode);
        nextButton = findViewById(R.id.next);
        storageImageView = findViewById(R.id.storageimg);
        locationImageView = findViewById(R.id.locationimg);
        wifiImageView = findViewById(R.id.wifiimg);
        wifiOffModeView = findViewById(R.id.wifioffmode);
        wifiLayout = findViewById(R.id.wifilayout);
        hotspotLayout = findViewById(R.id.hotspotlayout);
        wifiOffLayout = findViewById(R.id.wifiofflayout);
        wifiOffImageView = findViewById(R.id.wifioffimg);
        hotspotModeView = findViewById(R.id.hotspodemode);
        hotspotImageView = findViewById(R.id.hotspotimg);
        hotspotOffModeView = findViewById(R.id.hotspotoffmode);
        hotspotOffImageView = findViewById(R.id.hotspotoffimg);
        hotspotOffLayout = findViewById(R.id.hostpotofflayout);
        historyExtra = getIntent().getStringExtra("history");
        qReceiveExtra = getIntent().getStringExtra("Qreceive");
        turnOnHotspotExtra = getIntent().getStringExtra("turnonhotspot");
        scanQrExtra = getIntent().getStringExtra("scanqr");

        // Connected here and disconnected in onDestroy; requestLocationSettings relies on this
        // client for both the settings check and the last-location lookup.
        apiClient = buildApiClient();
        if (apiClient != null) {
            apiClient.connect();
        }

        // The QR-scan mode needs Wi-Fi on, so it makes the Wi-Fi row visible.
        if(scanQrExtra != null)
        {
             wifiLayout.setVisibility(View.VISIBLE);
        }

        // The hotspot mode copies the serializable file list into the static
        // ReceiverActivity.filesToBeSent. The size log reads it straight away, so this mode
        // expects that extra to be present. The Wi-Fi-on row is swapped for the Wi-Fi-off and
        // hotspot rows because the hotspot click handler refuses while WLAN is on.
        if(turnOnHotspotExtra != null)
        {
            ReceiverActivity.filesToBeSent = (ArrayList) getIntent().getSerializableExtra("filesToBeSent");
            Log.d("file122", "onCreate: " + ReceiverActivity.filesToBeSent.size());

            wifiLayout.setVisibility(View.GONE);
            wifiOffLayout.setVisibility(View.VISIBLE);
            hotspotLayout.setVisibility(View.VISIBLE);


            wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // In this mode Wi-Fi being off is the done state, so the colours are reversed compared
            // with the normal Wi-Fi row.
            if(wifiManager.isWifiEnabled() == false )
            {
                wifiOffModeView.setImageResource(R.drawable.right);
                wifiOffImageView.setImageResource(R.drawable.wifioffgreen);
            }
            else {
                wifiOffModeView.setImageResource(R.drawable.enable_allow);
                wifiOffImageView.setImageResource(R.drawable.wifioffblack);
            }

            // isApOn returns false whenever reflection fails, so on such devices this row always
            // starts as pending.
            if(isApOn(Permission_activity.this) == false)
            {
                hotspotModeView.setImageResource(R.drawable.enable_allow);
                hotspotImageView.setImageResource(R.drawable.hotspotonblack);
            }
            else {
                hotspotModeView.setImageResource(R.drawable.right);
                hotspotImageView.setImageResource(R.drawable.hotspotongreen);
            }
        }

        // The storage row stands for five permissions at once and is painted done only if every
        // one of them is granted. Disabling the view stops the request from being sent again.
        if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_GRANTED)))
        {
            storageModeView.setEnabled(false);
            storageImageView.setImageResource(R.drawable.storagegreen);
            storageModeView.setImageResource(R.drawable.right);
        }

        else {
            storageImageView.setImageResource(R.drawable.storage);
        }
        // Location counts as on only when the GPS provider specifically is enabled; the network
        // provider alone leaves this row pending.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            locationModeView.setEnabled(false);
            locationModeView.setImageResource(R.drawable.right);
            locationImageView.setImageResource(R.drawable.location);
            Log.d("notenable11111", "onCreate: notenable");
        }
        else {
            locationImageView.setImageResource(R.drawable.locationblackimg);
        }
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Once Wi-Fi is on, the row is disabled so its click handler, which handles airplane mode
        // and hotspot conflicts, cannot run again.
        if(wifiManager.isWifiEnabled())
        {
            wifiModeView.setEnabled(false);
            wifiModeView.setImageResource(R.drawable.right);
            wifiImageView.setImageResource(R.drawable.wifi);
        }
        else {
            wifiImageView.setImageResource(R.drawable.wifiblack);
        }

        // The hotspot-off row is visible only if a hotspot was running when the screen was
        // created. Nothing in this class shows or hides it later.
        if(isApOn(Permission_activity.this) == true)
        {
            hotspotOffLayout.setVisibility(View.VISIBLE);
            hotspotOffModeView.setImageResource(R.drawable.enable_allow);
            hotspotOffImageView.setImageResource(R.drawable.hotspot);
        }
        else {
            hotspotOffLayout.setVisibility(View.GONE);
        }
        // Opens the system tethering settings activity in a new task. The tick is set as soon as
        // the screen launches, without reading the hotspot state again.
        hotspotOffModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_MAIN,null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                final ComponentName cn = new ComponentName("com.android.settings","com.android.settings.TetherSettings");
                i.setComponent(cn);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                hotspotOffModeView .setImageResource(R.drawable.right);
                hotspotOffImageView.setImageResource(R.drawable.hotspotgrnimg);
            }
        });

        // Results come back in onRequestPermissionsResult, which marks the row done only if every
        // entry in this list is granted, so any extra permission added here must also be granted
        // before the row turns green.
        storageModeView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(Permission_activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, requestCode);

            }
        });

        // Goes through the settings API instead of requesting a permission, so a resolvable state
        // shows the system location dialog and its answer returns through onActivityResult.
        locationModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               requestLocationSettings();
            }
        });


        // Turning Wi-Fi on is blocked by airplane mode (toast) and by a running hotspot (dialog).
        // In both cases nothing is toggled and the row is not ticked.
        wifiModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isAirOn = isAirplaneModeOn(Permission_activity.this);
                Boolean isHotspotOn = isApOn(Permission_activity.this);
                if(isAirOn == true)
                {
                    Log.d("mode1111", "onCreate: mode");
                    Toast toast = Toast.makeText(Permission_activity.this, "Please Disable Aeroplane Mode", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(isHotspotOn == true)
                {
                    // Reveals the hotspot-off state as pending in the shown row images before
                    // opening the dialog; the row layout's visibility is not changed here.
                    hotspotOffImageView.setImageResource(R.drawable.hotspot);
                    hotspotOffModeView.setImageResource(R.drawable.enable_allow);
                    showHotspotDialog();



                }
                else {
                    // From Android 10 regular apps can no longer switch Wi-Fi with setWifiEnabled,
                    // so the connectivity panel is opened instead. Code 0 is ignored by
                    // onActivityResult, so the tick is set right away, and only the next button
                    // corrects it if the user leaves Wi-Fi off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                        startActivityForResult(panelIntent, 0);
                        wifiModeView.setImageResource(R.drawable.right);
                        wifiImageView.setImageResource(R.drawable.wifi);
                    }
                    else {
                        WifiManager wifi = (WifiManager)Permission_activity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // Below Android 10 Wi-Fi is enabled directly, and the row is ticked
                        // without waiting for the radio to finish turning on.
                        wifi.setWifiEnabled(true);
                        wifiModeView.setImageResource(R.drawable.right);
                        wifiImageView.setImageResource(R.drawable.wifi);
                    }

                }
            }
        });

        // Used in hotspot mode, where Wi-Fi must be off. From Android 10 only the panel opens and
        // the row is left as it is, because the outcome is unknown; below that Wi-Fi is disabled
        // and ticked at once.
        wifiOffModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("wificlk", "onClick: clcikwif");
                wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(wifiManager.isWifiEnabled())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                        startActivityForResult(panelIntent, 0);
                    }
                    else {
                        WifiManager wifi = (WifiManager)Permission_activity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifi.setWifiEnabled(false);
                        wifiOffModeView.setImageResource(R.drawable.right);
                        wifiOffImageView.setImageResource(R.drawable.wifioffgreen);
                    }



                }
                else {
                    // Wi-Fi is already off, so the row is simply marked done.
                    wifiOffModeView.setImageResource(R.drawable.right);
                    wifiOffImageView.setImageResource(R.drawable.wifioffgreen);
                }
            }
        });

        // Wi-Fi on blocks this row with a toast. A hotspot that is already running ticks both this
        // row and the Wi-Fi-off row, since a running hotspot passed the WLAN check. Otherwise the
        // tethering settings open and the row is ticked straight away.
        hotspotModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHotspot = isApOn(Permission_activity.this);
                wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(wifiManager.isWifiEnabled())
                {
                    Toast.makeText(Permission_activity.this, "Please Disable WLAN", Toast.LENGTH_SHORT).show();
                }
                else if(isHotspot == true)
                {
                    hotspotModeView.setImageResource(R.drawable.right);
                    hotspotImageView.setImageResource(R.drawable.hotspotongreen);
                    wifiOffModeView.setImageResource(R.drawable.right);
                    wifiOffImageView.setImageResource(R.drawable.wifioffgreen);
                }
                else {
                    Intent i = new Intent(Intent.ACTION_MAIN,null);
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    final ComponentName cn = new ComponentName("com.android.settings","com.android.settings.TetherSettings");
                    i.setComponent(cn);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    hotspotModeView .setImageResource(R.drawable.right);
                    hotspotImageView.setImageResource(R.drawable.hotspotongreen);
                }
            }
        });

        // Branches on the first non-null mode extra. Each branch re-reads permissions and radio
        // state live and navigates only when every condition holds; otherwise it repaints only the
        // failing rows and leaves the rows that pass unchanged.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("click1122", "onClick: clickme");
                if(qReceiveExtra != null)
                {
                    // The receive mode needs all five permissions, the GPS provider and Wi-Fi on.
                    // For example, with everything granted and GPS on but Wi-Fi off, only the
                    // Wi-Fi row turns back to pending and the toast is shown.
                    if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && wifiManager.isWifiEnabled()) {


                        NavigatorUtils.redirectToSenderScreen(Permission_activity.this);

                    } else {
                        if(!wifiManager.isWifiEnabled())
                        {
                            wifiImageView.setImageResource(R.drawable.wifiblack);
                            wifiModeView.setImageResource(R.drawable.enable_allow);
                        }
                        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        {
                            locationImageView.setImageResource(R.drawable.locationblackimg);
                            locationModeView.setImageResource(R.drawable.enable_allow);
                        }
                        if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.CAMERA) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != (PackageManager.PERMISSION_GRANTED)))
                        {
                            storageImageView.setImageResource(R.drawable.storage);
                            storageModeView.setImageResource(R.drawable.enable_allow);
                        }
                        Toast.makeText(Permission_activity.this, "Please give all permission", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(historyExtra != null)
                {
                    // The history mode uses the same three conditions. The history screen is
                    // started without finishing this one, so the back button returns to the
                    // checklist.
                    if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && wifiManager.isWifiEnabled()) {

                        Intent i = new Intent(Permission_activity.this,SendAnywhere_History_activity.class);
                        startActivity(i);
                    }
                    else {
                        if(!wifiManager.isWifiEnabled())
                        {
                            wifiImageView.setImageResource(R.drawable.wifiblack);
                            wifiModeView.setImageResource(R.drawable.enable_allow);
                        }
                        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        {
                            locationImageView.setImageResource(R.drawable.locationblackimg);
                            locationModeView.setImageResource(R.drawable.enable_allow);
                        }
                        if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.CAMERA) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != (PackageManager.PERMISSION_GRANTED)))
                        {
                            storageImageView.setImageResource(R.drawable.storage);
                            storageModeView.setImageResource(R.drawable.enable_allow);
                        }
                        Toast.makeText(Permission_activity.this, "Please give all permission", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(turnOnHotspotExtra != null)
                {
                    // Read once so that the navigation test and the repaint below agree on the
                    // same hotspot state.
                    boolean isHotspot = isApOn(Permission_activity.this);
                    // The hotspot mode reverses the Wi-Fi condition: it needs Wi-Fi off and the
                    // access point on, plus all five permissions and GPS. The QR send screen
                    // receives MainActivity.filesToBeSentSet under the same key that was read into
                    // ReceiverActivity.filesToBeSent in onCreate.
                    if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && (!wifiManager.isWifiEnabled()) && isHotspot) {

                        Intent i = new Intent(Permission_activity.this, Sendanywhere_QrSend_activity.class);
                        i.putExtra("filesToBeSent", MainActivity.filesToBeSentSet);
                        startActivity(i);
                        // Finishing here means back from the QR send screen skips the checklist.
                        finish();
                    }
                    else {
                        // Only the hotspot, Wi-Fi-off and storage rows are repainted in this mode,
                        // because the location row's state is not touched by this branch.
                        if(!isHotspot)
                        {
                            hotspotModeView.setImageResource(R.drawable.enable_allow);
                            hotspotImageView.setImageResource(R.drawable.hotspot);
                        }
                        if(wifiManager.isWifiEnabled())
                        {
                            wifiOffImageView.setImageResource(R.drawable.wifioffblack);
                            wifiOffModeView.setImageResource(R.drawable.enable_allow);
                        }
                        if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.CAMERA) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != (PackageManager.PERMISSION_GRANTED)))
                        {
                            storageImageView.setImageResource(R.drawable.storage);
                            storageModeView.setImageResource(R.drawable.enable_allow);
                        }
                        Toast.makeText(Permission_activity.this, "Please give all permission", Toast.LENGTH_SHORT).show();
                    }

                }

                else if(scanQrExtra != null)
                {

                   // The QR-scan mode checks only that Wi-Fi is on; permissions and GPS are not
                   // required before opening the receive screen.
                   if(wifiManager.isWifiEnabled())
                   {
                       Intent i = new Intent(Permission_activity.this, SendAnywhere_QRreceive_activity.class);
                       startActivity(i);
                   }
                    else if (!wifiManager.isWifiEnabled())
                    {
                        wifiModeView.setImageResource(R.drawable.enable_allow);
                        wifiImageView.setImageResource(R.drawable.wifiblack);
                    }
                }

                else {

                    // With no mode extra at all, the same permission, GPS and Wi-Fi-on test leads
                    // to the tab screen, again without finishing this one.
                    if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_GRANTED)) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && wifiManager.isWifiEnabled()) {

                        Intent i = new Intent(Permission_activity.this, All_Tab_Acivity.class);
                        startActivity(i);
                    }
                   else{
                       if(!wifiManager.isWifiEnabled())
                       {
                           wifiImageView.setImageResource(R.drawable.wifiblack);
                           wifiModeView.setImageResource(R.drawable.enable_allow);
                       }
                       if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                       {
                           locationImageView.setImageResource(R.drawable.locationblackimg);
                           locationModeView.setImageResource(R.drawable.enable_allow);
                       }
                       if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.CAMERA) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != (PackageManager.PERMISSION_GRANTED)))
                       {
                           storageImageView.setImageResource(R.drawable.storage);
                           storageModeView.setImageResource(R.drawable.enable_allow);
                       }
                       Toast.makeText(Permission_activity.this, "Please give all permission", Toast.LENGTH_SHORT).show();
                   }
               }
            }
        });

    }



    /**
     * Looks up the airplane-mode key through Settings.System.getInt, with 0 as the default when
     * the value is missing. Any non-zero value counts as on, so a stored 1 returns true and a
     * missing entry returns false.
     */
    public static boolean readAirplaneModeSetting(Context context)
    {
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0 ) != 0;
    }

    /**
     * Used by the Wi-Fi row handler to refuse enabling Wi-Fi while airplane mode is on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return readAirplaneModeSetting(context);
    }

    // Reads the hidden WifiManager.isWifiApEnabled() via reflection; false if unavailable.
    public static boolean isApOn(Context context) {
        // Uses the given context's system service, unlike the rest of the class, which goes
        // through the application context.
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // getDeclaredMethod searches only the runtime class itself, so a platform that
            // declares the method on a superclass also falls into the catch and yields false.
            Method method = wifimanager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            // Any failure is caught as a Throwable, including a null result that fails to unbox,
            // so callers get false rather than an exception.
            return (Boolean) method.invoke(wifimanager);
        }
        catch (Throwable ignored) {
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The row is done only when every permission asked in the storage click handler is
        // granted. An interrupted request gives no results and leaves the row open.
        boolean allGranted = grantResults.length > 0;
        // Each result is ANDed into the flag. For example, results {GRANTED, DENIED} give true and
        // then false, so the row stays pending.
        for (int grantResult : grantResults) {
            allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            Log.d("apply444444", "onRequestPermissionsResult: apply111111");
            storageModeView.setImageResource(R.drawable.right);
            storageModeView.setEnabled(false);
            storageImageView.setImageResource(R.drawable.storagegreen);
        }
        else {
            // Re-enabling the view lets the user press the row and send the request again after a
            // denial.
            storageModeView.setEnabled(true);
            storageImageView.setImageResource(R.drawable.storage);
        }
    }


    /**
     * Only the location services API is added and no connection listeners are registered, so
     * connection failures pass without any notice on this screen.
     */
    public final GoogleApiClient buildApiClient(){
        return new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
    }

    /**
     * Shows the hotspot warning opened from the Wi-Fi row. Any dialog that is already showing is
     * dismissed first, so repeated taps never stack dialogs. The dialog cannot be closed by
     * touching outside or by back, so the ok button, which dismisses it, is the way out. Any
     * exception while building it, such as a view missing from the layout, is printed and the
     * screen carries on.
     */
    public final void showHotspotDialog() {

        try {
            if(hotspotDialog != null && hotspotDialog.isShowing())
            {
                hotspotDialog.dismiss();
            }
            // The empty title and message are placeholders because the content view is replaced
            // right below with the custom layout.
            hotspotDialog = ProgressDialog.show(Permission_activity.this, "", "", true);
            hotspotDialog.setCanceledOnTouchOutside(false);
            hotspotDialog.setCancelable(false);
            hotspotDialog.setContentView(R.layout.hotspot_dialoge);
            hotspotDialog.getWindow().setGravity(Gravity.TOP|Gravity.RIGHT);
            hotspotDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent, full-screen window lets the custom layout's own background decide
            // what the user sees.
            hotspotDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            ImageView okButton = hotspotDialog.findViewById(R.id.ok);
            ImageView hotspotOffButton = hotspotDialog.findViewById(R.id.hostpotoff);



            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hotspotDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public final void requestLocationSettings() {

        // This may be null when no fix is cached, and is read only with the location permission.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastlocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }

        // Asks for high-accuracy updates every 3000 ms. These values only describe what the
        // settings check should allow, since no updates are requested in this class.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow makes the resolution dialog appear without the option to never ask again,
        // so every tap on the location row can show it.
        builder.setAlwaysShow(true);

        // The check runs asynchronously through apiClient, and the callback decides whether to
        // read a location or ask the user.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Status codes other than these two cases, such as settings that cannot be
                // changed, are dropped without any change on screen.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // request here.
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            lastlocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                        }

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(Permission_activity.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;


                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass already closes the activity on back, and finish() makes sure the
        // checklist is not kept.
        super.onBackPressed();
        finish();

    }

    @Override
    public void onDestroy() {
        // Pairs with the connect() in onCreate so the client does not outlive the activity; the
        // null check covers a client that was never built.
        super.onDestroy();
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }
}
