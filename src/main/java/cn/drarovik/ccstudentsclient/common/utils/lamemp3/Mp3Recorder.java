/*
 * Captures 16 kHz mono 16-bit microphone audio on a background thread. Each block it reads is
 * written raw to a PCM file and also passed through the jump3r LAME encoder to an MP3 file in the
 * app's record folder. startRecording ends any earlier take first, then sets the paths and starts
 * the worker. stopRecording clears the volatile flag and joins the worker, which flushes the
 * encoder and releases the AudioRecord before it exits.
 */
package cn.drarovik.ccstudentsclient.common.utils.lamemp3;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Records the microphone (16 kHz mono) into a PCM file and, at the same time, an MP3 file, both
 * in the app's "record" folder. pcmPath and mp3Path name the last take.
 */
public class Mp3Recorder {
    private static final int SAMPLE_RATE = 16000;
    public String pcmPath;
    public String mp3Path;
    /**
     * The worker reads this flag on each loop pass; it is volatile so that the clear done in
     * stopRecording is seen without locking.
     */
    private volatile boolean recording;
    private Thread thread;

    public void startRecording(Context context, String mp3FileName, String pcmFileName) {
        stopRecording();
        File dir = context.getExternalFilesDir("record");
        if (dir == null) dir = new File(context.getFilesDir(), "record");
        dir.mkdirs();
        mp3Path = new File(dir, mp3FileName).getAbsolutePath();
        pcmPath = new File(dir, pcmFileName).getAbsolutePath();
        final String mp3 = mp3Path, pcm = pcmPath;
        recording = true;
        thread = new Thread(() -> record(mp3, pcm), "Mp3Recorder");
        thread.start();
    }

    private void record(String mp3File, String pcmFile) {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The record buffer is at least 4096 bytes, even when the device reports a smaller
        // minimum.
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 4096));
        LameEncoder encoder = SimpleLame.encoder(SAMPLE_RATE, 1, 32);
        byte[] buffer = new byte[encoder.getPCMBufferSize()];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (OutputStream pcmOut = new FileOutputStream(pcmFile); OutputStream mp3Out = new FileOutputStream(mp3File)) {
            record.startRecording();
            while (recording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) continue;
                pcmOut.write(buffer, 0, n);
                mp3Out.write(mp3, 0, encoder.encodeBuffer(buffer, 0, n, mp3));
            }
            // encodeFinish flushes the frames the encoder still holds; without it the end of the
            // MP3 would be cut off.
            mp3Out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            encoder.close();
            try {
                // stop throws IllegalStateException when recording never started, for example when
                // opening a file failed; release must still run.
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }

    /** Ends the take; both files are complete when this returns. */
    public void stopRecording() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }
}
