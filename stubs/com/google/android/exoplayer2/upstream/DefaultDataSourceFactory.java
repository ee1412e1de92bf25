// Stand-in for ExoPlayer 2.8/2.9's DefaultDataSourceFactory (called members only; MediaPlayer reads the data).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
