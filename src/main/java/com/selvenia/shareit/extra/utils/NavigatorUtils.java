package com.selvenia.shareit.extra.utils;

import android.app.Activity;
import android.content.Intent;

import com.selvenia.shareit.extra.sender.SenderActivity;

public class NavigatorUtils {

    /**
     * Opens the scanning side, which finds a waiting phone and receives its files.
     */
    public static void redirectToSenderScreen(Activity activity) {
        activity.startActivity(new Intent(activity, SenderActivity.class));
    }
}
