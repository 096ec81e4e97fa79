// Stand-in for ExoPlayer 2's DataSource: only the Factory type the viewer names; MediaPlayer reads the media.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
