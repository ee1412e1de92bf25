// Stand-in for ExoPlayer 2.8/2.9's ExoPlaybackException (called members only).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
