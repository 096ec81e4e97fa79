/*
 * Hosts the send picker: four tab buttons swap a media fragment into one container. The fragments'
 * adapters add and remove files in MainActivity.filesToBeSentSet and update the static counter and
 * buttons held here. Each onCreate and each Cancel starts from an empty list, and Send hands the
 * current list to ReceiverActivity as an intent extra.
 */
package com.selvenia.shareit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvenia.shareit.extra.receiver.ReceiverActivity;

import java.util.ArrayList;

/**
 * The send picker: the Files, Videos, Images and Music tabs share one pick,
 * MainActivity.filesToBeSentSet. The tabs' adapters update counting, bSend and cancle;
 * Files_Fragment keeps its folder in currentDirectoryPath.
 */
public class All_Tab_Acivity extends AppCompatActivity {
    public static String currentDirectoryPath;
    /**
     * Static and reassigned from findViewById in each onCreate, so the adapters can enable and
     * restyle them as the pick changes.
     */
    public static Button bSend, cancle;
    public static TextView counting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tab);
        bSend = findViewById(R.id.bSend);
        cancle = findViewById(R.id.cancle);
        counting = findViewById(R.id.counting);

        // Every picker starts with an empty pick; Send and Cancel start disabled in the layout.
        MainActivity.filesToBeSentSet = new ArrayList<>();
        counting.setText("Selected (0)");

        findViewById(R.id.tabFiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new Files_Fragment());
            }
        });
        findViewById(R.id.tabVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new Video_Fragment());
            }
        });
        findViewById(R.id.tabImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new Images_Fragment());
            }
        });
        findViewById(R.id.tabMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new Music_Fragment());
            }
        });
        // Files is the first tab shown. Each tab tap builds a new fragment, so its list is read
        // again rather than restored.
        showTab(new Files_Fragment());

        bSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(All_Tab_Acivity.this, ReceiverActivity.class);
                // The ArrayList of File travels as a Serializable extra, carrying the pick as it
                // stands at this tap.
                intent.putExtra("filesToBeSent", MainActivity.filesToBeSentSet);
                startActivity(intent);
                Log.d("allsend", "onClick: " + MainActivity.filesToBeSentSet.size());
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the pick and reopens the picker clean.
                MainActivity.filesToBeSentSet = new ArrayList<>();
                // Restarting runs onCreate again, which resets the counter text and brings back
                // the layout's disabled buttons.
                startActivity(new Intent(All_Tab_Acivity.this, All_Tab_Acivity.class));
                finish();
            }
        });
    }

    /**
     * Replaces whatever is in fragment_container, so only one tab's list exists at a time. Nothing
     * is added to the back stack, so Back does not return to an earlier tab.
     */
    public void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
