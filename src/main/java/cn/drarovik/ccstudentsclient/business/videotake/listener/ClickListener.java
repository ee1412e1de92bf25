package cn.drarovik.ccstudentsclient.business.videotake.listener;

/** A tap on one of JCameraView's side buttons. */
public interface ClickListener {
    void onClick();
}
