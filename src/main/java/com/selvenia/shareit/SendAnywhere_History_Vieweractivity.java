/*
 * Shows one received item full screen, choosing the viewer from the intent extras: an image path
 * is decoded into imageViewer, a video path plays through an ExoPlayer attached to playerView, a
 * pdf path is rendered by PDFView, and an audio path opens a dialog that drives the MediaPlayer
 * held by MediaPlayerService. More than one extra can be present, and each branch makes only its
 * own views visible. Video state lives in exoPlayer, which initPlayer creates, prepareMediaSource
 * feeds and onDestroy releases. A one-second ticker started in onCreate keeps bottomSeekBar in
 * step with the player. The music dialog, its handler and the service binding are static, so every
 * instance of this activity shares them.
 */
package com.selvenia.shareit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Implements the PDFView page-change and load-complete listeners so onCreate can pass this
 * activity to the pdf builder; both callbacks have empty bodies.
 */
public class SendAnywhere_History_Vieweractivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    public ImageView imageViewer;
    public PlayerView playerView;
    public SimpleExoPlayer exoPlayer;
    public File pdfFile;
    public PDFView pdfView;
    /**
     * Static, so a dialog still showing from an earlier instance is found and dismissed by the
     * next call to either music dialog method.
     */
    public static ProgressDialog musicDialog;
    public SeekBar bottomSeekBar;
    /**
     * Static; the video click handlers swap these two, and tapping whichever one is visible
     * toggles playback.
     */
    public static ImageView playVideo, pauseVideo;
    public ImageView seekBackButton, seekForwardButton;
    public Handler progressHandler;
    public LinearLayout topLayout, videoControlLayout;
    public PDFView pdfViewSecondary;
    /**
     * Both come from the intent; audioExtra holds the same "audio" extra as audiopath, and
     * onDestroy uses it to decide whether the service binding must be undone.
     */
    public String progressExtra, audioExtra;
    public ImageView nextvideo, prevvideo;
    public RelativeLayout canclelayout;
    /**
     * Looked up with the same ids as seekForwardButton and seekBackButton, so they refer to the
     * same views.
     */
    public static ImageView nextSeekBar, previousSeekBar;
    public String imagePath, videoPath;
    public String audioName;
    public static String audiopath;
    /**
     * Written by the music dialog ticker each second with the service player's position in whole
     * seconds.
     */
    public int musicPositionSeconds;
    public Bitmap imageBitmap;
    /**
     * Page the pdf opens on; 0 is the first page.
     */
    public Integer defaultPage = 0;


    @Override
    public void onBackPressed() {
        // finish() follows the default back handling, so the activity closes and onDestroy then
        // frees the player and the binding.
        super.onBackPressed();
        finish();
    }

    @SuppressLint({"NewApi", "WrongViewCast"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_send_anywhere__history__vieweractivity);
        imageViewer = findViewById(R.id.viewer);
        playerView = findViewById(R.id.videoFullScreenPlayer);
        playVideo = findViewById(R.id.bottom_play);
        pauseVideo = findViewById(R.id.bottom_pause);
        bottomSeekBar = findViewById(R.id.bottom_seekbr);
        seekBackButton = findViewById(R.id.back_seek_bar);
        seekForwardButton = findViewById(R.id.next_seek_bar);
        topLayout = findViewById(R.id.top2);
        videoControlLayout = findViewById(R.id.video_control);
        pdfView = findViewById(R.id.pdfView);
        // Each media type arrives as its own string extra holding a file path; a missing extra
        // gives null, which skips that branch below.
        progressExtra = getIntent().getStringExtra("progress");
        audioExtra = getIntent().getStringExtra("audio");
        Log.d("audiii", "onCreate: " + audioExtra);
        nextvideo = findViewById(R.id.nextVideo);
        prevvideo = findViewById(R.id.previousvideo);

        canclelayout = findViewById(R.id.canclelayout);
        nextSeekBar = findViewById(R.id.next_seek_bar);
        previousSeekBar = findViewById(R.id.back_seek_bar);
        imagePath = getIntent().getStringExtra("image");
        videoPath = getIntent().getStringExtra("video");
        audiopath = getIntent().getStringExtra("audio");
        audioName = getIntent().getStringExtra("audioname");
        // Same id as pdfView, so both fields refer to one view.
        pdfViewSecondary = findViewById(R.id.pdfView);


        Log.d("videouri", "onCreate: " + videoPath);
        Log.d("imagecoming", "onCreate: " + imagePath);

        if (imagePath != null) {
            imageViewer.setVisibility(View.VISIBLE);
            // Uri.fromFile builds a file Uri from the path so MediaStore's getBitmap can open it
            // through the content resolver.
            Uri uri = Uri.fromFile(new File(imagePath));

            try {
                // A failed read leaves imageBitmap null, which falls through to the toast below
                // instead of showing an empty view.
                imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (imageBitmap != null) {
                Log.d("uribatao", "onCreate: " + imageBitmap);
                imageViewer.setImageBitmap(imageBitmap);
            } else {
                Toast.makeText(SendAnywhere_History_Vieweractivity.this, "image is not available", Toast.LENGTH_SHORT).show();
            }


        }


        if (videoPath != null) {
            playerView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            videoControlLayout.setVisibility(View.VISIBLE);
            // videouri is only logged; setupPlayer parses videoPath again itself.
            Uri videouri = Uri.fromFile(new File(videoPath));
            Log.d("uriiiiii", "onCreate: " + videoPath);
            Log.d("uristatus", "onCreate: " + videouri);
            // Creates the player if needed, then prepares the file and starts playback.
            setupPlayer();
        }




        String pdfPath = getIntent().getStringExtra("pdf");
        Log.d("pdffile", "onCreate: " + pdfPath);


        if (pdfPath != null) {
            pdfFile = new File(pdfPath);
            pdfView.setVisibility(View.VISIBLE);

            Log.d("pdfkapath", "onCreate: " + pdfFile);
            Log.d("pdfpath", "onCreate: " + pdfFile);

            // Loads from defaultPage with vertical swiping and annotations rendered; this activity
            // receives the page and load callbacks, and the scroll handle adds a draggable page
            // indicator.
            pdfView.fromFile(pdfFile)

                    .defaultPage(defaultPage)

                    .enableSwipe(true)
                    .swipeHorizontal(false)

                    .onPageChange(this)

                    .enableAnnotationRendering(true)

                    .onLoad(this)

                    .scrollHandle(new DefaultScrollHandle(this))

                    .load();


        }

        if (audiopath != null)
        {
            showMusicDialog();

        }
        // With both extras present, this runs after showMusicDialog, dismisses the dialog that
        // call just showed, and puts up one whose cancel area stops the song and goes back instead
        // of opening the history list.
        if(progressExtra!=null&&audiopath!=null)
        {
            showMusicDialogAndExit();

        }



        // Tapping the play view pauses the video and swaps in the pause view; tapping that one
        // resumes playback and swaps back.
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePlayer();
                pauseVideo.setVisibility(View.VISIBLE);
                playVideo.setVisibility(View.GONE);

            }
        });


        pauseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlayback();
                pauseVideo.setVisibility(View.GONE);
                playVideo.setVisibility(View.VISIBLE);
            }
        });

        bottomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser keeps the ticker's own setProgress calls from seeking the player to
                // where it already is.
                if (exoPlayer != null && fromUser) {

                    // The bar is a percentage: a 200000 ms video at progress 25 gives 200000 * 25
                    // / 100 = 50000 ms. The product is computed as a long, so long videos do not
                    // overflow before the division.
                    float value = ((exoPlayer.getDuration() * progress) / 100L);//calculating position from progress percentage and duration

                    exoPlayer.seekTo((int) value);//seeking video
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves 10000 ms back from the current position; the forward button below adds the
                // same amount.
                long currentPosition = exoPlayer.getCurrentPosition();
                exoPlayer.seekTo(currentPosition-10000);
            }
        });
        seekForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentPosition = exoPlayer.getCurrentPosition();
                exoPlayer.seekTo(currentPosition + 10000);
            }
        });



        progressHandler = new Handler();
        // runOnUiThread runs this at once, because onCreate is already on the UI thread; the
        // runnable then reposts itself every second through progressHandler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked first so that, once onDestroy has released the player, the loop neither
                // recreates the player nor reposts, which ends the ticking.
                if (isDestroyed()) {
                    return;
                }
                if (exoPlayer != null) {

                    // Seconds are written here first, but updateProgress then replaces them with
                    // the percentage that the seek listener expects.
                    int musicPositionSeconds = ((int) (exoPlayer.getCurrentPosition() / 1000));

                    bottomSeekBar.setProgress(musicPositionSeconds);
                    updateProgress();
                } else if (exoPlayer == null) {
                    Log.d("ldklld", "run: outer");
                    // With no video extra there is no player yet, so one is created here and later
                    // ticks find it; nothing has been prepared on it, so it plays nothing.
                    initPlayer();
                    int musicPositionSeconds = ((int) (exoPlayer.getCurrentPosition() / 1000));

                    bottomSeekBar.setProgress(musicPositionSeconds);

                    // Updating progress bar
                    SendAnywhere_History_Vieweractivity.this.updateProgress();

                }

                progressHandler.postDelayed(this, 1000);
            }
        });

    }

    /**
     * Release ExoPlayer.
     */
    public final void releasePlayer() {
        // Setting the field to null lets initPlayer build a fresh player and makes the
        // null-checking methods skip their work.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Resume ExoPlayer playback.
     */
    public final void startPlayback() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Creates the player first because prepareMediaSource does no null check; with no video path
     * the method stops once the player exists.
     */
    public final void setupPlayer() {
        initPlayer();

        if (videoPath == null) {
            return;
        }

        // Uri.parse on a bare path gives a Uri with no scheme.
        Uri videoUri = Uri.parse(videoPath);

        prepareMediaSource(videoUri);
    }


    /**
     * Initialize ExoPlayer.
     */
    public final void initPlayer() {
        // The guard makes repeated calls harmless: both the ticker and setupPlayer call this, and
        // only the first call builds a player.
        if (exoPlayer == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();

            DefaultLoadControl defaultLoadControl = new DefaultLoadControl();

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

            exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, defaultLoadControl);

            playerView.setPlayer(exoPlayer);

        }
    }

    /**
     * Prepare ExoPlayer with media source, from the given Uri.
     *
     * @param mediaUri from which media will be prepared to play.
     */
    public final void prepareMediaSource(Uri mediaUri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // The user agent string is built from the app name resource.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);

        // ExtractorMediaSource reads a single progressive media file rather than an adaptive
        // stream.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);

        exoPlayer.prepare(mediaSource);
        Log.d("Jordan12", "buildMediaSource: " + mediaSource);

        // Playback starts on its own as soon as enough is buffered.
        exoPlayer.setPlayWhenReady(true);

    }

    /**
     * Pause ExoPlayer playback. Can be resumed later.
     */
    public final void pausePlayer() {
        if (exoPlayer != null) {
            // Clearing play-when-ready keeps the position and the buffered media, so startPlayback
            // continues from the same place.
            exoPlayer.setPlayWhenReady(false);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayer();
        // audioExtra reads the same extra as audiopath, so the unbind happens exactly when
        // onCreate opened a music dialog, which bound serviceConnection.
        if (audioExtra != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Resumes the video when the user returns to this activity, for example from the history
        // list that the music dialog opens.
        startPlayback();
    }

    public final void updateProgress() {
        if (exoPlayer == null) {
            return;
        }

        // Logs the remaining time; a 120000 ms video at 45000 ms gives formatTime(75000) =
        // "01:15".
        Log.d("jshdjshdjs", "displayCurrentTime: " + formatTime(exoPlayer.getDuration() - exoPlayer.getCurrentPosition()));


        // Position as a percentage of duration: 30000 of 120000 ms gives 25.0, truncated to 25,
        // the same scale the seek listener reads. The music ticker also calls this, and it then
        // updates the video bar only if a player exists.
        float progress = (((float) exoPlayer.getCurrentPosition() / exoPlayer.getDuration()) * 100.0f);
        bottomSeekBar.setProgress((int) progress);

    }

    /**
     * Formats video duration time to text.
     *
     * @param duration video duration to format.
     * @return formatted time string.
     */
    public final String formatTime(long duration) {
        // For 3725000 ms: 3725 s, 62 min and 1 h, giving "1:02:05". For 65000 ms the hour part is
        // 0 and is left out, giving "01:05". The modulo keeps minutes and seconds below 60.
        long inSeconds = duration / 1000;

        long inMinutes = inSeconds / 60;

        long inHours = inMinutes / 60;

        return (inHours == 0 ? "" : (inHours + ":"))

                + String.format(Locale.US, "%02d:%02d",

                inMinutes % 60,

                inSeconds % 60);
    }


    /**
     * Required by the listener interfaces handed to the pdf builder; nothing is tracked, so both
     * bodies are empty.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    public static MediaPlayerService playerService;
    public static boolean serviceBound=false;
    /**
     * Static, so every instance shares one binding callback. playerService and serviceBound
     * reflect the last connection made through it.
     */
    public static ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // getService hands over the running service instance, which is kept in the static
            // playerService.
            SendAnywhere_History_Vieweractivity.playerService=((MediaPlayerService.LocalBinder)service).getService();
            SendAnywhere_History_Vieweractivity.serviceBound=true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; playerService still refers to the last service.
            SendAnywhere_History_Vieweractivity.serviceBound=false;
        }
    };
    /**
     * Only written to the log by the dialog's play handlers.
     */
    public static String playclick="Robin";
    public static Handler musicHandler;



    /**
     * Builds the audio dialog and starts the service that owns the MediaPlayer; the player is then
     * reached through MediaPlayerService's static fields, not through playerService.
     */
    public final void showMusicDialog() {
        try {
            if (musicDialog != null && musicDialog.isShowing()) {
                musicDialog.dismiss();
            }
            // ProgressDialog.show gives an indeterminate dialog with an empty title and message,
            // and its content is then replaced by the music layout. With both cancel flags off,
            // back presses and outside touches are ignored, so the cancel area is the way out.
            SendAnywhere_History_Vieweractivity.musicDialog = ProgressDialog.show(SendAnywhere_History_Vieweractivity.this, "", "", true);
            SendAnywhere_History_Vieweractivity.musicDialog.setCanceledOnTouchOutside(false);
            SendAnywhere_History_Vieweractivity.musicDialog.setCancelable(false);
            SendAnywhere_History_Vieweractivity.musicDialog.setContentView(R.layout.music_dialoge);

            // These locals shadow the static video controls and refer to the dialog's own views.
            final ImageView playVideo=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.play);

            final ImageView pauseVideo=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.pause);
            TextView textView=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.songname);
            final SeekBar seekBar=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.mseekwar);
            RelativeLayout relativeLayout=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.canclelayout);
            Intent playerIntent=new Intent(this,MediaPlayerService.class);
            // startService keeps the service running apart from the binding, and bindService with
            // BIND_AUTO_CREATE delivers the binder to serviceConnection asynchronously.
            startService(playerIntent);
            bindService(playerIntent,serviceConnection, Context.BIND_AUTO_CREATE);
            // If the service already holds a paused player, for example one paused through the
            // cancel area, playback resumes when the dialog reopens.
            if (MediaPlayerService.mediaPlayer !=null && !MediaPlayerService.mediaPlayer.isPlaying())
            {
                MediaPlayerService.mediaPlayer.start();
                Log.d("pause1234", "onCreate: pauseworking354");
            }

            textView.setText(audioName);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pause() keeps the player prepared, so the play icon resumes it when the user
                    // comes back.
                    if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying()) {
                        MediaPlayerService.mediaPlayer.pause();
                        pauseVideo.setVisibility(View.VISIBLE);
                        Log.d("fgfgfgg123", "onClick: Morgan");
                    }
                    // Opens the history list on top of this activity, so this activity and its
                    // dialog remain underneath.
                    Intent intent=new Intent(SendAnywhere_History_Vieweractivity.this,SendAnywhere_History_activity.class);
                    startActivity(intent);
                }
            });



            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (MediaPlayerService.mediaPlayer != null && fromUser) {

                        // The bar counts seconds, so progress 50 seeks to 50000 ms.
                        MediaPlayerService.mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



            // Pauses both the player and the service's transport controls, then swaps to the pause
            // view; the pause view below does the reverse.
            playVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("robinmarsh", "onClick: " + playclick);
                    Log.d("Casey", "onClick: thisclick");




                    MediaPlayerService.mediaPlayer.pause();

                    playVideo.setVisibility(View.GONE);
                    pauseVideo.setVisibility(View.VISIBLE);
                    MediaPlayerService.transportControls.pause();
                }
            });


            pauseVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the player only if it is not already playing, so an extra tap does
                    // not restart it.
                    if (MediaPlayerService.mediaPlayer != null && !MediaPlayerService.mediaPlayer.isPlaying()) {
                        MediaPlayerService.mediaPlayer.start();
                        Log.d("pause1234", "onCreate: pauseworking354");
                    }
                    pauseVideo.setVisibility(View.GONE);
                    playVideo.setVisibility(View.VISIBLE);
                    MediaPlayerService.transportControls.play();
                }
            });

            // musicHandler is static and reassigned on every dialog, so it always refers to the
            // most recently created handler.
            musicHandler = new Handler();

            // Runs at once on the UI thread, then reposts itself every second through the static
            // musicHandler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (MediaPlayerService.mediaPlayer != null) {
                        Log.d("ldklld", "run: inner");
                        // The dialog bar is set to the position in whole seconds, out of the song's
                        // length in seconds. For example, 95000 ms gives 95.
                        musicPositionSeconds = (MediaPlayerService.mediaPlayer.getCurrentPosition() / 1000);
                        if (MediaPlayerService.mediaPlayer.isPlaying()) {
                            // The max is refreshed only while a song is playing, so a paused
                            // player keeps the last max that was set.
                            seekBar.setMax(MediaPlayerService.mediaPlayer.getDuration() / 1000);
                        }
                        seekBar.setProgress(musicPositionSeconds);
                        updateProgress();
                    }

                    else if (MediaPlayerService.mediaPlayer==null){
                        Log.d("ldklld123", "run: outer");
                        // With no service player, a new MediaPlayer is stored in the shared static
                        // field, so later ticks take the branch above.
                        MediaPlayerService.mediaPlayer=new MediaPlayer();
                        int positionSeconds = (MediaPlayerService.mediaPlayer.getCurrentPosition() / 1000);

                        seekBar.setProgress(positionSeconds);
                        updateProgress();


                    }

                    // Reposting through the static field means the loop uses whichever handler was
                    // created most recently.
                    musicHandler.postDelayed(this, 1000);

                }
            });

        } catch (Exception e) {

            // Any failure while building the dialog is only printed, and the activity stays open
            // with whatever had been set up.
            e.printStackTrace();
        }
    }


    /**
     * The same dialog as showMusicDialog, except for the cancel area, which stops the song instead
     * of pausing it and goes back instead of opening the history list.
     */
    public final void showMusicDialogAndExit() {
        try {
            if (musicDialog != null && musicDialog.isShowing()) {
                musicDialog.dismiss();
            }
            SendAnywhere_History_Vieweractivity.musicDialog = ProgressDialog.show(SendAnywhere_History_Vieweractivity.this, "", "", true);
            SendAnywhere_History_Vieweractivity.musicDialog.setCanceledOnTouchOutside(false);
            SendAnywhere_History_Vieweractivity.musicDialog.setCancelable(false);
            SendAnywhere_History_Vieweractivity.musicDialog.setContentView(R.layout.music_dialoge);

            final ImageView playVideo=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.play);
            final ImageView pauseVideo=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.pause);
            TextView textView=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.songname);
            final SeekBar seekBar=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.mseekwar);
            RelativeLayout relativeLayout=SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.canclelayout);
            Intent playerIntent=new Intent(this,MediaPlayerService.class);
            startService(playerIntent);
            bindService(playerIntent,serviceConnection, Context.BIND_AUTO_CREATE);
            if (MediaPlayerService.mediaPlayer !=null && !MediaPlayerService.mediaPlayer.isPlaying())
            {
                MediaPlayerService.mediaPlayer.start();
                Log.d("pause1234", "onCreate: pauseworking354");
            }


            textView.setText(audioName);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying()) {
                        // After stop(), the MediaPlayer must be prepared again before start() can
                        // play it, unlike the pause used in showMusicDialog.
                        MediaPlayerService.mediaPlayer.stop();
                        pauseVideo.setVisibility(View.VISIBLE);
                        Log.d("fgfgfgg123", "onClick: Morgan");
                    }
                    // Calls AppCompatActivity's back handling directly, which skips this class's
                    // override and its extra finish().
                    SendAnywhere_History_Vieweractivity.super.onBackPressed();
                }
            });



            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (MediaPlayerService.mediaPlayer != null && fromUser) {

                        // Same mapping as the other dialog: progress counts seconds, so it is
                        // multiplied by 1000 to get milliseconds.
                        MediaPlayerService.mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



            playVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("robinmarsh", "onClick: " + playclick);
                    Log.d("Casey", "onClick: thisclick");


                    // Same pause path as showMusicDialog: the player and the transport controls
                    // are paused together.
                    MediaPlayerService.mediaPlayer.pause();

                    playVideo.setVisibility(View.GONE);
                    pauseVideo.setVisibility(View.VISIBLE);
                    MediaPlayerService.transportControls.pause();
                }
            });


            pauseVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MediaPlayerService.mediaPlayer != null && !MediaPlayerService.mediaPlayer.isPlaying()) {
                        MediaPlayerService.mediaPlayer.start();
                        Log.d("pause1234", "onCreate: pauseworking354");
                    }
                    pauseVideo.setVisibility(View.GONE);
                    playVideo.setVisibility(View.VISIBLE);
                    MediaPlayerService.transportControls.play();
                }
            });

            // Replaces the static handler, so the ticker below and any earlier loop both repost
            // through this one.
            musicHandler = new Handler();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (MediaPlayerService.mediaPlayer != null) {
                        Log.d("ldklld", "run: inner");
                        musicPositionSeconds = (MediaPlayerService.mediaPlayer.getCurrentPosition() / 1000);
                        if (MediaPlayerService.mediaPlayer.isPlaying()) {
                            // As in showMusicDialog, the max is refreshed only while a song is
                            // playing.
                            seekBar.setMax(MediaPlayerService.mediaPlayer.getDuration() / 1000);
                        }
                        seekBar.setProgress(musicPositionSeconds);
                        updateProgress();
                    }

                    else if (MediaPlayerService.mediaPlayer==null){
                        Log.d("ldklld123", "run: outer");
                        // Stores an empty MediaPlayer in the shared field so later ticks take the
                        // branch above.
                        MediaPlayerService.mediaPlayer=new MediaPlayer();
                        int positionSeconds = (MediaPlayerService.mediaPlayer.getCurrentPosition() / 1000);

                        seekBar.setProgress(positionSeconds);
                        updateProgress();


                    }

                    musicHandler.postDelayed(this, 1000);

                }
            });

        } catch (Exception e) {

            // Failures are only printed, leaving the activity open.
            e.printStackTrace();
        }
    }

}
