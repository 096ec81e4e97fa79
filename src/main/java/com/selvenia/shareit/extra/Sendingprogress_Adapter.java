/*
 * Shows a list of files as completed transfers. Each row gets the file name, its size in whole
 * kilobytes, a progress bar filled to 100 and tinted green, and an icon chosen from the MIME type
 * guessed from the file name. Tapping a row sends images, videos, audio and PDFs to
 * SendAnywhere_History_Vieweractivity with the path as an extra, and opens other recognised types
 * through a FileProvider content URI with ACTION_VIEW. The click handler captures path and name
 * for each row, so it does not depend on currentFile, which every bind overwrites.
 */
package com.selvenia.shareit.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class Sendingprogress_Adapter extends RecyclerView.Adapter<Sendingprogress_Adapter.MyViewHolder> {


    public ArrayList<File> files;
    public Context context;

    public Sendingprogress_Adapter(ArrayList<File> files, Context context) {
        this.files = files;
        this.context = context;
    }


    /**
     * Holds the file of the row bound most recently; it is reassigned on every onBindViewHolder
     * call and is not tied to any particular row afterwards.
     */
    public File currentFile;

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already has a bitmap is returned as it is, without rendering.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Other drawables are rendered at their intrinsic size; drawables that report no positive
        // width or height, such as a ColorDrawable, get a 1x1 bitmap instead.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(

                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas; otherwise the drawable would draw at its previous
        // bounds, which may be empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
//creating video thumbnail
public Bitmap createVideoThumbNail(final String path) {
    // MICRO_KIND asks for a small square thumbnail; ThumbnailUtils returns null when no frame can
    // be decoded, which leaves the ImageView empty.
    return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
}
    @Override
    public int getItemCount() {
        return files.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        currentFile = files.get(position);
        final String name = currentFile.getName();


        holder.mSongName.setText(name);
        final String path=currentFile.getAbsolutePath();
        // Integer division truncates, so a 1536-byte file shows as 1kb and anything under 1024
        // bytes shows as 0kb.
        String count = String.valueOf(currentFile.length() / 1024);
        String s = Integer.parseInt(count) + "kb";

        holder.size.setText(s);

        //getting done progress
        holder.progressBar.setProgress(100);

        holder.progressBar.setProgressTintList( ColorStateList.valueOf(Color.GREEN) );

        if (currentFile.isDirectory()) {
            holder.albumArt.setImageResource(R.drawable.folder);

        } else {

            // The prefix checks for image, audio and video run before the suffix checks, so a type
            // is matched by its major category first; pdf, msword and the APK type are told apart
            // by how their subtype ends.
            final String extension = URLConnection.guessContentTypeFromName(currentFile.getName());
            // guessContentTypeFromName returns null when it does not recognise the name's
            // extension, and such files get the folder icon.
            if (extension == null) {
                holder.albumArt.setImageResource(R.drawable.folder);

            } else if (extension.startsWith("image")) {
                String imagePath = currentFile.getAbsolutePath();
                Log.d("jjjimage", "onBindViewHolder: "+imagePath);

                Uri imageuri = Uri.fromFile(new File(imagePath));

                holder.albumArt.setImageURI(imageuri);

            } else if (extension.startsWith("audio")) {
                holder.albumArt.setImageResource(R.drawable.default_art);

            } else if (extension.startsWith("video")) {
                        Bitmap  bitmap=createVideoThumbNail(currentFile.getAbsolutePath());
                holder.albumArt.setImageBitmap(bitmap);
            }else if (extension.endsWith("pdf")) {
                holder.albumArt.setImageResource(R.drawable.pdficon);
            }else if (extension.endsWith("msword")) {
                holder.albumArt.setImageResource(R.drawable.docicon);
            }
            else if (extension.endsWith("vnd.android.package-archive")) {

                PackageManager pm =context.getPackageManager();
                // Parses the APK at path without installing it; null means the archive could not
                // be read, which falls back to the folder icon.
                PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                if(info != null) {
                    Bitmap bicon = drawableToBitmap(info.applicationInfo.loadIcon(context.getPackageManager()));
                    holder.albumArt.setImageBitmap(bicon);
                }else {
                    holder.albumArt.setImageResource(R.drawable.folder);
                }

            }
        }
holder.itemLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        // The type is guessed again from the captured path when the row is tapped, because the
        // bind-time local is out of the click handler's scope.
        final String extension = URLConnection.guessContentTypeFromName(path);

        Log.d("extensionbata", "onClick: "+extension);
        if (extension != null) {
                   if (extension.startsWith("image")){
                Intent intent=new Intent(context, SendAnywhere_History_Vieweractivity.class);
                intent.putExtra("image",path);
                context.startActivity(intent);
            }else if(extension.startsWith("video")){

                   Intent intent=new Intent(context, SendAnywhere_History_Vieweractivity.class);
                   intent.putExtra("video",path);
                   context.startActivity(intent);
               }else if(extension.startsWith("audio")){

                Intent intent=new Intent(context, SendAnywhere_History_Vieweractivity.class);
                intent.putExtra("audio",path);
                intent.putExtra("audioname",name);
                // Audio is the only type that also passes the display name and a progress marker
                // to the viewer.
                intent.putExtra("progress", "progress");
                context.startActivity(intent);
               }else if (extension.endsWith("pdf")) {

                Intent intent=new Intent(context, SendAnywhere_History_Vieweractivity.class);
                intent.putExtra("pdf",path);
                context.startActivity(intent);
            }


             else if (extension.endsWith("msword")) {
                        Log.d("comingg11", "onClick: coming");
                        // The authority is the package name plus .fileprovider. It must match a
                        // provider declared by the app whose paths cover the file, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
                        Intent words = new Intent();
                        // NEW_TASK lets startActivity work from a context that is not an Activity,
                        // and the read grant lets the viewing app open the content URI.
                        words.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        words.setAction(Intent.ACTION_VIEW);
                        words.setDataAndType(fileUri, "application/msword");
                        context.startActivity(words);

            }
            else{
                // Every other recognised type is offered to the apps that view that MIME type.
                        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(fileUri, extension).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        context.startActivity(Intent.createChooser(viewIntent, name));


            }
        }else{
            // Reached whenever no MIME type can be guessed from the path, which includes
            // directories whose names carry no extension.
            Toast.makeText(context, "Its a directory", Toast.LENGTH_SHORT).show();
        }
    }


});

    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so its root's layout_ attributes are not
        // resolved against the RecyclerView and it gets the layout manager's default params.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.receive_item, null);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        public ProgressBar progressBar;
        public ImageView albumArt;
        public TextView mSongName;
        public TextView size;
        public RelativeLayout itemLayout;


        /**
         * Each id must exist in receive_item; a missing one leaves its field null, and the first
         * bind that uses it throws.
         */
        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            albumArt = itemView.findViewById(R.id.album_art_image_view);
            mSongName = itemView.findViewById(R.id.song_name);
            size = itemView.findViewById(R.id.size1);
            itemLayout = itemView.findViewById(R.id.layout);
            progressBar=itemView.findViewById(R.id.pb);
        }


    }


}
