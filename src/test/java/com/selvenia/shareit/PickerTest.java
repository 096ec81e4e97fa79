/*
 * Drives the file picker activity under Robolectric. A fake media-store provider serves canned
 * rows, and real empty files with chosen ages are written under external storage. Each test opens
 * a tab, ticks rows, and checks the shared MainActivity.filesToBeSentSet, the "Selected (n)"
 * counter and the send button. The main looper is drained after every tab switch so the tab's list
 * is attached before it is searched. The provider's rows are static, so the before hook empties
 * them and registers the provider again for each test.
 */
package com.selvenia.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.extra.receiver.ReceiverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /** The device's media store: rows per path, in the caller's projection order. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric builds sees what the tests put here. A
         * path with no entry gives an empty cursor rather than null.
         */
        static Map<String, List<Object[]>> rows = new HashMap<>();
        public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored, so rows come back in the order a test
         * stored them. Any other order seen on screen comes from the app, as the videos test shows
         * with rows stored as old, new, mid.
         */
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows.getOrDefault(uri.getPath(), new ArrayList<>())) c.addRow(row);
            return c;
        }
        /**
         * Type, insert, delete and update do nothing and report null or zero rows.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Robolectric's external storage directory; each helper creates its test files relative to it.
     */
    File root = Environment.getExternalStorageDirectory();

    @Before
    public void store() {
        // Rows are static and would outlive a test, so they are emptied before the provider is
        // registered under the authority "media".
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, "media");
        // Taps put a device in touch mode; without it the folder scroller takes the focus Back needs.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Creates an empty file and any missing parent folders under root, then backdates its modified
     * time by whole days. For example, daysOld 3 sets it 3 × 86400000 = 259200000 ms before now,
     * which the videos test uses to order rows.
     */
    File file(String path, long daysOld) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
        f.setLastModified(System.currentTimeMillis() - daysOld * 86400000L);
        return f;
    }

    /**
     * Stores each file as a {full path, name} row for a media-store path. MatrixCursor rejects a
     * row whose length differs from the projection, so this fits only a two-column query.
     */
    void media(String path, File... files) {
        List<Object[]> list = new ArrayList<>();
        for (File f : files) list.add(new Object[]{f.getPath(), f.getName()});
        Media.rows.put(path, list);
    }

    /**
     * Builds the picker through create, start and resume, taps the given tab, then runs pending
     * main-looper tasks so the tab's content is attached before tests look for rows.
     */
    Activity picker(int tab) {
        Activity a = Robolectric.buildActivity(All_Tab_Acivity.class).setup().get();
        a.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the first direct child whose subtree shows the text. FIND_VIEWS_WITH_TEXT matches
     * substrings ignoring case. Only attached children are searched, so a row scrolled off screen
     * fails with "not listed".
     */
    static View row(ViewGroup list, String name) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * The pressed state is set around the click, so a listener that reads isPressed sees this
     * click as a user's.
     */
    static void tick(View row) {
        CheckBox box = row.findViewById(R.id.cbToBeSent);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Ticks a file on the Files tab and a video on the Videos tab. It then checks that both count
     * in one counter and one list, that Send carries them in tick order to the receiver screen,
     * and that cancel empties the list and reopens the picker.
     */
    @Test
    public void picksFromTwoTabsThenSendOrCancel() throws IOException {
        File doc = file("doc.txt", 0), clip = file("Movies/clip.mp4", 0);
        media("/external/video/media", clip);
        Activity a = picker(R.id.tabFiles);
        assertEquals("Selected (0)", text(a, R.id.counting));
        assertFalse(All_Tab_Acivity.bSend.isEnabled());
        tick(row(a.findViewById(R.id.lvFiles), "doc.txt"));
        a.findViewById(R.id.tabVideos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Media rows are selected by clicking their card view, not a checkbox as on the Files tab.
        row(a.findViewById(R.id.videorcy), "clip.mp4").findViewById(R.id.cardview).performClick();
        assertEquals("Selected (2)", text(a, R.id.counting));
        assertTrue(All_Tab_Acivity.bSend.isEnabled());

        All_Tab_Acivity.bSend.performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), send.getComponent().getClassName());
        // The extra holds the selection in tick order: the document from the Files tab first, then
        // the clip.
        assertEquals(Arrays.asList(doc, clip), send.getSerializableExtra("filesToBeSent"));

        // Cancel clears the shared selection, starts a fresh picker and finishes this one.
        All_Tab_Acivity.cancle.performClick();
        assertTrue(MainActivity.filesToBeSentSet.isEmpty());
        assertEquals(All_Tab_Acivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Walks into a folder and back with the Back key, ticking one file at each level.
     */
    @Test
    public void filesTabOpensFolderGoesBackAndTicks() throws IOException {
        File inner = file("Docs/inner.txt", 0), top = file("top.txt", 0);
        file(".hidden", 0);
        Activity a = picker(R.id.tabFiles);
        ViewGroup list = a.findViewById(R.id.lvFiles);
        // Only Docs and top.txt are listed; the dot file is not shown.
        assertEquals(2, list.getChildCount());
        row(list, "Docs").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header shows the absolute path of the opened folder.
        assertEquals(inner.getParent(), text(a, R.id.tvCurrentFolder));
        tick(row(list, "inner.txt"));

        // Back is dispatched to the list's parent view rather than to the activity.
        View fragmentRoot = (View) list.getParent();
        fragmentRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back inside a subfolder returns to the storage root instead of leaving the screen.
        assertEquals(root.getPath(), text(a, R.id.tvCurrentFolder));
        tick(row(list, "top.txt"));
        // Ticks on both levels land in the one shared list, in tick order.
        assertEquals(Arrays.asList(inner, top), MainActivity.filesToBeSentSet);
        assertEquals("Selected (2)", text(a, R.id.counting));

        // Back at the root leaves the picker for the home screen.
        fragmentRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Files 3, 1 and 0 days old are stored out of order; the tab must list them newest first and
     * show their count.
     */
    @Test
    public void videosTabListsNewestDayFirstAndTicks() throws IOException {
        File old = file("Movies/old.mp4", 3), mid = file("Movies/mid.mp4", 1), fresh = file("Movies/new.mp4", 0);
        media("/external/video/media", old, fresh, mid);
        Activity a = picker(R.id.tabVideos);
        assertEquals("3", text(a, R.id.sizeing));
        // Allvides is a static list on the fragment, read after the tab has loaded.
        assertEquals(Arrays.asList(fresh, mid, old), Video_Fragment.Allvides);
        row(a.findViewById(R.id.videorcy), "old.mp4").findViewById(R.id.cardview).performClick();
        assertEquals(Arrays.asList(old), MainActivity.filesToBeSentSet);
        assertTrue(All_Tab_Acivity.bSend.isEnabled());
    }

    /**
     * The images tab uses the same videorcy list and cardview rows, filled from the images media
     * path.
     */
    @Test
    public void imagesTabListsAndTicks() throws IOException {
        File pic = file("Pictures/pic.png", 0);
        media("/external/images/media", pic);
        Activity a = picker(R.id.tabImages);
        assertEquals("1", text(a, R.id.sizeing));
        row(a.findViewById(R.id.videorcy), "pic.png").findViewById(R.id.cardview).performClick();
        assertEquals(Arrays.asList(pic), MainActivity.filesToBeSentSet);
        assertEquals("Selected (1)", text(a, R.id.counting));
    }

    /**
     * Each song row must match the audio projection in length, twelve values. The title sits
     * second and the file path sixth, and the test relies on that path reaching the selection
     * list.
     */
    @Test
    public void musicTabListsSongsAndKeepsTicksWhenScrolled() throws IOException {
        List<Object[]> songs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // 24 songs make the list taller than the screen, so rows get recycled when it is scrolled.
        for (int i = 1; i <= 24; i++) {
            String title = String.format("Track %02d", i);
            files.add(file("Music/" + title + ".mp3", 0));
            songs.add(new Object[]{i, title, "artist", 1000, "album", files.get(i - 1).getPath(), 0, 0, 0, 1, 7, null});
        }
        Media.rows.put("/external/audio/media", songs);
        Activity a = picker(R.id.tabMusic);
        assertEquals("24", text(a, R.id.sizeing));
        RecyclerView list = a.findViewById(R.id.videorcy);
        row(list, "Track 01").findViewById(R.id.cardview).performClick();
        row(list, "Track 02").findViewById(R.id.cardview).performClick();
        assertEquals("Selected (2)", text(a, R.id.counting));

        // Scrolling to the end and back rebinds recycled rows to other songs.
        for (int i = 0; i < 40; i++) list.scrollBy(0, 100);
        for (int i = 0; i < 40; i++) list.scrollBy(0, -100);
        // The selection is still exactly the first two files, so rebinding neither dropped nor
        // added ticks.
        assertEquals(files.subList(0, 2), MainActivity.filesToBeSentSet);
        assertEquals("Selected (2)", text(a, R.id.counting));
        // Track 02's row shows its box checked again after coming back into view.
        assertTrue(((CheckBox) row(list, "Track 02").findViewById(R.id.cbToBeSent)).isChecked());
    }

    /**
     * Opens each media tab in turn on one activity with no rows stored, and expects a zero count
     * and the empty-state view each time.
     */
    @Test
    public void mediaTabsShowEmptyTextWhenStoreHasNone() {
        Activity a = Robolectric.buildActivity(All_Tab_Acivity.class).setup().get();
        for (int tab : new int[]{R.id.tabVideos, R.id.tabImages, R.id.tabMusic}) {
            a.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("0", text(a, R.id.sizeing));
            assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        }
    }
}
