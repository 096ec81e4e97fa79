/*
 * Binds audio entries to cards with a title, album art and a checkbox, and keeps each checkbox in
 * step with the shared MainActivity.filesToBeSentSet. Ticking or unticking, directly or by tapping
 * the card, adds or removes the entry's File in that set, then updates the send and cancel buttons
 * and the selection counter held as statics on All_Tab_Acivity. Checkbox state is read back from
 * the set on every bind, so selections survive scrolling and view recycling.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ItemHolder> {
    /**
     * Read on each bind and for the item count; a null list shows no rows.
     */
    public ArrayList<Audio> audioList;
    public Context context;

    public class ItemHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public CardView cardView;

        public ImageView albumArtView;
        public TextView mSongName;


        public ItemHolder(View view) {
            super(view);
            albumArtView = view.findViewById(R.id.album_art_image_view);
            mSongName = view.findViewById(R.id.song_name);
            checkBox=view.findViewById(R.id.cbToBeSent);
            cardView=view.findViewById(R.id.cardview);
        }
    }


    public SongsAdapter(ArrayList<Audio> audioList, Context context) {
        this.audioList = audioList;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.songs_itemmusic, viewGroup, false));
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final ItemHolder itemHolder, final int pos) {
        itemHolder.mSongName.setText(audioList.get(pos).getTitle());

        Log.d("pathingg", "onBindViewHolder: "+audioList.get(pos).getPath());
        Log.d("jijiijji", "onBindViewHolder: "+audioList.get(pos).getTitle());
        Log.d("jijiijji123", "onBindViewHolder: "+audioList.get(pos).getAlbum());
        Log.d("kkk1222", "SongsAdapter: kkkkkjkj");
        Utils1.initImageLoader(context);
        // getPath is parsed as a numeric id for the album art Uri, so it must hold digits or
        // Long.parseLong throws. The default art shows while loading and on failure, and
        // resetViewBeforeLoading clears art left from a recycled row.
        ImageLoader.getInstance().displayImage(Utils1.getAlbumArtUri(Long.parseLong(audioList.get(pos).getPath())).toString(),itemHolder.albumArtView,new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_art)
                .showImageOnLoading(R.drawable.default_art)
                .resetViewBeforeLoading(true)
                .build());

        // Selection is keyed by the File built from getData, so set lookups depend on File
        // equality by path.
        final File file =new File(audioList.get(pos).getData());
        // The old listener is removed before setChecked, otherwise restoring state on a recycled
        // holder would fire it and change the set.
        itemHolder.checkBox.setOnCheckedChangeListener(null);
        if(MainActivity.filesToBeSentSet.contains(file)){
            itemHolder.checkBox.setChecked(true);
        }else{
            itemHolder.checkBox.setChecked(false);
        }

        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox, so a card tap goes through the same listener
                // as a direct tap.
                itemHolder.checkBox.performClick();
            }
        });


        itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                Log.d("aayaisme", "onCheckedChanged: ismeaaya");
                if(!compoundButton.isPressed() || compoundButton.isPressed()) {
                    if (isChecked) {

                        MainActivity.filesToBeSentSet.add(file);
                        Log.d("adddd123", "onCheckedChanged: adddd");

                    } else {
                        if(MainActivity.filesToBeSentSet.contains(file)){
                            MainActivity.filesToBeSentSet.remove(file);

                        }
                    }
                    // With anything selected both buttons are enabled and get their active
                    // backgrounds and black cancel text; an empty set disables them and restores
                    // the plain border with white text.
                    if (MainActivity.filesToBeSentSet.size()>0) {
                        All_Tab_Acivity.bSend.setEnabled(true);
                        All_Tab_Acivity.cancle.setEnabled(true);
                        Drawable newg=context.getResources().getDrawable(R.drawable.sendingbordr);
                        All_Tab_Acivity.bSend.setBackground(newg);
                        Drawable nd=context.getResources().getDrawable(R.drawable.canclebordr);
                        All_Tab_Acivity.cancle.setBackground(nd);
                        All_Tab_Acivity.cancle.setTextColor(Color.parseColor("#000000"));
                        All_Tab_Acivity.cancle.setEnabled(true);
                        Log.d("size122", "onCheckedChanged: " + MainActivity.filesToBeSentSet.size());
                    } else {
                        All_Tab_Acivity.bSend.setEnabled(false);
                        All_Tab_Acivity.cancle.setEnabled(false);
                        Drawable draw=context.getResources().getDrawable(R.drawable.buttonbordr);
                        All_Tab_Acivity.cancle.setBackground(draw);
                        All_Tab_Acivity.cancle.setTextColor(Color.parseColor("#FFFFFF"));
                        All_Tab_Acivity.cancle.setEnabled(false);
                        Drawable newdraw=context.getResources().getDrawable(R.drawable.buttonbordr);
                        All_Tab_Acivity.bSend.setBackground(newdraw);

                        Log.d("size", "onCheckedChanged: " + MainActivity.filesToBeSentSet.size());
                    }
                    // The counter is refreshed on every change, e.g. three ticked songs show
                    // "Selected (3)".
                    All_Tab_Acivity.counting.setText("Selected (" + MainActivity.filesToBeSentSet.size() + ")");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioList == null ? 0 : audioList.size();
    }


}
