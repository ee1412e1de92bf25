package cn.drarovik.ccstudentsclient.business.videotake.listener;

import android.graphics.Bitmap;

/** Results of JCameraView: a photo taken, or a video recorded with its first frame. */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
