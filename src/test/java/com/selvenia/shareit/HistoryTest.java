/*
 * Checks the Received history list. With two files in the app's folder, ticking, sending, opening
 * and cancelling each start the expected screen; with no folder, an empty message shows.
 * openReceived clicks the receive card on the history screen, builds the list screen from the
 * intent that card started, and idles the main looper before the tests read the list.
 */
package com.selvenia.shareit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.extra.receiver.ReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private SendAnywhere_SendReceivie_Activity openReceived() {
        SendAnywhere_History_activity history = Robolectric.buildActivity(SendAnywhere_History_activity.class).setup().get();
        history.findViewById(R.id.receivecard).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(SendAnywhere_SendReceivie_Activity.class.getName(), next.getComponent().getClassName());
        SendAnywhere_SendReceivie_Activity list = Robolectric.buildActivity(SendAnywhere_SendReceivie_Activity.class, next).setup().get();
        // Idling runs the posted work so the list's rows exist before the tests count them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void receivedFilesListTickSendAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the same folder the receiving side saves into, external storage plus the
        // app_name string.
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        dir.mkdirs();
        File pdf = new File(dir, "a.pdf");
        File mp3 = new File(dir, "b.mp3");
        pdf.createNewFile();
        mp3.createNewFile();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SendAnywhere_SendReceivie_Activity list = openReceived();
        RecyclerView rv = list.findViewById(R.id.transferlist);
        assertEquals(2, rv.getChildCount());
        // The test does not fix the row order, so the two rows are swapped if the first one is not
        // a.pdf.
        View pdfRow = rv.getChildAt(0), mp3Row = rv.getChildAt(1);
        if (!"a.pdf".equals(((TextView) pdfRow.findViewById(R.id.song_name)).getText().toString())) {
            pdfRow = mp3Row;
            mp3Row = rv.getChildAt(0);
        }

        pdfRow.findViewById(R.id.cbToBeSent).performClick();
        // Ticking one row makes the counter read Selected (1) and enables the cancle button.
        assertEquals("Selected (1)", ((TextView) list.findViewById(R.id.counting)).getText().toString());
        assertTrue(list.findViewById(R.id.cancle).isEnabled());
        list.findViewById(R.id.bSend).performClick();
        Intent send = shadowOf(list).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), send.getComponent().getClassName());
        // Only ticked files go into filesToBeSent, which here holds just the pdf.
        assertEquals(Collections.singletonList(pdf), send.getSerializableExtra("filesToBeSent"));

        // Clicking an mp3 row's layout opens the viewer, with the path and the name under the
        // audio keys.
        mp3Row.findViewById(R.id.layout).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(SendAnywhere_History_Vieweractivity.class.getName(), view.getComponent().getClassName());
        assertEquals(mp3.getPath(), view.getStringExtra("audio"));
        assertEquals("b.mp3", view.getStringExtra("audioname"));

        // Cancel reopens a clean Received list and finishes this one.
        list.findViewById(R.id.cancle).performClick();
        // Cancel starts the next screen with the receivecard extra set to receivecard.
        assertEquals("receivecard", shadowOf(list).getNextStartedActivity().getStringExtra("receivecard"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void noReceivedFolderShowsEmptyText() {
        // This test creates no files, so the list has nothing to show.
        SendAnywhere_SendReceivie_Activity list = openReceived();
        TextView empty = list.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Received History Found", empty.getText().toString());
    }
}
