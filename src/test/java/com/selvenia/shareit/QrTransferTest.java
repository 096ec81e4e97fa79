/*
 * Runs QR-code transfers end to end inside one JVM. A sender activity listens on a server socket,
 * and receivers connect either through a receive screen handed the loopback address as scanned QR
 * text, or through plain sockets. Files are written under external storage and compared byte for
 * byte with every copy the receiving side makes. Transfers run on other threads, so await polls a
 * condition while draining the main looper, and next uses it to catch the next activity a screen
 * starts.
 */
package com.selvenia.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.selvenia.shareit.extra.receiver.ReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2pShadow.class)
public class QrTransferTest {
    final File ext = Environment.getExternalStorageDirectory();

    @Test
    public void sendAndReceiveByQr() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions granted, GPS enabled and Wi-Fi off are the setup under which the first tap
        // on create QR leads to the checklist asking for the hotspot.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // A seeded Random gives the same 3000 non-text bytes on every run.
        byte[] big = new byte[3000];
        new Random(1).nextBytes(big);
        File a = write("src/a.txt", "alpha".getBytes()), b = write("src/b.bin", big);
        File c = write("src/dir/c.txt", "gamma".getBytes()), d = write("src/dir/sub/d.txt", new byte[]{1, 2, 3});
        // The selection holds two files and a folder; the folder's nested file d must also arrive,
        // keeping its relative path.
        MainActivity.filesToBeSentSet = new ArrayList<>(Arrays.asList(a, b, c.getParentFile()));

        ReceiverActivity home = Robolectric.buildActivity(ReceiverActivity.class,
                new Intent().putExtra("filesToBeSent", MainActivity.filesToBeSentSet)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.findViewById(R.id.createqr).performClick();
        assertEquals("turnonhotspot", next(home, Permission_activity.class).getStringExtra("turnonhotspot"));

        // Swaps the Wi-Fi manager's binder for a proxy whose getWifiApEnabledState returns 13.
        // After that, the second tap on create QR opens the QR send screen instead of the
        // checklist.
        ReflectionHelpers.setField(home.getSystemService(Context.WIFI_SERVICE), "mService",
                ReflectionHelpers.createDelegatingProxy(Class.forName("android.net.wifi.IWifiManager"), new Object() {
                    public int getWifiApEnabledState() { return 13; }
                }));
        home.findViewById(R.id.createqr).performClick();
        ActivityController<Sendanywhere_QrSend_activity> sendCtl = Robolectric.buildActivity(
                Sendanywhere_QrSend_activity.class, next(home, Sendanywhere_QrSend_activity.class)).setup();
        Sendanywhere_QrSend_activity send = sendCtl.get();
        File in = new File(ext, app.getString(R.string.app_name));
        try {
            // serverSocket is set from another thread once the sender is listening.
            await(() -> send.serverSocket != null);

            SendAnywhere_QRreceive_activity receiver = scan("127.0.0.1");
            RecyclerView received = receiver.findViewById(R.id.receivedlist);
            await(() -> received.getAdapter() != null);
            // Three rows: a, b and the folder dir, not one row per file.
            assertEquals(3, received.getAdapter().getItemCount());
            // Each received file lands both in the app-named folder and under .SendAnywhere.
            // Folder contents go under .SendAnywhere/Folders, keeping their subpath.
            for (File f : new File[]{a, b}) same(f, new File(in, f.getName()), new File(ext, ".SendAnywhere/" + f.getName()));
            same(c, new File(in, "dir/c.txt"), new File(ext, ".SendAnywhere/Folders/dir/c.txt"));
            same(d, new File(in, "dir/sub/d.txt"), new File(ext, ".SendAnywhere/Folders/dir/sub/d.txt"));
            // The folder arrives as files, with no dir.zip left on the receiving side.
            assertFalse(new File(in, "dir.zip").exists());

            // The sender then opens its list screen, which shows one row per selected item.
            Activity list = Robolectric.buildActivity(SendAnywhere_Receivinglist.class,
                    next(send, SendAnywhere_Receivinglist.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, ((RecyclerView) list.findViewById(R.id.sendinglist)).getChildCount());
        } finally {
            // Runs in finally so the sender is torn down even when an assertion fails; the scan
            // below expects no sender to answer.
            sendCtl.pause().stop().destroy();
        }
        // With no sender left, a scan shows the failure toast and writes nothing into the received
        // folder.
        String[] before = in.list();
        scan("127.0.0.1");
        await(() -> "Could not receive files from 127.0.0.1".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(before, in.list());
    }

    @Test
    public void twoReceiversAtOnceEachGetEveryFile() throws Exception {
        // Larger than the socket buffers, so the first transfer is still going when the second receiver connects.
        byte[] big = new byte[16 << 20];
        new Random(2).nextBytes(big);
        File a = write("big.bin", big), b = write("b.txt", "beta".getBytes());
        // The sender is started directly with two files, skipping the checklist and the QR screen.
        ActivityController<Sendanywhere_QrSend_activity> sendCtl = Robolectric.buildActivity(Sendanywhere_QrSend_activity.class,
                new Intent().putExtra("filesToBeSent", new ArrayList<>(Arrays.asList(a, b)))).setup();
        File one = new File(ext, "one"), two = new File(ext, "two");
        try {
            await(() -> sendCtl.get().serverSocket != null);
            // Connects straight to the sender's port 8080, with no scan involved.
            try (Socket first = new Socket("127.0.0.1", 8080)) {
                first.setSoTimeout(15000);
                // The pause gives the sender time to start writing to the first socket before the
                // second one connects.
                Thread.sleep(500);
                try (Socket second = new Socket("127.0.0.1", 8080)) {
                    second.setSoTimeout(15000);
                    // The second receiver is read to the end while the first is still unread, so
                    // the sender must serve both connections at once. receiveFiles returns the
                    // names with a leading slash, in send order.
                    assertEquals(Arrays.asList("/big.bin", "/b.txt"), Sendanywhere_QrSend_activity.receiveFiles(second.getInputStream(), two));
                }
                assertEquals(Arrays.asList("/big.bin", "/b.txt"), Sendanywhere_QrSend_activity.receiveFiles(first.getInputStream(), one));
            }
            for (File f : new File[]{a, b}) same(f, new File(one, f.getName()), new File(two, f.getName()));
        } finally {
            sendCtl.pause().stop().destroy();
        }
    }

    /**
     * Starts the QR receive screen, takes the camera request it launched for a result, and answers
     * it with the text as a QR_CODE scan result.
     */
    SendAnywhere_QRreceive_activity scan(String text) {
        SendAnywhere_QRreceive_activity r = Robolectric.buildActivity(SendAnywhere_QRreceive_activity.class).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(r).getNextStartedActivityForResult();
        shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, text).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        return r;
    }

    /**
     * The one-element array lets the lambda keep the intent it polled. The helper fails if the
     * started activity is not of class to.
     */
    static Intent next(Activity from, Class<?> to) throws Exception {
        ShadowActivity shadow = shadowOf(from);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(to.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    File write(String path, byte[] bytes) throws Exception {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * Each copy is compared with expected, using the copy's path as the failure message.
     */
    static void same(File expected, File... copies) throws Exception {
        for (File copy : copies) assertArrayEquals(copy.toString(), Files.readAllBytes(expected.toPath()), Files.readAllBytes(copy.toPath()));
    }

    /**
     * Polls every 20 ms, draining the main looper each time so posted results reach the views, and
     * fails with "timed out" once 15000 ms have passed.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
