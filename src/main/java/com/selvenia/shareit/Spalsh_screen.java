/*
 * Shows the splash layout, starts Mobile Ads SDK initialization with an empty completion callback,
 * and after a fixed 2000 ms delay opens MainActivity, then finishes itself so Back does not return
 * to the splash.
 */
package com.selvenia.shareit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Spalsh_screen extends AppCompatActivity {
    @SuppressLint({"NewApi", "WrongViewCast"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh_screen);
        // Initialization of AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The Handler is created on the main thread inside onCreate, so the Runnable runs there;
        // the delay does not wait for ad initialization to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity

                Intent intent = new Intent(Spalsh_screen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }
}
