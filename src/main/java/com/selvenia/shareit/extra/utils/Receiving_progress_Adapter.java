/*
 * Lists received files in a RecyclerView, one row per stored path, with the name, size in KB, a
 * full green progress bar and an icon picked from the MIME type guessed from the file name;
 * tapping a row opens the file. Each stored path is resolved to a real file by joining external
 * storage, a folder named after the app_name string, and the path's absolute form. Binding adds
 * each file's size to the shared totalSize field. The static pro method animates any holder's
 * progress bar from a worker thread, through a static counter and Handler shared by every call.
 */
package com.selvenia.shareit.extra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.selvenia.shareit.R;
import com.selvenia.shareit.SendAnywhere_History_Vieweractivity;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class Receiving_progress_Adapter  extends RecyclerView.Adapter<Receiving_progress_Adapter.MyViewHolder> {
    public Context context;
    public ArrayList<String> paths;
    /**
     * Running total in whole megabytes, added to on every bind of a row.
     */
    public int totalSize=0;

    public Receiving_progress_Adapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context=context;
    }

    @Override
    @NonNull
    public Receiving_progress_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_item, null);
        return new Receiving_progress_Adapter.MyViewHolder(view);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The list entry is treated as a path relative to the app folder, not as a full device
        // path.
        final String receivefilepathname = paths.get(position);
        File receivefile = new File(receivefilepathname);
        final String receivefilepathnameget = receivefile.getAbsolutePath();
        holder.mSongName.setText(receivefilepathname);

        String rootPath = context.getResources().getString(R.string.app_name);
        Log.d("foldername8", "onBindViewHolder: "+rootPath);
        String externalStorage = Environment.getExternalStorageDirectory().toString() + "/"+rootPath;
         Log.d("pathhh1", "onBindViewHolder: "+externalStorage);
        // For example, "/Images/a.jpg" becomes <external storage>/<app name>/Images/a.jpg; the
        // same string is rebuilt as realfilepathname for the click handler.
        String receivepathhh = externalStorage + receivefilepathnameget;
        File entry = new File(receivepathhh);


        final String receivefilenameget = receivefile.getName();
        // File.length() gives 0 for a missing file, so an unresolved path shows "0kb". For
        // 3,500,000 bytes this gives 3417 KB.
        String receivesize = String.valueOf(entry.length() / 1024);
        int sizeKb = Integer.parseInt(receivesize);
        // Integer division drops fractions: 3417 KB adds 3, and any file under 1024 KB adds 0.
        totalSize = totalSize+(sizeKb/1024);
         Log.d("ssizee444", "onBindViewHolder: "+totalSize);
        String sizeText = sizeKb+"kb";
        Log.d("gggggsize", "onBindViewHolder: "+sizeText);
        holder.mSongName.setText(receivefilepathname);
        holder.size.setText(sizeText);
        // Rows are drawn as already complete; no partial progress is shown at bind time.
        holder.progressBar.setProgress(100);
        holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.GREEN));




        final String realfilepathname = externalStorage + receivefilepathnameget;

        // The directory test uses the resolved path, while the MIME guess below uses only the file
        // name.
        if (entry.isDirectory()) {
            holder.albumArt.setImageResource(R.drawable.folder);
        }
        else {
            // The type comes from the name's extension alone, not from the file contents.
            String mimeType = URLConnection.guessContentTypeFromName(receivefile.getName());
            if(mimeType == null) {
                // A name with no recognised extension gets the folder icon, the same as a real
                // directory.
                holder.albumArt.setImageResource(R.drawable.folder);
            }

            else if(mimeType.startsWith("image")){
                Log.d("jjjimage11", "onBindViewHolder: "+receivepathhh);
                Uri imageUri = Uri.fromFile(entry);
                Log.d("ubata", "onBindViewHolder: "+imageUri);
                holder.albumArt.setImageURI(imageUri);
            }
            else if(mimeType.startsWith("audio")){
                holder.albumArt.setImageResource(R.drawable.default_art);
            }
             else if(mimeType.startsWith("video")){
                // The thumbnail is read from the resolved path; if none can be made the bitmap is
                // null and the image is cleared.
                Bitmap imageFile=createVideoThumbNail(receivepathhh);
                holder.albumArt.setImageBitmap(imageFile);
            }

            else if(mimeType.endsWith("pdf")){
                holder.albumArt.setImageResource(R.drawable.pdficon);
            }
            else if(mimeType.endsWith("msword")){
                holder.albumArt.setImageResource(R.drawable.docicon);
            }
            else if(mimeType.endsWith("vnd.android.package-archive")){

                PackageManager pm =context.getPackageManager();
                // The archive's icon is read straight from the APK file; a null result means it
                // could not be parsed, which falls back to ic_style.
                PackageInfo info = pm.getPackageArchiveInfo(receivepathhh, PackageManager.GET_ACTIVITIES);

                if(info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;

                    Drawable icon = appInfo.loadIcon(pm);
                    // loadIcon may return a non-bitmap drawable, so it is rendered to a bitmap
                    // first.
                    holder.albumArt.setImageBitmap(drawableToBitmap(icon));

                }else{
                    holder.albumArt.setImageResource(R.drawable.ic_style);
                }
            }



        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guess here runs on the full resolved path, but still depends only on its
                // extension.
                String extension = URLConnection.guessContentTypeFromName(realfilepathname);
                Log.d("extensionbata", "onClick: " + extension);
                if (extension != null) {

                    if (extension.startsWith("image")) {
                        // Images, videos, audio and PDFs all go to the same viewer activity, which
                        // tells them apart by the extra key used.
                        Intent intent = new Intent(context, SendAnywhere_History_Vieweractivity.class);
                        intent.putExtra("image", realfilepathname);
                        context.startActivity(intent);

                    } else if (extension.startsWith("video")) {
                        Intent intent = new Intent(context, SendAnywhere_History_Vieweractivity.class);
                        intent.putExtra("video", realfilepathname);
                        context.startActivity(intent);

                    } else if (extension.startsWith("audio")) {
                        Intent intent = new Intent(context, SendAnywhere_History_Vieweractivity.class);
                        intent.putExtra("audio", realfilepathname);
                        intent.putExtra("audioname", receivefilenameget);
                        // Only the audio case passes the display name and this extra marker to the
                        // viewer.
                        intent.putExtra("progress","progress");
                        context.startActivity(intent);
                        Log.d("audiopath", "onClick: " + realfilepathname);

                    } else if (extension.endsWith("pdf")) {
                        Intent intent = new Intent(context, SendAnywhere_History_Vieweractivity.class);
                        intent.putExtra("pdf", realfilepathname);
                        context.startActivity(intent);
                    }

                    else if(extension.endsWith("msword")){
                       Log.d("comingg11", "onClick: coming");
                      File file = new File(realfilepathname);
                      // The authority must match a FileProvider declared in the manifest as the
                      // package name plus ".fileprovider", or getUriForFile throws.
                      Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        Intent objIntent = new Intent();
                        // NEW_TASK lets startActivity run from a context that is not an Activity.
                        // The other branches do not set it.
                        objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        objIntent.setAction(android.content.Intent.ACTION_VIEW);
                        objIntent.setDataAndType(path, "application/msword");
                        context.startActivity(objIntent);

                    }
                    else {
                        File file = new File(realfilepathname);
                        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        // Any other known type is handed to an outside app with a one-off read
                        // grant on the content URI; the chooser is titled with the file name.
                        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(apkUri, extension).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(intent, receivefilenameget));
                    }
                }
                else {
                    // A null guess is how the code tells a directory apart, so any name without a
                    // known extension also ends up here.
                    Toast.makeText(context, "Its a directory", Toast.LENGTH_SHORT).show();
                }
            }

        });

}

    public Bitmap createVideoThumbNail(String videoPath) {
        // MICRO_KIND asks for a small thumbnail; the call returns null when the video cannot be
        // decoded.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
    }

    /**
     * Returns a bitmap for any drawable: the one already backing a BitmapDrawable when present,
     * otherwise a new ARGB_8888 bitmap the drawable is painted into.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null)
            {
                return bitmapDrawable.getBitmap();
            }
        }

        // Drawables such as plain colours report no intrinsic size (-1), so a 1x1 bitmap is used
        // to keep createBitmap from failing on zero or negative sizes.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
        {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else
        {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, or the drawable paints at whatever bounds it had,
        // possibly empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
     /**
      * Shared by all calls to pro and never reset here, so a later call resumes from where the
      * last one stopped; once it reaches 100 the loop does nothing.
      */
     public static int progressStatus = 0;
     /**
      * Posted work runs on the looper of the thread that first loaded this class.
      */
     public static Handler handler = new Handler();
    /**
     * Counts the shared counter up by 1 every 20 ms, so a full run from 0 takes about two seconds.
     */
    public static void pro(final MyViewHolder holder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The counter is read when the post runs, not when it was queued, so
                            // the bar may skip values.
                            holder.progressBar.setProgress(progressStatus);
                        }
                    });
                }
            }
        }).start();
    }



    @Override
    public int getItemCount() {
        // One row per stored path, so the list passed to the constructor decides the count.
        return paths.size();
    }

    /**
     * Looks up each row view once by id from receive_item so binding does not repeat the searches.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumArt;
        public TextView mSongName;
        public TextView size;
         public RelativeLayout itemLayout;


        public ProgressBar progressBar;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            albumArt = itemView.findViewById(R.id.album_art_image_view);
            mSongName = itemView.findViewById(R.id.song_name);
            itemLayout =itemView.findViewById(R.id.layout);
           size = itemView.findViewById(R.id.size1);

             progressBar = itemView.findViewById(R.id.pb);
        }
    }

}
