// Stand-in for ExoPlayer 2.8/2.9's ConcatenatingMediaSource (called members only): the playlist and its event listeners.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConcatenatingMediaSource implements MediaSource {
    /** Kinds of event the player reports through {@link #dispatch}. */
    public static final int READING_STARTED = 0, PERIOD_RELEASED = 1, LOAD_ERROR = 2;

    private final List<MediaSource> sources = new CopyOnWriteArrayList<>();
    private final List<Pair<Handler, MediaSourceEventListener>> listeners = new ArrayList<>();

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        sources.addAll(Arrays.asList(mediaSources));
    }

    public void addMediaSource(MediaSource mediaSource) {
        sources.add(mediaSource);
    }

    public int getSize() {
        return sources.size();
    }

    public MediaSource getMediaSource(int index) {
        return sources.get(index);
    }

    public void addEventListener(Handler handler, MediaSourceEventListener listener) {
        listeners.add(Pair.create(handler, listener));
    }

    /** Called by the player: tells every listener, on its handler, what happened to a window. */
    public void dispatch(int kind, int windowIndex, Uri uri, IOException error) {
        // The period id holds the item's Uri in this stub; in ExoPlayer it carries an opaque
        // period uid, not a Uri.
        MediaPeriodId id = new MediaPeriodId(uri);
        for (Pair<Handler, MediaSourceEventListener> p : listeners) {
            MediaSourceEventListener l = p.second;
            p.first.post(() -> {
                if (kind == READING_STARTED) l.onReadingStarted(windowIndex, id);
                else if (kind == PERIOD_RELEASED) l.onMediaPeriodReleased(windowIndex, id);
                else l.onLoadError(windowIndex, id, new MediaSourceEventListener.LoadEventInfo(uri),
                            new MediaSourceEventListener.MediaLoadData(), error, false);
            });
        }
    }
}
