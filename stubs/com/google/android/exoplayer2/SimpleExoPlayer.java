// Stand-in for ExoPlayer 2.8/2.9's SimpleExoPlayer (called members only): plays the playlist window by
// window through android.media.MediaPlayer and reports states, errors and window events as ExoPlayer does.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private ConcatenatingMediaSource playlist;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private boolean prepared, playWhenReady;
    private int window, state = STATE_IDLE;
    private long startPosition;
    private PlaybackParameters parameters = new PlaybackParameters(1f);

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        closeWindow(true);
        playlist = mediaSource instanceof ConcatenatingMediaSource
                ? (ConcatenatingMediaSource) mediaSource : new ConcatenatingMediaSource(mediaSource);
        openWindow(0, 0);
    }

    private void openWindow(int index, long positionMs) {
        closeWindow(true);
        window = index;
        startPosition = positionMs;
        // A window index at or past the end just ends playback in this stub; ExoPlayer throws
        // IllegalSeekPositionException for a seek to a window the playlist does not have.
        if (index >= playlist.getSize()) {
            setState(STATE_ENDED);
            return;
        }
        setState(STATE_BUFFERING);
        uri = ((ExtractorMediaSource) playlist.getMediaSource(index)).getUri();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(m -> {
            if (m != mediaPlayer) return;
            prepared = true;
            playlist.dispatch(ConcatenatingMediaSource.READING_STARTED, window, uri, null);
            if (startPosition > 0) m.seekTo((int) startPosition);
            setState(STATE_READY);
            if (playWhenReady) start();
        });
        mp.setOnCompletionListener(m -> {
            if (m != mediaPlayer) return;
            // Moving on opens a fresh MediaPlayer and passes through buffering; ExoPlayer reports
            // the move to listeners as a position discontinuity, which this stub never does.
            if (window + 1 < playlist.getSize()) openWindow(window + 1, 0);
            else setState(STATE_ENDED);
        });
        mp.setOnErrorListener((m, what, extra) -> {
            if (m == mediaPlayer) fail(new IOException("MediaPlayer error " + what + "/" + extra + ": " + uri));
            return true;
        });
        try {
            mp.setDataSource(context, uri);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    private void closeWindow(boolean report) {
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        if (report) playlist.dispatch(ConcatenatingMediaSource.PERIOD_RELEASED, window, uri, null);
    }

    private void fail(IOException error) {
        closeWindow(false);
        playlist.dispatch(ConcatenatingMediaSource.LOAD_ERROR, window, uri, error);
        ExoPlaybackException e = new ExoPlaybackException(error);
        for (EventListener l : listeners) l.onPlayerError(e);
        setState(STATE_IDLE);
    }

    private void start() {
        // A speed the stream rejects is dropped silently in this stub; ExoPlayer applies the speed
        // itself and reports it through onPlaybackParametersChanged, which is never called here.
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(parameters.speed));
        } catch (RuntimeException ignored) {
            // speed not supported for this stream: plays at normal speed
        }
        mediaPlayer.start();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        notifyListeners();
    }

    private void notifyListeners() {
        boolean play = playWhenReady;
        int st = state;
        for (EventListener l : listeners) l.onPlayerStateChanged(play, st);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) return;
        playWhenReady = play;
        if (prepared && state == STATE_READY) {
            if (play) start();
            else mediaPlayer.pause();
        }
        notifyListeners();
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(window, positionMs);
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        seekTo(windowIndex, 0);
    }

    private void seekTo(int windowIndex, long positionMs) {
        if (playlist == null) return;
        if (windowIndex != window || mediaPlayer == null) {
            openWindow(windowIndex, positionMs);
        } else if (!prepared) {
            startPosition = positionMs;
        } else {
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) start();
            }
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        parameters = playbackParameters == null ? new PlaybackParameters(1f) : playbackParameters;
        if (prepared && mediaPlayer.isPlaying()) start();
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared) return startPosition;
        return state == STATE_ENDED ? mediaPlayer.getDuration() : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    @Override
    public void release() {
        closeWindow(false);
        listeners.clear();
        playlist = null;
        state = STATE_IDLE;
    }
}
