// Stand-in for ExoPlayer 2's old ExtractorMediaSource (gone from the served releases): the URI
// of the media that SimpleExoPlayer.prepare plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource {
    public Uri uri;

    public ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static class Factory {
        public DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
