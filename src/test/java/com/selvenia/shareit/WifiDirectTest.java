package com.selvenia.shareit;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.extra.receiver.ReceiverActivity;
import com.selvenia.shareit.extra.sender.SenderActivity;
import com.selvenia.shareit.extra.utils.Receiving_progress_Adapter;
import com.selvenia.wifiscanner.service.WifiP2PServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2pShadow.class)
public class WifiDirectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder where the scanning side writes received files, named by the app_name string.
     */
    private final File received = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));

    /**
     * Sends a short text and 100000 random bytes, then checks the files on disk, both lists' rows,
     * and what tapping each row opens.
     */
    @Test
    public void waitingScreenSendsTwoFilesToTheScanningScreen() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "a.txt");
        File b = new File(Environment.getExternalStorageDirectory(), "b.pdf");
        Files.write(a.toPath(), "first file".getBytes());
        byte[] big = new byte[100_000];
        new java.util.Random(1).nextBytes(big);
        Files.write(b.toPath(), big);
        Intent picked = new Intent(app, ReceiverActivity.class).putExtra("filesToBeSent", new ArrayList<>(Arrays.asList(a, b)));
        ActivityController<ReceiverActivity> waiting = Robolectric.buildActivity(ReceiverActivity.class, picked).setup();
        ActivityController<SenderActivity> scanning = openScanningScreenAndTapPeer();

        // Each phone gets its own connection broadcast: the scanning one owns the group, then the waiting one joins.
        waiting.pause().stop();
        // The waiting screen is stopped across this owner broadcast and resumed before the joining
        // broadcast that follows.
        connectionChanged(true);
        waiting.restart().resume();
        connectionChanged(false);
        ReceiverActivity r = waiting.get();
        SenderActivity s = scanning.get();
        // Polls until both screens have set their list adapters.
        waitFor(() -> r.sendingList.getAdapter() != null && s.receivedListView.getAdapter() != null);
        idle();

        assertArrayEquals("first file".getBytes(), Files.readAllBytes(new File(received, "a.txt").toPath()));
        assertArrayEquals(big, Files.readAllBytes(new File(received, "b.pdf").toPath()));
        // The waiting side shows bare names; the scanning side lists them with a leading slash.
        assertEquals(Arrays.asList("a.txt", "b.pdf"), rowNames(r.sendingList));
        assertEquals(Arrays.asList("/a.txt", "/b.pdf"), rowNames(s.receivedListView));
        r.sendingList.getChildAt(1).findViewById(R.id.layout).performClick();
        // A PDF row opens its path under the pdf extra: the original on the waiting side, the
        // received copy on the scanning side.
        assertEquals(b.getAbsolutePath(), shadowOf(r).getNextStartedActivity().getStringExtra("pdf"));
        s.receivedListView.getChildAt(1).findViewById(R.id.layout).performClick();
        assertEquals(new File(received, "b.pdf").getPath(), shadowOf(s).getNextStartedActivity().getStringExtra("pdf"));
        r.sendingList.getChildAt(0).findViewById(R.id.layout).performClick();
        // A text row opens a chooser instead.
        offeredAsText(shadowOf(r).getNextStartedActivity(), "first file");
        s.receivedListView.getChildAt(0).findViewById(R.id.layout).performClick();
        offeredAsText(shadowOf(s).getNextStartedActivity(), "first file");
        waiting.pause().stop().destroy();
        scanning.pause().stop().destroy();
    }

    @Test
    public void peerClosingMidFileGivesTheFailureText() throws Exception {
        ActivityController<SenderActivity> scanning = openScanningScreenAndTapPeer();
        // The test plays the group owner on the service's port; the non-owner broadcast makes the
        // scanning screen connect to 127.0.0.1.
        try (ServerSocket owner = new ServerSocket(WifiP2PServiceImpl.PORT)) {
            owner.setSoTimeout(10_000);
            connectionChanged(false);
            try (Socket peer = owner.accept()) {
                DataOutputStream out = new DataOutputStream(peer.getOutputStream());
                // A header for one file named cut.txt, with false after the name, announces 1000
                // bytes, but only 10 follow before the socket closes.
                out.writeInt(1);
                out.writeUTF("cut.txt");
                out.writeBoolean(false);
                out.writeLong(1000);
                out.write(new byte[10]);
            }
        }
        SenderActivity s = scanning.get();
        waitFor(() -> s.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("The files could not be received", s.emptyText.getText().toString());
        // On failure no adapter is set, and the empty text carries the message instead.
        assertNull(s.receivedListView.getAdapter());
        scanning.pause().stop().destroy();
    }

    @Test
    public void viewbackListKeepsTheQrButtonHiddenAndEveryRowFillsItsBar() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "a.txt");
        Files.write(a.toPath(), "a".getBytes());
        // The viewback extra opens the list with the QR button and the connection text hidden; the
        // same file given twice yields two rows.
        ReceiverActivity r = Robolectric.buildActivity(ReceiverActivity.class, new Intent(app, ReceiverActivity.class)
                .putExtra("filesToBeSent", new ArrayList<>(Arrays.asList(a, a))).putExtra("viewback", "viewback")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, r.qrButton.getVisibility());
        assertEquals(View.GONE, r.connectionText.getVisibility());

        // A RecyclerView may create several holders before it binds them.
        RecyclerView.Adapter<?>[] lists = {r.sendingList.getAdapter(), new Receiving_progress_Adapter(new ArrayList<>(Arrays.asList("/a.txt", "/a.txt")), r)};
        // Checked for the sending list's own adapter and for a fresh Receiving_progress_Adapter
        // alike.
        for (RecyclerView.Adapter list : lists) {
            RecyclerView.ViewHolder first = list.createViewHolder(r.sendingList, 0);
            list.createViewHolder(r.sendingList, 0);
            list.bindViewHolder(first, 0);
            assertEquals(100, ((ProgressBar) first.itemView.findViewById(R.id.pb)).getProgress());
        }
    }

    /** A text file goes to the apps that view text, through a Uri that they may read. */
    private void offeredAsText(Intent started, String text) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent view = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(text.getBytes(), in.readAllBytes());
        }
    }

    /** Receive mode with every condition met, Next, then a peers broadcast and a tap on the listed device. */
    private ActivityController<SenderActivity> openScanningScreenAndTapPeer() {
        // Permissions, GPS and Wi-Fi are all on, so the checklist's Next goes straight to the
        // scanning screen.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        Permission_activity checklist = Robolectric.buildActivity(Permission_activity.class, new Intent().putExtra("Qreceive", "Qreceive")).setup().get();
        checklist.findViewById(R.id.next).performClick();
        Intent next = shadowOf(checklist).getNextStartedActivity();
        assertEquals(SenderActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SenderActivity> scanning = Robolectric.buildActivity(SenderActivity.class, next).setup();

        // The fake peer's address is what the tap below must connect to.
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = "Waiting phone";
        device.deviceAddress = "02:00:00:00:00:01";
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, new WifiP2pDeviceList(new ArrayList<>(Arrays.asList(device)))));
        idle();
        RecyclerView devices = scanning.get().deviceListView;
        View row = devices.getChildAt(0);
        assertEquals("Waiting phone", ((TextView) row).getText().toString());
        // Cleared so the assertion sees only the connect caused by this tap.
        P2pShadow.connectedTo = null;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        // A down and up touch at the row's centre, 50 ms apart, is dispatched to the list rather
        // than calling performClick on the row.
        devices.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        devices.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(device.deviceAddress, P2pShadow.connectedTo);
        return scanning;
    }

    /**
     * Broadcasts a formed group whose owner is at the loopback address, with a connected P2P
     * network info. isGroupOwner sets the role the info reports.
     */
    private void connectionChanged(boolean isGroupOwner) throws Exception {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = isGroupOwner;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, network));
        idle();
    }

    /**
     * Reads the song_name text of each attached row, in layout order.
     */
    private static ArrayList<String> rowNames(RecyclerView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms, draining the main looper between checks, and fails with "timed out" after
     * 15000 ms.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }
}
