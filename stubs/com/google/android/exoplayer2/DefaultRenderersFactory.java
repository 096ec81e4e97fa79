// Stand-in for ExoPlayer 2's DefaultRenderersFactory: here MediaPlayer renders, so it only keeps
// the Context it was made with.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
