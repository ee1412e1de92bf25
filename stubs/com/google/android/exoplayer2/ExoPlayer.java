// Stand-in for ExoPlayer 2.8/2.9's ExoPlayer interface (called members only).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
