/*
 * Queries images through Video_Fragment.getAllMedia and shows how many there are. It then either
 * fills a two-column grid with GalleryImages_Adapter or shows the empty message instead. It
 * borrows Video_Fragment's layout and sort comparator, so its view ids are that layout's.
 */
package com.selvenia.shareit;

import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The device's images in a two-column grid, newest day first, in Video_Fragment's layout.
 */
public class Images_Fragment extends Fragment {
    public View rootView;
    public ArrayList<File> images;
    public RecyclerView recyclerView;
    public TextView sizeText, emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_, container, false);
        recyclerView = rootView.findViewById(R.id.videorcy);
        sizeText = rootView.findViewById(R.id.sizeing);
        emptyText = rootView.findViewById(R.id.empty);

        // The images content URI passed here is what makes this an image query.
        images = Video_Fragment.getAllMedia(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Log.d("images", "onCreateView: " + images.size());
        // The count is shown even when it is zero; then the grid is hidden and the empty text
        // shown.
        sizeText.setText(String.valueOf(images.size()));
        if (images.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // Sorted in place before the adapter receives the list, so grid positions follow the
            // sorted order.
            Collections.sort(images, Video_Fragment.newestDayFirst);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.setAdapter(new GalleryImages_Adapter(images, getContext()));
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return rootView;
    }
}
