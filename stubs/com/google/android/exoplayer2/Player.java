// Stand-in for ExoPlayer 2.8/2.9's Player (called members only).
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        @Override public void onPlayerError(ExoPlaybackException error) {}
    }

    void addListener(EventListener listener);

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    void seekTo(long positionMs);

    void seekToDefaultPosition(int windowIndex);

    PlaybackParameters getPlaybackParameters();

    void setPlaybackParameters(PlaybackParameters parameters);

    long getCurrentPosition();

    long getDuration();

    void release();
}
