/*
 * Shows Sent and Received cards that both open SendAnywhere_SendReceivie_Activity. The extra key
 * on the intent tells that screen which history to list.
 */
package com.selvenia.shareit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Two entries, Sent and Received, each opening the history list in its mode.
 */
public class SendAnywhere_History_activity extends AppCompatActivity {
    public TextView sentCard, receivedCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_anywhere_history);
        sentCard = findViewById(R.id.sendcard);
        receivedCard = findViewById(R.id.receivecard);

        sentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendAnywhere_History_activity.this, SendAnywhere_SendReceivie_Activity.class);
                // The key itself names the mode and its value repeats it. The Received card sends
                // a different key, not a different value.
                intent.putExtra("sendcard", "sendcard");
                startActivity(intent);
            }
        });

        receivedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendAnywhere_History_activity.this, SendAnywhere_SendReceivie_Activity.class);
                intent.putExtra("receivecard", "receivecard");
                startActivity(intent);
            }
        });
    }
}
