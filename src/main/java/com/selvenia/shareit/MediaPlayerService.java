/*
 * A started and bound service that plays one audio file at a time from the static
 * SendAnywhere_History_Vieweractivity.audiopath. Each start command discards the current player
 * and builds a new one for that path. The media session's play and pause callbacks drive that same
 * static player, and its transport controls are published statically for callers elsewhere.
 */
package com.selvenia.shareit;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays SendAnywhere_History_Vieweractivity.audiopath. The viewer's music dialog reaches the player
 * through the static mediaPlayer and transportControls.
 */
public class MediaPlayerService extends Service {
    public static MediaPlayer mediaPlayer;
    public static MediaController.TransportControls transportControls;
    public MediaSession mediaSession;
    /**
     * Returned to binding clients; its getService hands back this running instance.
     */
    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSession(this, "MediaPlayerService");
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                // Reached when play() is sent through transportControls; it acts on whichever
                // player the latest start command built.
                mediaPlayer.start();
            }

            @Override
            public void onPause() {
                mediaPlayer.pause();
            }
        });
        mediaSession.setActive(true);
        // Taken from the session's own controller, so play and pause sent through them come back
        // to the callback above.
        transportControls = mediaSession.getController().getTransportControls();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new song replaces the one playing before.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(SendAnywhere_History_Vieweractivity.audiopath);
            // prepare() is synchronous, so start() can follow at once. An IOException from
            // setDataSource or prepare skips start and is only logged.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("mediaplayerservice", "onStartCommand: " + SendAnywhere_History_Vieweractivity.audiopath);
        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The viewer's dialog makes a fresh player when this is null.
            mediaPlayer = null;
        }
        mediaSession.release();
    }
}
