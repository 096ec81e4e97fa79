// Stand-in for ExoPlayer 2's SimpleExoPlayer: plays the media source's file through
// android.media.MediaPlayer. Times are in milliseconds; 0 while nothing is prepared.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public MediaPlayer mediaPlayer;
    public int playbackState = STATE_IDLE;
    public boolean playWhenReady;

    public void prepare(ExtractorMediaSource mediaSource) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playbackState = STATE_ENDED;
            }
        });
        try {
            // A scheme-less URI (a bare path) or a file:// URI: its path is the local file.
            mediaPlayer.setDataSource(mediaSource.uri.getPath());
            mediaPlayer.prepare();
            playbackState = STATE_READY;
            if (playWhenReady) {
                mediaPlayer.start();
            }
        } catch (IOException e) {
            Log.d("SimpleExoPlayer", "prepare: " + e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_IDLE) {
            return;
        }
        if (playWhenReady) {
            playbackState = STATE_READY;
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long positionMs) {
        if (playbackState != STATE_IDLE) {
            // A position before the start seeks to the start.
            mediaPlayer.seekTo((int) Math.max(0, positionMs));
        }
    }

    public long getDuration() {
        return playbackState == STATE_IDLE ? 0 : mediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return playbackState == STATE_IDLE ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playbackState = STATE_IDLE;
    }
}
