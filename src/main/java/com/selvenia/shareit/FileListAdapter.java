/*
 * Binds an array of File entries to list rows for a folder browser, showing each entry's name, an
 * icon and a checkbox linked to the shared MainActivity.filesToBeSentSet. The icon depends on
 * whether the entry is a folder or on the MIME type guessed from its name. Tapping a folder row
 * replaces the array with that folder's visible entries and updates the static current path in
 * All_Tab_Acivity. Checking or unchecking a box updates the shared set, then restyles the send and
 * cancel buttons and the selected count, which are statics in All_Tab_Acivity.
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.URLConnection;

public class FileListAdapter extends ArrayAdapter<File> {

    public Context context;
    /**
     * Rows are drawn from this array, not from the superclass list. A folder tap and the
     * fragment's back handling both reassign it and then call notifyDataSetChanged.
     */
    public File[] files;
    public FileListAdapter(Context context, int resource, File[] objects)
    {
        super(context , resource , objects );
        this.context=context;
        files=objects;
    }

    @Override
    public int getCount() {
        // Counts the files field, so reassigning the array changes the number of rows.
        return files.length;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A recycled row is reused as is. The click and checkbox listeners set below replace the
        // previous ones, so a reused row acts on its new file.
        if(convertView == null)
        {
            LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate(R.layout.file_list_item , null);
        }
        else
        {
            view=convertView;
        }
        // check the null
        File file=files[position];
        Log.d("filebatao", "getView: "+file);
        // For a null entry the row keeps whatever content it already had.
        if(file!=null)
        {
            TextView tvFileName = view.findViewById(R.id.tvFileName);
            ImageView ivFileType = view.findViewById(R.id.ivFileType);
            CheckBox cbToBeSent=view.findViewById(R.id.cbToBeSent);
            //textview
            tvFileName.setText(file.getName());
            Log.d("nameing", "getView: "+file.getName());
            //  imageview
            if(file.isDirectory())
                ivFileType.setImageResource(R.drawable.ic_folder);
            else {
                // pick the icon from the MIME type guessed from the file name
                String type= URLConnection.guessContentTypeFromName(file.getName());
                // For example, "photo.jpg" guesses "image/jpeg" and gets the image icon. A name
                // with no recognised extension gives null and gets the generic icon.
                if (type == null)
                    ivFileType.setImageResource(R.drawable.ic_style);
                else if (type.startsWith("image"))
                    ivFileType.setImageResource(R.drawable.ic_image);
                else if (type.startsWith("audio"))
                    ivFileType.setImageResource(R.drawable.ic_audiotrack);
                else if (type.startsWith("video"))
                    ivFileType.setImageResource(R.drawable.ic_videocam);
                else
                    ivFileType.setImageResource(R.drawable.ic_style);
            }
            //checkbox
            if(MainActivity.filesToBeSentSet.contains(file)) {
                // Here setChecked can fire the listener left over from the row's previous bind.
                // The isPressed test in that listener keeps such programmatic changes from
                // touching the set.
                cbToBeSent.setChecked(true);
            }
            else
            {
                cbToBeSent.setChecked(false);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Only folders navigate. For a plain file the tap just rewrites the path label
                    // with the unchanged current path.
                    if (file.isDirectory())
                    {
                        // getVisibleFiles also shows or hides the fragment's empty-folder label
                        // for the new folder, so that label must already exist.
                        files =Files_Fragment.getVisibleFiles(file.getAbsolutePath());
                        All_Tab_Acivity.currentDirectoryPath=file.getAbsolutePath();
                        Log.d("bataofiles1233", "onClick: "+All_Tab_Acivity.currentDirectoryPath);
                        notifyDataSetChanged();

                    }
                    // Runs on every tap, so the label and the shared path stay in step after
                    // navigation.
                    Files_Fragment.tvCurrentFolder.setText(All_Tab_Acivity.currentDirectoryPath);
                }
            });

            cbToBeSent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    Log.d("aayaisme", "onCheckedChanged: ismeaaya");
                    // isPressed is true only while the user is touching the box. Checks made by
                    // setChecked during binding are ignored here.
                    if(buttonView.isPressed()) {
                        if (isChecked) {
                            MainActivity.filesToBeSentSet.add(file);
                            Log.d("kk", "onCheckedChanged: kjkjkjjk");
                            Drawable  Sending  = context.getResources().getDrawable(R.drawable.sendingbordr);
                            All_Tab_Acivity.bSend.setBackground(Sending);
                            Drawable  cNcl  = context.getResources().getDrawable(R.drawable.canclebordr);
                            All_Tab_Acivity.cancle.setBackground(cNcl);
                            All_Tab_Acivity.cancle.setTextColor(R.color.white);
                            All_Tab_Acivity.cancle.setEnabled(true);
                        }
                        else
                        {
                            // Only an unchecked box that was selected removes its file. Other
                            // files in the set are untouched.
                            if (MainActivity.filesToBeSentSet.contains(file))
                            MainActivity.filesToBeSentSet.remove(file);
                        }
                        // Button state follows the set size after the change, not isChecked. For
                        // example, unchecking one of three selected files leaves a size of 2, so
                        // send and cancel stay enabled. Unchecking the last one gives 0 and
                        // disables both.
                        if(MainActivity.filesToBeSentSet.size()>0){
                            All_Tab_Acivity.bSend.setEnabled(true);
                            All_Tab_Acivity.cancle.setEnabled(true);
                            Drawable  cNcl  = context.getResources().getDrawable(R.drawable.canclebordr);
                            All_Tab_Acivity.cancle.setBackground(cNcl);
                            All_Tab_Acivity.cancle.setTextColor(Color.parseColor("#000000"));
                            All_Tab_Acivity.cancle.setEnabled(true);
                            Drawable  Sending  = context.getResources().getDrawable(R.drawable.sendingbordr);
                            All_Tab_Acivity.bSend.setBackground(Sending);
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
                        // Shows the current set size, for example "Selected (2)" after two files
                        // are checked.
                        All_Tab_Acivity.counting.setText("Selected (" + MainActivity.filesToBeSentSet.size() + ")");
                    }
                }
            });
        }
        return view;
    }
}
