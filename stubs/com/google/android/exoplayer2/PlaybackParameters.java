// Stand-in for ExoPlayer 2.8/2.9's PlaybackParameters (called members only).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
