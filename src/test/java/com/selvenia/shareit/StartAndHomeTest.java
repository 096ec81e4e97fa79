/*
 * Checks the two entry screens: the splash screen's timer, and the home screen's four buttons,
 * each of which opens the permission checklist with its own mode.
 */
package com.selvenia.shareit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    @Test
    public void splashOpensHomeAfter2000ms() {
        Spalsh_screen splash = Robolectric.buildActivity(Spalsh_screen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // At 1900 ms nothing has started; 100 ms more reaches 2000 ms, and the home screen opens
        // while the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeEntriesOpenTheChecklistInTheirMode() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.send, R.id.receive, R.id.scanqr, R.id.history};
        // Send passes no extras. Each other entry passes exactly one extra whose key and value are
        // both its mode name, such as "scanqr" → "scanqr".
        String[] modes = {null, "Qreceive", "scanqr", "history"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(Permission_activity.class.getName(), opened.getComponent().getClassName());
            assertEquals(modes[i] == null ? 0 : 1, opened.getExtras() == null ? 0 : opened.getExtras().size());
            if (modes[i] != null) {
                assertEquals(modes[i], opened.getStringExtra(modes[i]));
            }
        }
    }
}
