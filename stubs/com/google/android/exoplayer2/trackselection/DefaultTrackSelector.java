// Stand-in for ExoPlayer 2.8/2.9's DefaultTrackSelector (called members only; MediaPlayer picks the tracks).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
