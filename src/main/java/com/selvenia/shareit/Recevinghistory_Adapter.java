/*
 * Binds each Gallery_Model to a history row: name, formatted date, an icon chosen from the MIME
 * type guessed from the file name, and a checkbox. A tap routes to
 * SendAnywhere_History_Vieweractivity with an extra named for the file type. A tick change edits
 * MainActivity.filesToBeSentSet and then refreshes the static Send, Cancel and counter views of
 * SendAnywhere_SendReceivie_Activity. Ticks are rebuilt from that shared list on every bind, so
 * they survive scrolling and recycling.
 */
package com.selvenia.shareit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Lists the sent or received history: name, date and a type icon per file. A tap opens the viewer;
 * a tick adds the file to MainActivity.filesToBeSentSet for resending.
 */
public class Recevinghistory_Adapter extends RecyclerView.Adapter<Recevinghistory_Adapter.MyViewHolder> {
    public ArrayList<Gallery_Model> list;
    public Context context;

    public Recevinghistory_Adapter(ArrayList<Gallery_Model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's XML layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        Gallery_Model model = list.get(position);
        final String path = model.getFolderpath();
        final String name = model.getFilesname();
        final File file = new File(path);
        holder.nameView.setText(name);
        // getDateTimeInstance formats with the device locale's default date and time styles.
        holder.dateView.setText(DateFormat.getDateTimeInstance().format(model.getDate()));

        // Icon by the type guessed from the name, as Sendingprogress_Adapter picks it; folders and
        // unknown types keep the folder icon.
        final String extension = URLConnection.guessContentTypeFromName(name);
        // Reset first because the holder may be recycled from another row. Without this, a folder
        // or unknown type would keep the previous row's picture.
        holder.albumArt.setImageResource(R.drawable.folder);
        // guessContentTypeFromName looks only at the name. For example, "photo.jpg" gives
        // "image/jpeg", and "report.pdf" gives "application/pdf", which the endsWith("pdf") branch
        // catches. A name of unknown type gives null.
        if (!file.isDirectory() && extension != null) {
            if (extension.startsWith("image")) {
                holder.albumArt.setImageURI(Uri.fromFile(file));
            } else if (extension.startsWith("audio")) {
                holder.albumArt.setImageResource(R.drawable.default_art);
            } else if (extension.startsWith("video")) {
                // The thumbnail is decoded from the file each time this row is bound.
                holder.albumArt.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND));
            } else if (extension.endsWith("pdf")) {
                holder.albumArt.setImageResource(R.drawable.pdficon);
            } else if (extension.endsWith("msword")) {
                holder.albumArt.setImageResource(R.drawable.docicon);
            }
        }

        // Opens the viewer by type. No "progress" extra: the music dialog's cancel goes to History.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("historyclick", "onClick: " + extension);
                Intent intent = new Intent(context, SendAnywhere_History_Vieweractivity.class);
                // Each branch rechecks null because unknown names give a null type. Word files get
                // an icon above but, like folders and unknown types, reach the toast here.
                if (extension != null && extension.startsWith("image")) {
                    intent.putExtra("image", path);
                } else if (extension != null && extension.startsWith("video")) {
                    intent.putExtra("video", path);
                } else if (extension != null && extension.startsWith("audio")) {
                    intent.putExtra("audio", path);
                    intent.putExtra("audioname", name);
                } else if (extension != null && extension.endsWith("pdf")) {
                    intent.putExtra("pdf", path);
                } else {
                    Toast.makeText(context, "Its a directory", Toast.LENGTH_SHORT).show();
                    return;
                }
                context.startActivity(intent);
            }
        });

        // detach the recycled holder's listener before restoring the tick from the shared set
        holder.checkBox.setOnCheckedChangeListener(null);
        // contains uses File.equals, which compares paths, so a file picked earlier shows ticked
        // even though this File object is new.
        holder.checkBox.setChecked(MainActivity.filesToBeSentSet.contains(file));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.filesToBeSentSet.add(file);
                } else {
                    // ArrayList.remove(Object) drops the first entry with an equal path.
                    MainActivity.filesToBeSentSet.remove(file);
                }
                // Send and Cancel are usable and styled active only while something is picked.
                boolean picked = MainActivity.filesToBeSentSet.size() > 0;
                SendAnywhere_SendReceivie_Activity.bSend.setEnabled(picked);
                SendAnywhere_SendReceivie_Activity.cancel.setEnabled(picked);
                SendAnywhere_SendReceivie_Activity.bSend.setBackground(context.getResources().getDrawable(picked ? R.drawable.sendingbordr : R.drawable.buttonbordr));
                SendAnywhere_SendReceivie_Activity.cancel.setBackground(context.getResources().getDrawable(picked ? R.drawable.canclebordr : R.drawable.buttonbordr));
                SendAnywhere_SendReceivie_Activity.cancel.setTextColor(picked ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF"));
                SendAnywhere_SendReceivie_Activity.counting.setText("Selected (" + MainActivity.filesToBeSentSet.size() + ")");
            }
        });
    }

    /**
     * Finds the row's views once per holder, so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView albumArt;
        public TextView nameView;
        public TextView dateView;
        public CheckBox checkBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout);
            albumArt = itemView.findViewById(R.id.album_art_image_view);
            nameView = itemView.findViewById(R.id.song_name);
            dateView = itemView.findViewById(R.id.date);
            checkBox = itemView.findViewById(R.id.cbToBeSent);
        }
    }
}
