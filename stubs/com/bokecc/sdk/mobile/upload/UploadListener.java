// Stand-in for the CC video SDK's UploadListener (called members only).
package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface UploadListener {
    void handleStatus(VideoInfo videoInfo, int status);

    void handleCancel(String videoId);

    void handleProcess(long range, long size, String videoId);

    void handleException(DreamwinException exception, int status);
}
