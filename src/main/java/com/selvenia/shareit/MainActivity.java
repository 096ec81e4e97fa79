package com.selvenia.shareit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Home screen. Each entry opens Permission_activity in its mode; Send passes no extra.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The files picked for sending, shared by the pickers, the history list and the send screens.
     */
    public static ArrayList<File> filesToBeSentSet = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openChecklist(findViewById(R.id.send), null);
        openChecklist(findViewById(R.id.receive), "Qreceive");
        openChecklist(findViewById(R.id.scanqr), "scanqr");
        openChecklist(findViewById(R.id.history), "history");
    }

    public final void openChecklist(Button entry, final String mode) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Permission_activity.class);
                if (mode != null) {
                    intent.putExtra(mode, mode);
                }
                startActivity(intent);
            }
        });
    }
}
