/*
 * Lists the paths of all videos in the external MediaStore, shows their count, and displays them
 * in a two-column grid through Gallery_Videoes_Adapter, or shows an empty-state text when there
 * are none. The static query helper and the day-granular newest-first comparator do not depend on
 * fragment state. Allvides is static, so each onCreateView replaces the list seen by any other
 * code that reads it.
 */
package com.selvenia.shareit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class Video_Fragment extends Fragment {
    public View rootView;
    public static ArrayList<File> Allvides=new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView sizeText,emptyText;

    /**
     * Collects the file path of every item under uri (videos here, images in Images_Fragment). The
     * HashSet drops duplicate paths, so the returned order is unspecified. A null cursor or an
     * empty result throws inside the try, is logged, and yields whatever was collected, possibly
     * an empty list.
     */
    public ArrayList<File> getAllMedia() {
        // getContext() is non-null only while the fragment is attached; this method is called from
        // onCreateView, where that holds.
        return getAllMedia(getContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static ArrayList<File> getAllMedia(Context context, Uri uri) {
        HashSet<File> videoItemsHashSet = new HashSet<File>();

        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME

        };
        Cursor cursor = context.getContentResolver().query(
                uri,
                projection, null, null, null);
        try {
            cursor.moveToFirst();
            do {
                // Only the DATA column, the file path, is read; getColumnIndexOrThrow finds it by
                // name rather than by its position in the projection.
                videoItemsHashSet.add(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArrayList<File>(videoItemsHashSet);

    }

    // Shared with Images_Fragment.
    public static Comparator<File> newestDayFirst = new Comparator<File>() {

        public DateFormat f = new SimpleDateFormat("dd/MM/yyyy",Locale.US);

        @SuppressLint("NewApi")
        @Override
        public int compare(File o1, File o2) {
            try
            {
                Date lastModDate=new Date(o1.lastModified());
                String date_modified = f.format(lastModDate);

                Date lastModDate2=new Date(o2.lastModified());
                String date_modified2 = f.format(lastModDate2);
                // Both times are formatted to dd/MM/yyyy and parsed back, which drops the time of
                // day, and comparing o2 to o1 gives descending order. Two files changed on the
                // same day at different hours compare as 0 and keep their relative order under
                // Collections.sort, while a file changed yesterday sorts after one changed today.
                return f.parse(date_modified2).compareTo(f.parse(date_modified));
            } catch (ParseException e) {
                // Reparsing text produced by the same format is expected to succeed; any
                // ParseException is rethrown unchecked because compare cannot declare it.
                throw new IllegalArgumentException(e);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_video_, container, false);
        recyclerView=rootView.findViewById(R.id.videorcy);
        sizeText=rootView.findViewById(R.id.sizeing);
        emptyText=rootView.findViewById(R.id.empty);
        Allvides = getAllMedia();
        // This linear manager is replaced by a two-column grid when videos exist, so it only
        // applies in the empty case.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        String count= String.valueOf(Allvides.size());
        Log.d("bataoo", "onCreateView: "+count);
        sizeText.setText(count);
        Log.d("bataoo1111", "onCreateView: "+Allvides.size());
        if(Allvides.size()>0){
        Log.d("nitnul", "onCreateView: notnull");
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            Gallery_Videoes_Adapter videoAdapter = new Gallery_Videoes_Adapter(Allvides,getContext());
            recyclerView.setAdapter(videoAdapter);
            recyclerView.setLayoutManager(mGridLayoutManager);

            // Newest modification day first
            Collections.sort(Allvides, newestDayFirst);
        }else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return rootView;
    }
}
