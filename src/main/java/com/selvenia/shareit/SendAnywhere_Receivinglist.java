/*
 * Casts the serialized extra back to a list of File, logs its size and binds it to a vertical
 * RecyclerView with Sendingprogress_Adapter. The static helper only forwards to the QR send
 * screen's status-bar method.
 */
package com.selvenia.shareit;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.extra.Sendingprogress_Adapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files sent over the QR connection, handed in the "filesToBeSent" extra.
 */
public class SendAnywhere_Receivinglist extends AppCompatActivity {
    public RecyclerView sendingList;
    public ArrayList<File> filesToBeSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_anywhere_receivinglist);
        // The cast is unchecked; the extra holds whatever Serializable the caller put under this
        // key.
        filesToBeSent = (ArrayList<File>) getIntent().getSerializableExtra("filesToBeSent");
        Log.d("sentlist", "onCreate: " + filesToBeSent.size());
        sendingList = findViewById(R.id.sendinglist);
        sendingList.setLayoutManager(new LinearLayoutManager(this));
        Sendingprogress_Adapter adapter = new Sendingprogress_Adapter(filesToBeSent, this);
        sendingList.setAdapter(adapter);
    }

    /**
     * Returns exactly what Sendanywhere_QrSend_activity.StatusBarLightMode returns for the same
     * activity.
     */
    public static int StatusBarLightMode(Activity activity) {
        return Sendanywhere_QrSend_activity.StatusBarLightMode(activity);
    }
}
