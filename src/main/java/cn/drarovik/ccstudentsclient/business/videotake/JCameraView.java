/*
 * Records video on top of a full-screen SurfaceView, with a tip line and two text buttons built in
 * code. recorder doubles as the state: non-null means a take is running, and the record button,
 * the back button and onPause all decide by it. stopRecord ends a take on every path. It passes
 * the file on through confirmState only when the record button called it and the stop succeeded.
 * The other CameraView methods have empty or fixed bodies.
 */
package cn.drarovik.ccstudentsclient.business.videotake;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.business.videotake.listener.ClickListener;
import cn.drarovik.ccstudentsclient.business.videotake.listener.JCameraListener;
import cn.drarovik.ccstudentsclient.business.videotake.view.CameraView;

import java.io.File;

/**
 * Stand-in for the camera library's recording view (a camera is a device): a preview surface, a
 * record button (tap to start, tap again to stop) and a back button. Recording goes through
 * MediaRecorder from the camera and microphone to an .mp4 in the save path; the listener gets the
 * file and its first frame.
 */
public class JCameraView extends FrameLayout implements CameraView {
    private final SurfaceView surface;
    private final TextView recordButton;
    private final TextView tip;
    /**
     * Non-null exactly while a take runs; startRecord sets it, and stopRecord or a failed start
     * clears it.
     */
    private MediaRecorder recorder;
    private JCameraListener listener;
    private ClickListener leftClickListener;
    private String savePath;
    /**
     * The latest take's file; confirmState reads it after the recorder is gone.
     */
    private String videoPath;
    /**
     * Bits per second for MediaRecorder; setMediaQuality changes it for the next start.
     */
    private int bitRate = 2000000;
    private int features;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        // Added first so that the tip and buttons, added later, draw above the preview.
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        recordButton = button("录制", Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // A tap starts a take when recorder is null, and otherwise stops it and delivers the file.
        recordButton.setOnClickListener(v -> {
            if (recorder == null) startRecord();
            else stopRecord(true);
        });
        button("返回", Gravity.START | Gravity.BOTTOM).setOnClickListener(v -> {
            // Back stops a running take without delivering it, then tells the listener.
            stopRecord(false);
            if (leftClickListener != null) leftClickListener.onClick();
        });
    }

    private TextView button(String text, int gravity) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(0xFFFFFFFF);
        // The 48-pixel padding enlarges the tap area around the text.
        b.setPadding(48, 48, 48, 48);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return b;
    }

    public void setMediaQuality(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setSaveVideoPath(String path) {
        savePath = path;
        new File(path).mkdirs();
    }

    /** Which buttons the real view offers (capture, record or both); this one always records. */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.listener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    /**
     * Only resets the button text and tip; the recorder is created on the first tap, not here.
     */
    public void onResume() {
        resetState(0);
    }

    public void onPause() {
        // Leaving the screen stops a running take and drops it rather than delivering it.
        stopRecord(false);
    }

    private void startRecord() {
        // Without a save path the file goes to the app's cache folder.
        File dir = new File(savePath != null ? savePath : getContext().getCacheDir().getPath());
        dir.mkdirs();
        // Named by the current time in milliseconds, e.g. video_1000.mp4, so each take gets its
        // own file.
        videoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources before the output format, then encoders, bit
            // rate and file, then prepare before start. A step out of order throws and lands in
            // the catch.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(bitRate);
            recorder.setOutputFile(videoPath);
            SurfaceHolder holder = surface.getHolder();
            if (holder.getSurface() != null) recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
            recordButton.setText("停止");
            setTip("录制中");
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing and nulling the recorder lets the next tap try a fresh start while the tip
            // shows the failure.
            recorder.release();
            recorder = null;
            setTip("无法录制");
        }
    }

    private void stopRecord(boolean deliver) {
        if (recorder == null) return;
        boolean ok = true;
        try {
            // stop throws a RuntimeException when nothing valid was recorded, e.g. after a very
            // short take, and the file is then not delivered.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        // Release and reset run whether or not stop succeeded, so another take can always start.
        recorder.release();
        recorder = null;
        resetState(0);
        // The listener check matters because confirmState calls it without one.
        if (deliver && ok && listener != null) confirmState(0);
    }

    @Override
    public void resetState(int pageFlag) {
        // pageFlag is not read; every call restores the idle text and clears the tip.
        recordButton.setText("录制");
        setTip("");
    }

    @Override
    public void setTip(String text) {
        tip.setText(text);
    }

    @Override
    public void startPreviewCallback() {
    }

    @Override
    public boolean handlerFoucs(float x, float y) {
        return false;
    }

    /** Hands the recorded file and its first frame to the listener. */
    @Override
    public void confirmState(int pageFlag) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Reads the frame at time 0 of the finished file; if reading fails, frame stays null.
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                // release is guarded too, so a failure there cannot keep the listener from being
                // called.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // When no frame was read, a blank 1×1 bitmap is sent, so the listener never gets a null
        // frame.
        if (frame == null) frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        listener.recordSuccess(videoPath, frame);
    }

    @Override
    public void showPicture(Bitmap picture, boolean isVertical) {
    }

    @Override
    public void playVideo(Bitmap firstFrame, String url) {
    }

    @Override
    public void stopVideo() {
    }
}
