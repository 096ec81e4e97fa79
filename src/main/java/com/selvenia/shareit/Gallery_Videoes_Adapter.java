/*
 * Binds a list of video files to cards in a RecyclerView. Each card shows the file name, a small
 * frame decoded from the video, an overlay icon and a checkbox linked to
 * MainActivity.filesToBeSentSet. Tapping the card clicks the checkbox. On each bind the old
 * listener is detached and the box is set from the shared set. A new listener for the current file
 * then updates the set, the send and cancel button states and the selected count in
 * All_Tab_Acivity.
 */
package com.selvenia.shareit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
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

import java.io.File;
import java.util.ArrayList;

public class Gallery_Videoes_Adapter extends RecyclerView.Adapter<Gallery_Videoes_Adapter.MyViewHolder> {

    public ArrayList<File> files;
    public Context context;
    public Gallery_Videoes_Adapter(ArrayList<File> files , Context context)
    {
        this.files=files;
        this.context=context;

    }

    /**
     * Decodes a frame on the calling thread, which is the binding thread when called from
     * onBindViewHolder. MICRO_KIND asks for a small square thumbnail. The result is null when the
     * video cannot be decoded.
     */
    public  Bitmap createVideoThumbNail(final String videoPath)
    {
        return ThumbnailUtils.createVideoThumbnail(videoPath , MediaStore.Video.Thumbnails.MICRO_KIND);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.d("sizebatao", "onBindViewHolder: "+files.size());
        Log.d("batoao", "onBindViewHolder: "+files.get(position));
        File file=files.get(position);
       // String.valueOf on a File returns its path string, the form the thumbnail decoder takes.
       String path=String.valueOf(file);
        String name=file.getName();
        holder.nameView.setText(name);
        Log.d("piiiiiiiiii", "onBindViewHolder: "+file.lastModified());
        // A null thumbnail clears the image view, so a recycled card does not keep the previous
        // video's frame.
        holder.imageView.setImageBitmap(createVideoThumbNail(path));
        // The overlay icon is set visible on every bind, marking each card as a video.
        holder.pauseIcon.setVisibility(View.VISIBLE);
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
            public void onClick(View v) {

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
                        // Button state follows the set size after the change, not isChecked. For
                        // example, with one video selected, unchecking it gives 0, which disables
                        // send and cancel and gives them the plain border with white text.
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
                        // The count covers every selected file in the shared set, including images
                        // and files picked in other lists.
                        All_Tab_Acivity.counting.setText("Selected (" + MainActivity.filesToBeSentSet.size() + ")");
                }
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Uses the same image_item layout as the image adapter. This adapter also reads the pause
        // icon view from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null);
        return new Gallery_Videoes_Adapter.MyViewHolder(view);
    }


    /**
     * Looks up the card's views once when the holder is created, including the overlay icon that
     * only this adapter uses.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;
        public CheckBox checkBox;
        public ImageView pauseIcon;
        public CardView cardView;
        public TextView nameView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            checkBox= itemView.findViewById(R.id.cbToBeSent);
            pauseIcon=itemView.findViewById(R.id.iconpause);
            cardView=itemView.findViewById(R.id.cardview);
            nameView=itemView.findViewById(R.id.imgname);
        }
    }
}
