/*
 * Tests the permission screen's Next button, its storage row fed by permission results and its
 * location row fed by the settings result. device grants every permission and turns GPS and Wi-Fi
 * on before each test, so each test starts from an all-granted state and switches off only what it
 * checks. gps flips the GPS provider, and shown reads which drawable resource an ImageView was
 * built from.
 */
package com.selvenia.shareit;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        gps(true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * Compares icons by the resource id the drawable was created from, not by pixels.
     */
    static int shown(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nextOpensPickerWhenAllHoldsElseRefuses() {
        Activity a = Robolectric.buildActivity(Permission_activity.class).setup().get();
        a.findViewById(R.id.next).performClick();
        // With everything granted, Next opens the picker screen.
        assertEquals(All_Tab_Acivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Turning GPS off alone blocks Next: no activity starts, a toast appears and the location
        // row shows its off icons.
        gps(false);
        a.findViewById(R.id.next).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Please give all permission", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.enable_allow, shown(a, R.id.locationmode));
        assertEquals(R.drawable.locationblackimg, shown(a, R.id.locationimg));
    }

    @Test
    public void storageRowShowsTheAnswer() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        Activity a = Robolectric.buildActivity(Permission_activity.class).setup().get();
        assertEquals(R.drawable.storage, shown(a, R.id.storageimg));
        // Clicking the row asks for at least storage and camera, and the answers array is sized to
        // whatever was asked.
        a.findViewById(R.id.storagemode).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)));
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);

        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        // With every answer granted, the row shows the tick and is disabled.
        assertEquals(R.drawable.right, shown(a, R.id.storagemode));
        assertEquals(R.drawable.storagegreen, shown(a, R.id.storageimg));
        assertFalse(a.findViewById(R.id.storagemode).isEnabled());

        // Denying just the third requested permission returns the row to its open state.
        answers[2] = PackageManager.PERMISSION_DENIED;
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        assertEquals(R.drawable.storage, shown(a, R.id.storageimg));
        assertTrue(a.findViewById(R.id.storagemode).isEnabled());

        // Storage and camera given, location refused: the row stays open, as Next still refuses.
        answers[2] = PackageManager.PERMISSION_GRANTED;
        // The location permission is found by name, because the test does not fix its position in
        // the request.
        for (int i = 0; i < answers.length; i++) {
            if (asked.requestedPermissions[i].equals(ACCESS_FINE_LOCATION)) answers[i] = PackageManager.PERMISSION_DENIED;
        }
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        assertEquals(R.drawable.storage, shown(a, R.id.storageimg));
        assertTrue(a.findViewById(R.id.storagemode).isEnabled());

        // An interrupted request answers with no results.
        Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        // A fully granted answer comes first, then an empty one; the row ends open, so an empty
        // result counts as not granted.
        a.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertEquals(R.drawable.storage, shown(a, R.id.storageimg));
        assertTrue(a.findViewById(R.id.storagemode).isEnabled());
    }

    @Test
    public void locationRowTakesTheSettingsResult() {
        // The row works before the location permission is given.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Location permission is denied and GPS is off, yet clicking the row still opens the
        // location settings.
        gps(false);
        Activity a = Robolectric.buildActivity(Permission_activity.class).setup().get();
        a.findViewById(R.id.locationmode).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The settings screen is started with request code 1, and the result must carry that same
        // code back.
        assertEquals(1, asked.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        gps(true);
        // GPS on with RESULT_OK gives the tick and the coloured icon, while GPS off with
        // RESULT_CANCELED below gives the off icons.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.right, shown(a, R.id.locationmode));
        assertEquals(R.drawable.location, shown(a, R.id.locationimg));

        gps(false);
        a.findViewById(R.id.locationmode).performClick();
        asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.enable_allow, shown(a, R.id.locationmode));
        assertEquals(R.drawable.locationblackimg, shown(a, R.id.locationimg));
    }
}
