// Stand-in for ExoPlayer 2's DefaultTrackSelector: MediaPlayer picks the tracks itself, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
