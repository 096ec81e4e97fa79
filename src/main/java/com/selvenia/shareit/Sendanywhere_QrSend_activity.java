/*
 * Serves a list of files to a receiver over TCP. onCreate takes the File list from the launching
 * Intent into the static filesToBeSent, shows this device's site-local address as a QR code, and
 * starts ServerSocketThread listening on port 8080. Each accepted socket gets its own
 * FileTxThread, which writes a count, the names, then per entry a zipped flag, a length and the
 * bytes, zipping folders first through zipToFile and zipDirectory. After sending, each entry is
 * also copied into a local folder under external storage, with zips there unpacked by unzip.
 * receiveFiles reads that same stream on the other side, and onDestroy closes the server socket,
 * which ends the accept loop.
 */
package com.selvenia.shareit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Sendanywhere_QrSend_activity extends AppCompatActivity {
    public ImageView qrImageView;
    /**
     * Incremented by FileTxThread once per entry handled; with several connections, every thread
     * adds to this one counter.
     */
    public int sentCount = 0;
    /**
     * Opened by ServerSocketThread and closed in onDestroy; closing it makes the blocked accept
     * throw, which ends the listener.
     */
    public ServerSocket serverSocket;
    public ServerSocketThread serverThread;

    /**
     * Static so every FileTxThread reads the same list; onCreate fills it before the server thread
     * is started.
     */
    public static ArrayList<File> filesToBeSent;

    /**
     * Extracts every entry of zipFile below targetDirectory, creating directories as needed. Entry
     * names are joined onto targetDirectory, so an entry "/Music/a.mp3" written by zipDirectory
     * lands at targetDirectory/Music/a.mp3. The zip stream is closed even when an entry fails.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        System.out.println(zipFile);
        System.out.println(targetDirectory);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    File entryFile = new File(targetDirectory, nextEntry.getName());
                    System.out.println("file: " + entryFile);
                    // A directory entry needs itself to exist and a file entry needs its parent,
                    // since zipDirectory writes no separate directory entries.
                    File parentFile = nextEntry.isDirectory() ? entryFile : entryFile.getParentFile();
                    System.out.println("dir: " + parentFile);
                    // mkdirs returns false if the directory already exists, so isDirectory is
                    // checked first; only when both fail does this throw.
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parentFile.getAbsolutePath());
                    } else if (!nextEntry.isDirectory()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                        try {
                            while (true) {
                                // read returns -1 at the end of the current entry, not of the
                                // whole archive, so this loop copies one entry at a time.
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                } else {
                    return;
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    // Reads what FileTxThread writes into targetDirectory (a zipped folder is unzipped there and its
    // zip removed) and returns "/" + name for each file.
    public static ArrayList<String> receiveFiles(InputStream inputStream, File targetDirectory) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // The header comes first, the count and then all names, matching the order FileTxThread
        // writes them before any file data.
        int count = dataInputStream.readInt();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(dataInputStream.readUTF());
        }
        targetDirectory.mkdirs();
        ArrayList<String> received = new ArrayList<>();
        byte[] buffer = new byte[1024];
        for (String name : names) {
            // Each record is a zipped flag then a byte length; a folder arrives as one zip, saved
            // here as name + ".zip".
            boolean zipped = dataInputStream.readBoolean();
            long length = dataInputStream.readLong();
            File file = new File(targetDirectory, zipped ? name + ".zip" : name);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                while (length > 0) {
                    // Reads are capped at the remaining length so the next record's bytes stay in
                    // the stream; e.g. length 2500 gives reads of 1024, 1024 and 452. A zero
                    // length leaves an empty file.
                    int read = dataInputStream.read(buffer, 0, (int) Math.min(buffer.length, length));
                    if (read == -1) {
                        // The stream ending before length bytes means the sender stopped mid-file.
                        throw new EOFException("Connection closed inside " + name);
                    }
                    fileOutputStream.write(buffer, 0, read);
                    length -= read;
                }
            } finally {
                fileOutputStream.close();
            }
            if (zipped) {
                // zipDirectory names entries from the folder's own name down, so unpacking into
                // targetDirectory recreates targetDirectory/name before the zip is deleted.
                unzip(file, targetDirectory);
                file.delete();
            }
            received.add("/" + name);
        }
        return received;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sendanywhere__qr_send_activity);
        this.qrImageView = findViewById(R.id.imageView);
        // The launching Intent must carry an ArrayList of File under "filesToBeSent"; without it
        // the size call on the next line fails.
        filesToBeSent = (ArrayList) getIntent().getSerializableExtra("filesToBeSent");
        Log.d("fileingsizing", "onCreate: " + filesToBeSent.size());
        // On Marshmallow and later the status bar gets a white background with dark icons;
        // StatusBarLightMode then tries the vendor-specific ways as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        StatusBarLightMode(this);

        // Must run after qrImageView is found, since it draws the QR into it.
        showLocationQr();


        // Started last so filesToBeSent and the QR are ready before a receiver can connect.
        serverThread = new ServerSocketThread();
        serverThread.start();
    }

    /**
     * Holds the last site-local address found by showLocationQr, which is the one the QR shows.
     */
    public String ipAddress;

    // Shows this device's site-local address as a QR code for the receiver to scan.
    public final String showLocationQr() {
        String result = "";
        try {
            // Every interface and address is visited; each site-local one re-encodes the QR, so
            // with two such addresses the second ends up displayed while the returned text lists
            // both.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (address.isSiteLocalAddress()) {
                        result = result + "Enter This Location on the Receiver: " + address.getHostAddress() + "\n";
                        ipAddress = address.getHostAddress();
                        Log.d("ismekyaa", "getIpAddress: " + ipAddress);
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                            // The 200 by 200 code holds only the address string; the receiver has
                            // to connect to it on port 8080.
                            BitMatrix bitMatrix = multiFormatWriter.encode(ipAddress, BarcodeFormat.QR_CODE, 200, 200);
                            Log.d("tqbataoo", "getIpAddress: "+ipAddress);
                            Bitmap qrBitmap = new BarcodeEncoder().createBitmap(bitMatrix);
                            this.qrImageView.setImageBitmap(qrBitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            // When interfaces cannot be listed, the text gathered so far is returned with the
            // error appended.
            return result + "Something Wrong! " + e.toString() + "\n";
        }
        return result;
    }

    /**
     * Listens on port 8080 for the activity's life and hands each connection to a new
     * FileTxThread, so several receivers can be served at once.
     */
    public class ServerSocketThread extends Thread {
        ServerSocketThread() {
        }

        public void run() {
            Socket socket = null;
            try {
                serverSocket = new ServerSocket( 8080);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Loops until an IOException, such as accept failing after onDestroy closes
                // serverSocket.
                while (true) {
                    socket = serverSocket.accept();
                    new FileTxThread(socket).start();
                    // FileTxThread closes it when its transfer ends.
                    socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Only a socket accepted but not yet handed to a FileTxThread is closed here.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Sends the file count, all names, then per file a zipped flag, its size and its bytes.
    public class FileTxThread extends Thread {
        public Socket socket;

        public OutputStream outputStream;
        public DataOutputStream dataOutputStream;
        public InputStream inputStream;

        /**
         * Per-thread flag for the current entry, reset at the start of each iteration and read
         * again after sending to choose unpacking and temp cleanup.
         */
        public boolean isZipped;

        public FileTxThread(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            byte[] data = new byte[1024];
            try {
                outputStream = socket.getOutputStream();
                dataOutputStream = new DataOutputStream(outputStream);
                // Header: the count, then every name in list order; a folder is announced by its
                // own name even though its bytes go as a zip.
                dataOutputStream.writeInt(filesToBeSent.size());
                ContentResolver cr = getApplicationContext().getContentResolver();
                for (File f : filesToBeSent) {
                    System.out.println("sending name: " + f.getName());
                    dataOutputStream.writeUTF(f.getName());
                }

                for (File f : filesToBeSent) {

                    String zippedpath = "";
                    isZipped = false;
                    if (f.isDirectory()) {
                        isZipped = true;
                        // Folders are zipped into a .tmp directory named after the package under
                        // external storage.
                        File makfile = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationContext().getPackageName() + "/.tmp");
                        if (!makfile.exists()) {
                            makfile.mkdirs();
                        }
                        // getId is this thread's id, so two connections zipping the same folder
                        // write different temp files, e.g. Music12.zip and Music13.zip.
                        zippedpath = makfile.getAbsolutePath() + "/" + f.getName() + getId() + ".zip";
                        Log.d("zippedpath", "onHandleIntent: " + zippedpath);
                        // A failed zip aborts the whole transfer, because the receiver would be
                        // waiting for this entry's bytes.
                        if (!zipToFile(f.getAbsolutePath(), zippedpath)) {
                            throw new IOException("Could not zip " + f);
                        }

                        // From here f is the zip, so the length and bytes sent below are the
                        // archive's.
                        f = new File(zippedpath);
                        Log.d("f1bataoo", "onHandleIntent: " + f);
                        System.out.println("sending zipped: true");
                        dataOutputStream.writeBoolean(true);
                    } else {
                        System.out.println("sending zipped: false");
                        dataOutputStream.writeBoolean(false);
                    }
                    System.out.println("sending size: " + f.length());
                    // The length is sent before the bytes and the receiver reads exactly that
                    // many, so the file must not change while streaming.
                    dataOutputStream.writeLong(f.length());
                    inputStream = cr.openInputStream(Uri.parse("file://" + f.getAbsolutePath()));
                    if (inputStream != null) {

                        int read;
                        try {
                            while ((read = inputStream.read(data)) != -1) {
                                outputStream.write(data, 0, read);
                            }
                        } finally {
                            inputStream.close();
                        }
                    }

                        Log.d("lengthbatt", "onHandleIntent: "+f.length());
                        // After the send a local copy is made: a file already inside .SendAnywhere
                        // goes to .Historysnd, anything else into .SendAnywhere. A folder's zip
                        // sits in .tmp, so it takes the second branch.
                        String path = Environment.getExternalStorageDirectory().toString() + "/.SendAnywhere";
                        Log.d("jjjjpath", "run: " + path);
                        String sendanywhere_path = path + "/" + f.getName();
                        System.out.println("sending file: "+f);
                    if (sendanywhere_path.equals(f.getAbsolutePath())) {
                        Log.d("equal12", "onHandleIntent: equal");
                            inputStream = cr.openInputStream(Uri.parse("file://" + f.getAbsolutePath()));
                            File createfile = new File(Environment.getExternalStorageDirectory() + "/.Historysnd/" + f.getName());
                            File parentDir = new File(createfile.getParent());
                            if (!parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            createfile.createNewFile();
                            Log.d("dhfjhg", "onHandleIntent: "+ f.length());
                            // copyBytes copies f.length() bytes and closes both streams itself.
                            copyBytes(inputStream, new FileOutputStream(createfile), f.length());

                        if (isZipped) {

                            File unziping = new File(Environment.getExternalStorageDirectory() + "/.Historysnd/Folders");
                            if (!unziping.exists()) {
                                unziping.mkdirs();
                            }
                            unzip(createfile, unziping);
                            createfile.delete();
                        }
                    } else {
                        inputStream = cr.openInputStream(Uri.parse("file://" + f.getAbsolutePath()));
                        File createfile = new File(Environment.getExternalStorageDirectory() + "/.SendAnywhere/" + f.getName());
                        File parentDir = new File(createfile.getParent());
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                        createfile.createNewFile();
                        Log.d("dhfjhg", "onHandleIntent: "+ f.length());
                        copyBytes(inputStream, new FileOutputStream(createfile), f.length());
                        // For a folder, the copied zip is unpacked under .SendAnywhere/Folders,
                        // recreating the folder by name, and the copy is deleted.
                        if (isZipped) {
                            File unziping = new File(Environment.getExternalStorageDirectory() + "/.SendAnywhere/Folders");
                            if (!unziping.exists()) {
                                unziping.mkdirs();
                            }
                            unzip(createfile, unziping);
                            createfile.delete();
                        }
                    }
                    // Removes the temp zip from .tmp once it has been sent and copied.
                    if (isZipped) {
                        File file = new File(zippedpath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    sentCount++;
                }
                // Closing the streams ends the receiver's input after the last entry.
                dataOutputStream.close();
                outputStream.close();
                // Once all entries are sent, opens SendAnywhere_Receivinglist with the same list;
                // each finished connection starts it again.
                Intent i = new Intent(Sendanywhere_QrSend_activity.this,SendAnywhere_Receivinglist.class);
                i.putExtra("filesToBeSent",filesToBeSent);
                startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the socket is closed even when an exception
                // stopped the loop part way.
                if (socket != null && socket.isConnected()) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Writes _sourcePath into a new zip at _targetPath and reports success as a boolean instead of
     * throwing. A folder is walked by zipDirectory with entry names relative to its parent, so
     * they keep the folder's own name; a single file becomes one entry named by getFileName.
     */
    public static boolean zipToFile(String _sourcePath, String _targetPath ) {
        File sourceFile = new File( _sourcePath );

        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(_targetPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            try {
                if (sourceFile.isDirectory()) {
                    // E.g. source /sdcard/Music has parent /sdcard (length 7), so
                    // /sdcard/Music/a.mp3 is stored as "/Music/a.mp3".
                    zipDirectory(out, sourceFile, sourceFile.getParent().length());
                } else {
                    byte data[] = new byte[2048];
                    FileInputStream fi = new FileInputStream(_sourcePath);
                    origin = new BufferedInputStream(fi, 2048);

                    ZipEntry entry = new ZipEntry(getFileName(_sourcePath));
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        out.write(data, 0, count);
                    }
                }
            } finally {
                if (origin != null) {
                    origin.close();
                }
                // Closing out also closes dest and writes the zip's central directory.
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Recurses into subfolders and adds only files, cutting the first pathLength characters off
     * each path to form the entry name; empty folders produce no entry.
     */
    public static void zipDirectory(ZipOutputStream zos, File dir, int pathLength) throws IOException {
        File[] files = dir.listFiles();
        for (File file : files) {

            if (file.isDirectory()) {
                zipDirectory(zos, file, pathLength);
            } else {
                byte[] buf = new byte[2048];
                String path = file.getPath();
                // Every path under dir starts with the same parent prefix, so substring keeps the
                // part from the top folder down.
                String relativePath = path.substring(pathLength);
                FileInputStream fis = new FileInputStream(path);
                BufferedInputStream origin = new BufferedInputStream(fis, 2048);
                ZipEntry ze = new ZipEntry(relativePath);
                try {
                    zos.putNextEntry(ze);
                    int len;
                    while ((len = origin.read(buf, 0, 2048)) != -1) {
                        zos.write(buf, 0, len);
                    }
                } finally {
                    origin.close();
                }
            }
        }
    }

    /**
     * Returns the text after the last "/", e.g. "/a/b.txt" gives "b.txt"; "/" splits to nothing
     * and gives "".
     */
    public static String getFileName( String _filePath ) {
        final String[] splitted = _filePath.split( "/" );

        if( splitted.length == 0 )
            return "";

        return splitted[ splitted.length - 1 ];
    }
    /**
     * Copies up to length bytes from inputStream, asking for at most 1024 or the remaining count
     * each time, then closes both streams. An IOException stops the copy and is printed rather
     * than thrown.
     */
    public final void copyBytes(InputStream inputStream, FileOutputStream fileOutputStream, long length) {
        Log.d("input", "copyFile: " + inputStream);
        Log.d("input1", "copyFile: " + length);
        Log.d("input2", "copyFile: " + fileOutputStream);
        System.out.println("before copyFile");
        byte[] buffer = new byte[1024];
        while (length > 0) {
            try {
                int read = inputStream.read(buffer, 0, (int) Math.min(1024, length));
                if (read == 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                length -= read;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        try {
            inputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("after copyFile");
    }

    // Meizu: toggles the dark status bar icon flag through hidden LayoutParams fields.
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Both fields are looked up by name; if either is absent the exception is
                // swallowed and false is returned.
                Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlagField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                // The flag constant is static, hence null as the instance.
                int darkFlag = darkFlagField.getInt( null);
                int meizuFlags = meizuFlagsField.getInt(attributes);
                // Setting ORs the bit in and clearing ANDs it out, leaving the other meizuFlags
                // bits as they were.
                if (dark) {
                    meizuFlags |= darkFlag;
                } else {
                    meizuFlags &= ~darkFlag;
                }
                meizuFlagsField.setInt(attributes, meizuFlags);
                // The changed flags take effect only once the attributes are set back on the
                // window.
                window.setAttributes(attributes);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    // MIUI: sets the dark status bar flag through the hidden setExtraFlags method.
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class<?> windowClass = window.getClass();
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method method = windowClass.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value then a mask: the flag as both sets it, 0 with
                    // the flag as mask clears it.
                    method.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    method.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Without the MIUI class or method, false lets StatusBarLightMode try the next
                // way.
                return false;
            }
            try {
                // Also applies the standard light status bar flag on M and later, or clears all UI
                // flags when not dark.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Tries each way in turn and reports which one worked: 0 before KitKat or when nothing applies
     * below M, 1 for MIUI, 2 for Flyme, 3 for the standard flag.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        if (MIUISetStatusBarLightMode(activity, true)) {
            return 1;
        }
        if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
            return 2;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 3;
    }

    /**
     * Closing the server socket stops ServerSocketThread; transfers already running keep their own
     * sockets.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
