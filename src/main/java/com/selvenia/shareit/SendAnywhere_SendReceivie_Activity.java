/*
 * Shows a transfer-history list built from the files in one of two external-storage folders. The
 * intent extra that is present picks the folder: "receivecard" uses a folder named after the
 * app_name string, and "sendcard" uses the hidden ".SendAnywhere" folder. Each file becomes a
 * Gallery_Model that Recevinghistory_Adapter displays, and the static histroyadapter string
 * records which mode is active. The send button checks that Wi-Fi is on, the GPS provider is
 * enabled and storage write permission is granted. If all three hold, it hands the shared
 * MainActivity.filesToBeSentSet to ReceiverActivity; otherwise it shows a permission dialog.
 */
package com.selvenia.shareit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.extra.receiver.ReceiverActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SendAnywhere_SendReceivie_Activity extends AppCompatActivity {
    public RecyclerView transferList;
    public TextView emptyText;
    /**
     * Static, so the mode outlives this instance: "receivehistory" or "sndhistory" after a list is
     * built, and "Historyfolder" once a send starts.
     */
    public static String histroyadapter;
    public String receiveCard, sendCard;
    public String appName;
    public TextView updateText;
    /**
     * Both history branches append to this one list, with one entry per file in the folder read.
     */
    public ArrayList<Gallery_Model> galleryList = new ArrayList<>();
    /**
     * These static view fields are reassigned in every onCreate, so they always point at the views
     * of the most recently created instance.
     */
    public static TextView counting;
    public static Button bSend;
    public RelativeLayout buttonsLayout;
    public static Button cancel;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_anywhere__send_receivie_);

        transferList = findViewById(R.id.transferlist);
        updateText = findViewById(R.id.update);
        emptyText = findViewById(R.id.empty);
        bSend = findViewById(R.id.bSend);
        counting = findViewById(R.id.counting);
        buttonsLayout = findViewById(R.id.llButtons);
        cancel = findViewById(R.id.cancle);


        receiveCard = getIntent().getStringExtra("receivecard");
        sendCard = getIntent().getStringExtra("sendcard");

        // Replaces the shared selection with a new empty list each time the screen is created, so
        // a send starts with nothing selected and the zero-size check in the send button works
        // from that point.
        MainActivity.filesToBeSentSet = new ArrayList<>();


        // If both extras are set, both blocks run against the same galleryList, and the send
        // block's title, mode and adapter replace the receive ones.
        if (receiveCard != null) {
            updateText.setText(getResources().getString(R.string.Receivedfiles));

            appName = getResources().getString(R.string.app_name);

            final String path = Environment.getExternalStorageDirectory().toString() + "/" + appName;
            Log.d("Files111", "Path: " + path);
            File f = new File(path);
            // listFiles gives null when the path is missing or is not a directory. An existing but
            // empty folder gives a zero-length array, which takes the list branch, so the screen
            // shows an empty list instead of the empty-history text.
            File file[] = f.listFiles();


            if (file != null) {
                transferList.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);


                Log.d("Files", "Size: " + file.length);
                for (int i = 0; i < file.length; i++) {
                    Log.d("Files", "FileName:" + path + "/" + file[i].getName());


                    String fileName = file[i].getName();


                    Log.d("bataoalllitam", "onCreate: " + fileName);
                    // lastModified is in milliseconds since the epoch; for a file that has
                    // vanished it returns 0, which becomes the 1970 epoch date.
                    Date lastModified = new Date(file[i].lastModified());
                    Log.d("datebato", "onCreateView: " + lastModified.toString());


                    // Holds the full path, not just the name; for example, fileName "a.jpg"
                    // becomes path + "/a.jpg".
                    String nameOfFile = path + "/" + fileName;

                    Gallery_Model item = new Gallery_Model(fileName, nameOfFile, lastModified);

                    galleryList.add(item);


                }
                // Set before the adapter is created, so the adapter's mode is already set when it
                // is constructed.
                histroyadapter = "receivehistory";
                transferList.setLayoutManager(new LinearLayoutManager(this));
                Recevinghistory_Adapter adapter = new Recevinghistory_Adapter(galleryList, this);
                transferList.setAdapter(adapter);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("No Received History Found");
                buttonsLayout.setVisibility(View.GONE);
            }
        }

        if (sendCard != null) {
            updateText.setText(getResources().getString(R.string.sentfiles));

            // The leading dot makes the folder hidden on most file browsers, but listFiles still
            // reads it normally.
            final String path = Environment.getExternalStorageDirectory().toString() + "/.SendAnywhere";
            Log.d("Files111", "Path: " + path);
            File f = new File(path);
            File file[] = f.listFiles();

            if (file != null) {
                transferList.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);


                Log.d("Files", "Size: " + file.length);
                for (int i = 0; i < file.length; i++) {
                    Log.d("Files", "FileName:" + path + "/" + file[i].getName());


                    String fileName = file[i].getName();

                    Date lastModified = new Date(file[i].lastModified());

                    Log.d("datebato", "onCreateView: " + lastModified.toString());


                    String nameOfFile = path + "/" + fileName;

                    Gallery_Model item = new Gallery_Model(fileName, nameOfFile, lastModified);

                    galleryList.add(item);


                }
                histroyadapter = "sndhistory";
                transferList.setLayoutManager(new LinearLayoutManager(this));
                Recevinghistory_Adapter adapter = new Recevinghistory_Adapter(galleryList, this);
                transferList.setAdapter(adapter);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("No Send History Found");
                buttonsLayout.setVisibility(View.GONE);

            }
        }

        bSend.setOnClickListener(new View.OnClickListener() {
            // checkSelfPermission on a Context needs API 23, and this annotation silences the lint
            // warning for older levels rather than guarding the call.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Failing any one of the three checks opens the permission dialog, and no file
                // check happens in that case; all three must pass to reach the selection check.
                if ((!wifi.isWifiEnabled()) || (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    open();
                } else {
                    if (MainActivity.filesToBeSentSet.size() == 0) {
                        Toast.makeText(SendAnywhere_SendReceivie_Activity.this, "Please Select file", Toast.LENGTH_SHORT).show();
                    } else {
                        // The mode is switched before launching, so the static value reads
                        // "Historyfolder" from this point even if the user comes back to this
                        // screen.
                        histroyadapter = "Historyfolder";
                        Intent intent = new Intent(SendAnywhere_SendReceivie_Activity.this, ReceiverActivity.class);

                        // Sends the shared list object that onCreate created, holding whatever was
                        // added to it since this screen was created.
                        intent.putExtra("filesToBeSent", MainActivity.filesToBeSentSet);
                        startActivity(intent);

                        Log.d("hhu", "onClick: " + MainActivity.filesToBeSentSet.size());

                    }
                }

            }
        });

        // Starts disabled, so the listener below does nothing until the button is enabled.
        cancel.setEnabled(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reopens the same screen in the same mode and finishes the current instance.
                if (receiveCard != null) {
                    // Relaunching runs onCreate again, which rereads the folder and empties
                    // filesToBeSentSet, so every selection is dropped. Any extra other than
                    // receivecard, including none, reopens the screen in send mode.
                    Intent intent = new Intent(SendAnywhere_SendReceivie_Activity.this, SendAnywhere_SendReceivie_Activity.class);
                    intent.putExtra("receivecard", "receivecard");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SendAnywhere_SendReceivie_Activity.this, SendAnywhere_SendReceivie_Activity.class);
                    intent.putExtra("sendcard", "sendcard");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Shows a dialog that asks the user to grant connectivity and storage settings, and its Enable
     * button opens Permission_activity with a "history" extra.
     */
    public void open() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SendAnywhere_SendReceivie_Activity.this);
        alertDialog.setMessage("For better connectivity or to avoid any interruption please give all permission !!");
        alertDialog.setNegativeButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SendAnywhere_SendReceivie_Activity.this, Permission_activity.class);
                intent.putExtra("history", "history");
                startActivity(intent);
            }
        });
        // Because the dialog cannot be cancelled and its only button is Enable, the user can leave
        // it only by going to Permission_activity.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
