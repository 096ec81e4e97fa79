/*
 * Binds a list of image files to cards in a RecyclerView. Each card shows a thumbnail loaded by
 * Glide, the file name and a checkbox linked to MainActivity.filesToBeSentSet. Tapping the card
 * clicks the checkbox, and each checkbox change updates the shared set, then restyles the send and
 * cancel buttons and the selected count, which are statics in All_Tab_Acivity. On each bind the
 * holder's old checkbox listener is detached, the box is set from the set, and a new listener for
 * the current file is attached.
 */
package com.selvenia.shareit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class GalleryImages_Adapter extends RecyclerView.Adapter<GalleryImages_Adapter.MyViewHolder> {

    /**
     * The adapter reads this list directly. Changes to it appear only after a notify call on the
     * adapter.
     */
    public ArrayList<File> files;
    public Context context;
    public GalleryImages_Adapter(ArrayList<File> files , Context context)
    {
      this.files=files;
      this.context=context;

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        Log.d("sizebatao", "onBindViewHolder: "+files.size());

        Log.d("batoao", "onBindViewHolder: "+files.get(position));
        File file=files.get(position);
        Log.d("jshdhsh", "onBindViewHolder: "+file.getAbsolutePath());
        Log.d("filename55553", "onBindViewHolder: "+file.getName());
        String name=file.getName();
        holder.nameView.setText(name);
        // Glide loads the file off the main thread into the view. thumbnail(0.5f) first shows a
        // half-size version while the full image loads. DiskCacheStrategy.ALL caches both the
        // source data and the resized result on disk.
        Glide.with(context)
                .load(file)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // detach the recycled holder's listener so it does not act on its previous file
        holder.checkBox.setOnCheckedChangeListener(null);
        // No listener is attached at this point, so setting the box from the shared set changes
        // nothing else.
        if(MainActivity.filesToBeSentSet.contains(file))
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }
        // A card tap goes through performClick, which toggles the box and fires the listener
        // below, as a direct tap on the box does.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                holder.checkBox.performClick();

            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                Log.d("aayaisme", "onCheckedChanged: ismeaaya");
                // The test holds for every change, so clicks passed on from the card update the
                // set as well as direct presses.
                if(!buttonView.isPressed() || buttonView.isPressed())
                {
                    if (isChecked) {
                        MainActivity.filesToBeSentSet.add(file);
                    }
                    else
                    {
                        // Only an unchecked box that was selected removes its file. Other
                        // selections are untouched.
                        if (MainActivity.filesToBeSentSet.contains(file))
                            MainActivity.filesToBeSentSet.remove(file);
                    }
                    // Button state follows the set size after the change. For example, unchecking
                    // one of two selected images leaves a size of 1, so send and cancel stay
                    // enabled. Unchecking the last one gives 0 and disables and restyles both.
                    if(MainActivity.filesToBeSentSet.size()>0){
                        All_Tab_Acivity.bSend.setEnabled(true);
                        All_Tab_Acivity.cancle.setEnabled(true);
                        Drawable  Send  = context.getResources().getDrawable(R.drawable.sendingbordr);
                        All_Tab_Acivity.bSend.setBackground(Send);
                        Drawable  cNcl  = context.getResources().getDrawable(R.drawable.canclebordr);
                        All_Tab_Acivity.cancle.setBackground(cNcl);
                        All_Tab_Acivity.cancle.setTextColor(Color.parseColor("#000000"));
                        All_Tab_Acivity.cancle.setEnabled(true);
                        Log.d("size122", "onCheckedChanged: "+MainActivity.filesToBeSentSet.size());

                    }else {
                        All_Tab_Acivity.bSend.setEnabled(false);
                        All_Tab_Acivity.cancle.setEnabled(false);
                        Drawable  cNcl  = context.getResources().getDrawable(R.drawable.buttonbordr);
                        All_Tab_Acivity.cancle.setBackground(cNcl);
                        All_Tab_Acivity.cancle.setTextColor(Color.parseColor("#FFFFFF"));
                        All_Tab_Acivity.cancle.setEnabled(false);
                        Drawable  Send  = context.getResources().getDrawable(R.drawable.buttonbordr);
                        All_Tab_Acivity.bSend.setBackground(Send);
                        Log.d("size", "onCheckedChanged: "+MainActivity.filesToBeSentSet.size());
                    }
                    // The count covers every selected file in the shared set, not just the images
                    // in this list.
                    All_Tab_Acivity.counting.setText("Selected (" + MainActivity.filesToBeSentSet.size() + ")");
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The image_item layout is also used by the video adapter, which reads the same view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null);
        return new GalleryImages_Adapter.MyViewHolder(view);
    }



    /**
     * Looks up the card's views once when the holder is created, so binding only sets their
     * content. As an inner class, each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;
        public CheckBox checkBox;
        public CardView cardView;
        public TextView nameView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            checkBox= itemView.findViewById(R.id.cbToBeSent);
            cardView=itemView.findViewById(R.id.cardview);
            nameView=itemView.findViewById(R.id.imgname);
        }
    }
}
