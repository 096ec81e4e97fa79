/*
 * Shows a browsable listing, starting at the external storage root, in a ListView through
 * FileListAdapter, and keeps the path label in step with navigation. The current folder is held in
 * All_Tab_Acivity.currentDirectoryPath and shared with the adapter. The adapter moves down into
 * folders, while the back key handler here moves up one level at a time until the root, where it
 * starts MainActivity. getVisibleFiles drops hidden entries and toggles the static empty-folder
 * label, so it must run after onCreateView has assigned that label.
 */
package com.selvenia.shareit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class Files_Fragment extends Fragment {

    public View rootView;
    public ListView listView;
    public HorizontalScrollView folderScroll;
    /**
     * Static so the adapter can update it. It refers to the label from the most recent
     * onCreateView.
     */
    public static TextView tvCurrentFolder;
    /**
     * Static so the static getVisibleFiles can reach it.
     */
    public static TextView tvFolderEmpty;
    public FileListAdapter adapter;


    /**
     * Returns the non-hidden entries of path in listFiles order and shows or hides the
     * empty-folder label. A folder that cannot be read lists as empty.
     */
    public static File[] getVisibleFiles(String path)
    {
         // listFiles returns null when path is not a readable folder. That case is treated as an
         // empty folder below.
         File[] tempfiles,files = new  File(path).listFiles();      //File[] files takes all files in an directory
        if (files == null) {
            files = new File[0];
        }
        int len=0;
        // First pass counts the visible entries. For example, 5 entries of which 2 are hidden give
        // len 3.
        for (File file : files)  //find visible files count
        {
            if (!file.isHidden())
                len++;
        }

        if(len==0)
            tvFolderEmpty.setVisibility(View.VISIBLE);
        else
            tvFolderEmpty.setVisibility(View.INVISIBLE);

        // Second pass copies the visible entries into an array of exactly len slots, keeping their
        // listFiles order.
        tempfiles =  new File[len];   //assign same length as that of visible files
        int j=0;
        for(int i=0; i<files.length;i++)
            if(!files[i].isHidden())
                tempfiles[j++] = files[i];
        return tempfiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        rootView=inflater.inflate(R.layout.fragment_files_,container,false);
        listView=rootView.findViewById(R.id.lvFiles);
        tvFolderEmpty=rootView.findViewById(R.id.tvFolderEmpty);
        tvCurrentFolder=rootView.findViewById(R.id.tvCurrentFolder);
        folderScroll=rootView.findViewById(R.id.hsvFolderScroll);

        // Each new view starts at the external storage root and replaces any earlier shared path.
        All_Tab_Acivity.currentDirectoryPath= Environment.getExternalStorageDirectory().getAbsolutePath();
        adapter =new FileListAdapter(getContext(),R.layout.file_list_item,getVisibleFiles(All_Tab_Acivity.currentDirectoryPath));
        listView.setAdapter(adapter);
        tvCurrentFolder.setText(All_Tab_Acivity.currentDirectoryPath);
        // The root view must be focusable and focused to receive the back key through its
        // OnKeyListener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {

                        Log.d("tellmee", "onKey: "+All_Tab_Acivity.currentDirectoryPath);
                        String path= Environment.getExternalStorageDirectory().getAbsolutePath();
                        // Backing out of the storage root leaves the browser by starting
                        // MainActivity instead of going higher.
                        if (All_Tab_Acivity.currentDirectoryPath.equals(path))
                        {

                            Intent intent = new Intent(getContext(), MainActivity.class);
                            startActivity(intent);
                        }
                        else
                        {
                            // The parent is the path up to its last '/', for example
                            // "/storage/emulated/0/DCIM" becomes "/storage/emulated/0". The
                            // listing is read before the shared path is updated, and both use the
                            // same substring.
                            adapter.files=getVisibleFiles(All_Tab_Acivity.currentDirectoryPath.substring(0,All_Tab_Acivity.currentDirectoryPath.lastIndexOf('/')));
                            All_Tab_Acivity.currentDirectoryPath=All_Tab_Acivity.currentDirectoryPath.substring(0,All_Tab_Acivity.currentDirectoryPath.lastIndexOf('/'));
                            adapter.notifyDataSetChanged();
                            tvCurrentFolder.setText(All_Tab_Acivity.currentDirectoryPath);
                        }
                        // The back press is consumed in both branches, so it does not also reach
                        // the activity.
                        return true;
                    }
                }
                // Other keys, and the release of the back key, are left unhandled.
                return false;
            }
        });
        tvCurrentFolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posting waits until the new text is laid out, so fullScroll sees the new width
                // and shows the end of the path.
                folderScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        folderScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }

}
