/*
 * Loads songs through Utils1.getSongList and shows how many there are. It then puts them in a
 * two-column SongsAdapter grid, or shows the empty message when none are found.
 */
package com.selvenia.shareit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The device's songs (external store, in getSongList's title order) in a two-column grid, in
 * Video_Fragment's layout.
 */
public class Music_Fragment extends Fragment {
    public View rootView;
    public ArrayList<Audio> songs;
    public RecyclerView recyclerView;
    public TextView sizeText, emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_, container, false);
        recyclerView = rootView.findViewById(R.id.videorcy);
        sizeText = rootView.findViewById(R.id.sizeing);
        emptyText = rootView.findViewById(R.id.empty);

        // Copied into a new ArrayList typed as Audio, the list type SongsAdapter takes.
        songs = new ArrayList<Audio>(Utils1.getSongList(getContext(), false, null));
        Log.d("songs", "onCreateView: " + songs.size());
        sizeText.setText(String.valueOf(songs.size()));
        // With zero songs the grid is hidden and the empty text shown, while the count still reads
        // 0.
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.setAdapter(new SongsAdapter(songs, getContext()));
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return rootView;
    }
}
