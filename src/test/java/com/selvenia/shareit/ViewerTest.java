/*
 * Opens the history viewer activity with a file path under an image, video, pdf or audio extra,
 * and checks what it shows or plays. Each file holds a few bytes, and ShadowMediaPlayer is told
 * the path lasts 60000 ms so players can prepare and seek. The viewer keeps its music dialog,
 * player service and the service's player in static fields, so reset clears them before every
 * test. The audio tests deliver the recorded service intent to onStartCommand themselves.
 */
package com.selvenia.shareit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /** The viewer's own load/page callbacks are empty; this records what the PDF view tells them. */
    public static class PdfViewer extends SendAnywhere_History_Vieweractivity {
        /**
         * -1 marks a callback that never came.
         */
        int pages = -1, page = -1;

        @Override
        public void loadComplete(int nbPages) {
            pages = nbPages;
        }

        @Override
        public void onPageChanged(int page, int pageCount) {
            this.page = page;
        }
    }

    @Before
    public void reset() {
        MediaPlayerService.mediaPlayer = null;
        SendAnywhere_History_Vieweractivity.musicDialog = null;
        SendAnywhere_History_Vieweractivity.playerService = null;
    }

    /**
     * ISO-8859-1 turns each character into one byte. The path is then registered with the shadow
     * player as 60000 ms long.
     */
    private static File file(String name, String text) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("ISO-8859-1"));
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return f;
    }

    /**
     * Passes the path under the extra that picks the viewer mode and the file name as audioname,
     * then drains the main looper so posted loading work finishes.
     */
    private static <T extends SendAnywhere_History_Vieweractivity> T open(Class<T> c, String extra, File f) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra(extra, f.getPath()).putExtra("audioname", f.getName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void click(SendAnywhere_History_Vieweractivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageShows() throws Exception {
        SendAnywhere_History_Vieweractivity a = open(SendAnywhere_History_Vieweractivity.class, "image", file("p.jpg", "jpg"));
        assertNotNull(a.imageBitmap);
        // The bitmap kept on the activity is the very one the image view draws.
        assertSame(a.imageBitmap, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.viewer)).getDrawable()).getBitmap());
    }

    @Test
    public void videoPlaysPausesAndSeeks() throws Exception {
        SendAnywhere_History_Vieweractivity a = open(SendAnywhere_History_Vieweractivity.class, "video", file("v.mp4", "mp4"));
        // exoPlayer here wraps a MediaPlayer reached through its mediaPlayer field.
        MediaPlayer player = a.exoPlayer.mediaPlayer;
        assertTrue(player.isPlaying());
        a.findViewById(R.id.bottom_play).performClick();
        assertFalse(player.isPlaying());
        int at = player.getCurrentPosition();
        // Each tap on next moves 10000 ms: two taps give at + 20000, and one back tap returns to
        // at + 10000.
        click(a, R.id.next_seek_bar);
        click(a, R.id.next_seek_bar);
        assertEquals(at + 20000, player.getCurrentPosition());
        click(a, R.id.back_seek_bar);
        assertEquals(at + 10000, player.getCurrentPosition());
    }

    @Test
    public void pdfReportsPages() throws Exception {
        // A minimal PDF with a catalog and a two-page tree; loading must report 2 pages and land
        // on page 0.
        PdfViewer a = open(PdfViewer.class, "pdf", file("d.pdf", "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n"));
        assertEquals(2, a.pages);
        assertEquals(0, a.page);
    }

    @Test
    public void audioPlaysPausesAndResumesAfterCancel() throws Exception {
        SendAnywhere_History_Vieweractivity a = open(SendAnywhere_History_Vieweractivity.class, "audio", file("s.mp3", "mp3"));
        // Robolectric records the service start without running it, so the test hands that intent
        // to onStartCommand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), start.getComponent().getClassName());
        SendAnywhere_History_Vieweractivity.playerService.onStartCommand(start, 0, 1);
        MediaPlayer player = MediaPlayerService.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals("s.mp3", ((TextView) SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.songname)).getText().toString());

        // In this dialog the play view pauses and the pause view plays.
        SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.pause).performClick();
        assertTrue(player.isPlaying());
        // Cancel leaves the player paused rather than stopped and opens the history list, while
        // the dialog stays in its static field.
        SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.canclelayout).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals(SendAnywhere_History_activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Back from the history, the play icon that cancel showed plays on.
        SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.pause).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void audioBarCountsTheSecondsOfALongSong() throws Exception {
        File f = file("long.mp3", "mp3");
        // Replaces the 60000 ms that file registered with 200000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        open(SendAnywhere_History_Vieweractivity.class, "audio", f);
        SendAnywhere_History_Vieweractivity.playerService.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        // 120 seconds of looper time let the bar's periodic updates run while the shadow player's
        // position advances.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        MediaPlayer player = MediaPlayerService.mediaPlayer;
        SeekBar bar = SendAnywhere_History_Vieweractivity.musicDialog.findViewById(R.id.mseekwar);
        // The maximum is in seconds: 200000 ms / 1000 = 200.
        assertEquals(200, bar.getMax());
        // The bar shows the second of the last tick, at most one behind the player.
        assertEquals(player.getCurrentPosition() / 1000, bar.getProgress(), 1);
        assertTrue(bar.getProgress() > 100);
        // A user move to 50 seeks the player to 50 × 1000 = 50000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50000, player.getCurrentPosition());
    }

    @Test
    public void closedViewerStopsItsTicks() throws Exception {
        // Only the audio extra is passed; no audioname is given here.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendAnywhere_History_Vieweractivity.class).putExtra("audio", file("s.mp3", "mp3").getPath());
        ActivityController<SendAnywhere_History_Vieweractivity> viewer = Robolectric.buildActivity(SendAnywhere_History_Vieweractivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the activity and the service, then letting three seconds of scheduled work
        // run, must leave neither player set.
        viewer.pause().stop().destroy();
        SendAnywhere_History_Vieweractivity.playerService.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(viewer.get().exoPlayer);
        assertNull(MediaPlayerService.mediaPlayer);
    }
}
