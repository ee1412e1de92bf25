package com.drarovik.commonutil.commonutils.record;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone to an AAC (.m4a) file. A bare name is placed in the app's cache folder;
 * getFilePath() gives the file of the last recording, or null if it failed.
 */
public class RecorderUtil {
    private final Context context;
    private MediaRecorder recorder;
    private String filePath;

    public RecorderUtil(Activity activity) {
        context = activity.getApplicationContext();
    }

    public void startRecording(Activity activity, String path) {
        stopRecording();
        File file = path.startsWith("/") ? new File(path) : new File(cacheDir(activity), path + ".m4a");
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            filePath = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no audio to write: the file is unusable.
            if (filePath != null) new File(filePath).delete();
            filePath = null;
        } finally {
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    private File cacheDir(Context c) {
        File dir = c.getExternalCacheDir() != null ? c.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return dir;
    }
}
