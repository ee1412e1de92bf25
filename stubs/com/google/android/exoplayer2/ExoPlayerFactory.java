// Stand-in for ExoPlayer 2.8/2.9's ExoPlayerFactory (called members only).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // The track selector goes unused, unlike ExoPlayer's factory.
        return new SimpleExoPlayer(context);
    }
}
