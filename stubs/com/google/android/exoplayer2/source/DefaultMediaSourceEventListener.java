// Stand-in for ExoPlayer 2.8/2.9's DefaultMediaSourceEventListener (called members only).
package com.google.android.exoplayer2.source;

import java.io.IOException;

public abstract class DefaultMediaSourceEventListener implements MediaSourceEventListener {
    @Override public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    @Override public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    @Override public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                      MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}
}
