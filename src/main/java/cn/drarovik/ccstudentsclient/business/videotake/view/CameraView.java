/*
 * Declares the calls a camera capture screen answers to: resetting and confirming state per page
 * flag, focusing at a touch point, showing a captured picture and starting or stopping video
 * playback.
 */
package cn.drarovik.ccstudentsclient.business.videotake.view;

import android.graphics.Bitmap;

public interface CameraView {
    void resetState(int pageFlag);
    void setTip(String tip);

    void startPreviewCallback();
    boolean handlerFoucs(float x, float y);

    void confirmState(int pageFlag);
    void showPicture(Bitmap pictrue, boolean isVertical);
    void playVideo(Bitmap firstFrame, String url);
    void stopVideo();
}
