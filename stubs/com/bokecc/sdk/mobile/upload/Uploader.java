// Stand-in for the CC video SDK's Uploader (called members only): the video service can't be had, so the
// upload is done locally: a readable file gets a video id made from it (status 400, finished), a missing one
// is reported through handleException. Callbacks come on a worker thread, as the SDK's do.
package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Uploader {
    public static final int PAUSE = 300, FINISH = 400;
    private final VideoInfo info;
    private UploadListener listener;

    public Uploader(VideoInfo videoInfo, String apiKey) {
        info = videoInfo;
    }

    public void setUploadListener(UploadListener uploadListener) {
        listener = uploadListener;
    }

    public void start() {
        new Thread(() -> {
            File f = info.filePath == null ? null : new File(info.filePath);
            if (f == null || !f.isFile() || !f.canRead()) {
                if (listener != null) listener.handleException(new DreamwinException("no video file: " + info.filePath), PAUSE);
                return;
            }
            String key = f.getAbsolutePath() + ":" + f.length() + ":" + f.lastModified() + ":" + info.userId;
            info.videoId = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            if (listener != null) {
                listener.handleProcess(f.length(), f.length(), info.videoId);
                listener.handleStatus(info, FINISH);
            }
        }, "cc-upload").start();
    }
}
