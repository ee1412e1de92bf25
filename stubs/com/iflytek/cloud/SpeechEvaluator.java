// Stand-in for iFlytek MSC's SpeechEvaluator (called members only). The scoring service can't be had, so it
// records and scores on the device: startEvaluating records the microphone (android.media.AudioRecord, 16 kHz
// mono 16-bit PCM) until stopEvaluating, speech_timeout, or vad_bos ms without speech / vad_eos ms of silence
// after it; saves the take to ise_audio_path (WAV unless audio_format is pcm); and scores it from the audio and
// the text. Speech is the 10 ms frames louder than VOICE; its span is shared out over the text's words by their
// length, and each word scores 0..5 on how much of its share was voiced, how loud it was and how well the
// speaking time fits the text's length. Listeners get ISE-style XML on the main thread:
// xml_result/<category>/rec_paper/read_chapter/sentence/word, positions in 10 ms frames, "sil" for silence.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {
    private static final int RATE = 16000, FRAME = RATE / 100;
    /** Frame RMS (of 32768) from which a frame counts as speech, and the RMS that counts as fully loud. */
    private static final float VOICE = 600f, LOUD = 3000f;

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Take take;

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        if (listener != null) listener.onInit(0);
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        synchronized (params) {
            if (value == null) params.remove(key);
            else params.put(key, value);
        }
        return true;
    }

    /**
     * Always returns 0 here and never reads extraParams; a failure such as a missing microphone
     * surfaces only later through onError. The MSC evaluator instead reports a session that cannot
     * start by returning a non-zero error code.
     */
    public int startEvaluating(String text, String extraParams, EvaluatorListener listener) {
        cancel();
        Map<String, String> settings;
        synchronized (params) {
            settings = new HashMap<>(params);
        }
        Take t = new Take(text, settings, listener);
        take = t;
        new Thread(t, "ise-record").start();
        return 0;
    }

    public boolean isEvaluating() {
        Take t = take;
        return t != null && t.recording;
    }

    public void stopEvaluating() {
        Take t = take;
        if (t != null) t.stop = true;
    }

    public void cancel() {
        Take t = take;
        take = null;
        if (t != null) t.cancelled = t.stop = true;
    }

    private final class Take implements Runnable {
        final String text;
        final Map<String, String> settings;
        final EvaluatorListener listener;
        volatile boolean stop, cancelled, recording = true;

        Take(String text, Map<String, String> settings, EvaluatorListener listener) {
            this.text = text;
            this.settings = settings;
            this.listener = listener;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(settings.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        void post(Runnable r) {
            main.post(() -> {
                if (listener != null && !cancelled) r.run();
            });
        }

        @Override
        public void run() {
            int bos = num("vad_bos", 5000), eos = num("vad_eos", 1800), limit = num("speech_timeout", -1);
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            List<Float> rms = new ArrayList<>();
            AudioRecord rec = null;
            RuntimeException failure = null;
            try {
                int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, RATE * 2));
                if (rec.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("no microphone");
                rec.startRecording();
                post(() -> listener.onBeginOfSpeech());
                short[] buf = new short[FRAME * 10];
                int firstVoiced = -1, lastVoiced = -1;
                while (!stop) {
                    int n = rec.read(buf, 0, buf.length);
                    if (n <= 0) break;
                    byte[] bytes = new byte[n * 2];
                    float loudest = 0;
                    for (int i = 0; i < n; i++) {
                        bytes[2 * i] = (byte) buf[i];
                        bytes[2 * i + 1] = (byte) (buf[i] >> 8);
                    }
                    pcm.write(bytes, 0, bytes.length);
                    for (int f = 0; f + FRAME <= n; f += FRAME) {
                        double sum = 0;
                        for (int i = f; i < f + FRAME; i++) sum += (double) buf[i] * buf[i];
                        float r = (float) Math.sqrt(sum / FRAME);
                        rms.add(r);
                        loudest = Math.max(loudest, r);
                        if (r >= VOICE) {
                            if (firstVoiced < 0) firstVoiced = rms.size() - 1;
                            lastVoiced = rms.size() - 1;
                        }
                    }
                    int volume = (int) Math.min(30, loudest * 30 / 10000);
                    post(() -> listener.onVolumeChanged(volume, bytes));
                    int ms = rms.size() * 10;
                    if (firstVoiced < 0 ? ms >= bos : ms - (lastVoiced + 1) * 10 >= eos) break;
                    if (limit > 0 && ms >= limit) break;
                }
            } catch (RuntimeException e) {
                failure = e;
            } finally {
                if (rec != null) {
                    try {
                        rec.stop();
                    } catch (RuntimeException ignored) {
                        // never started
                    }
                    rec.release();
                }
                recording = false;
            }
            if (cancelled) return;
            if (failure != null) {
                error(20006, "录音失败：" + failure.getMessage());
                return;
            }
            post(() -> listener.onEndOfSpeech());
            String path = settings.get("ise_audio_path");
            if (path != null) {
                try {
                    save(path, pcm.toByteArray(), !"pcm".equals(settings.get("audio_format")));
                } catch (IOException e) {
                    error(10102, "音频保存失败：" + e.getMessage());
                    return;
                }
            }
            String xml = score(text, rms, settings.containsKey("category") ? settings.get("category") : "read_sentence");
            if (xml == null) error(10118, "您好像没有说话哦");
            else post(() -> listener.onResult(new EvaluatorResult(xml), true));
        }

        void error(int code, String description) {
            SpeechError e = new SpeechError(code, description);
            post(() -> listener.onError(e));
        }
    }

    private static void save(String path, byte[] pcm, boolean wav) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            if (wav) {
                byte[] header = new byte[44];
                System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
                putLittleEndian(header, 4, 36 + pcm.length, 4);
                System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
                putLittleEndian(header, 16, 16, 4);
                putLittleEndian(header, 20, 1, 2);
                putLittleEndian(header, 22, 1, 2);
                putLittleEndian(header, 24, RATE, 4);
                putLittleEndian(header, 28, RATE * 2, 4);
                putLittleEndian(header, 32, 2, 2);
                putLittleEndian(header, 34, 16, 2);
                System.arraycopy("data".getBytes(), 0, header, 36, 4);
                putLittleEndian(header, 40, pcm.length, 4);
                out.write(header);
            }
            out.write(pcm);
        }
    }

    private static void putLittleEndian(byte[] b, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    /** The result XML for a take, or null when it holds no speech. */
    static String score(String text, List<Float> rms, String category) {
        int total = rms.size(), first = -1, last = -1;
        for (int i = 0; i < total; i++) {
            if (rms.get(i) >= VOICE) {
                if (first < 0) first = i;
                last = i;
            }
        }
        if (first < 0) return null;
        int beg = Math.max(0, first - 20), end = Math.min(total, last + 21), span = end - beg;
        List<String> words = new ArrayList<>();
        for (String w : (text == null ? "" : text).split("[^A-Za-z0-9']+")) if (!w.isEmpty()) words.add(w.toLowerCase(Locale.ROOT)); // ISE reports words in lower case
        // expected speaking time of a word, in frames: 150 ms plus 60 ms a letter
        double[] expected = new double[words.size()];
        double expectedSum = 0;
        for (int i = 0; i < expected.length; i++) expectedSum += expected[i] = 15 + 6 * words.get(i).length();
        double fit = expectedSum == 0 ? 1 : span / expectedSum;
        if (fit > 1) fit = 1 / fit;
        StringBuilder wordsXml = new StringBuilder();
        if (beg > 0) word(wordsXml, 0, beg, "sil", 0);
        double weighted = 0, done = 0;
        int from = beg;
        for (int i = 0; i < expected.length; i++) {
            done += expected[i];
            int to = i == expected.length - 1 ? end : beg + (int) Math.round(span * done / expectedSum);
            double s = spanScore(rms, from, Math.max(to, from + 1), fit);
            weighted += s * expected[i];
            word(wordsXml, from, to, words.get(i), s);
            from = to;
        }
        if (end < total) word(wordsXml, end, total, "sil", 0);
        double score = expected.length == 0 ? spanScore(rms, beg, end, fit) : weighted / expectedSum;
        String attrs = String.format(Locale.US, "beg_pos=\"%d\" end_pos=\"%d\" content=\"%s\" total_score=\"%.2f\" word_count=\"%d\"",
                beg, end, esc(text == null ? "" : text), score, words.size());
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result><" + category + " lan=\"en\"><rec_paper><read_chapter "
                + attrs + "><sentence index=\"0\" " + attrs + ">" + wordsXml + "</sentence></read_chapter></rec_paper></"
                + category + "></xml_result>";
    }

    /** 0..5: half for the share of voiced frames, 0.3 for the fit of the speaking time, 0.2 for loudness. */
    private static double spanScore(List<Float> rms, int from, int to, double fit) {
        int voiced = 0;
        double loud = 0;
        for (int i = from; i < Math.min(to, rms.size()); i++) {
            if (rms.get(i) >= VOICE) {
                voiced++;
                loud += rms.get(i);
            }
        }
        double level = voiced == 0 ? 0 : Math.min(1, loud / voiced / LOUD);
        return 5 * (0.5 * voiced / (to - from) + 0.3 * fit + 0.2 * level);
    }

    private static void word(StringBuilder sb, int beg, int end, String content, double score) {
        sb.append(String.format(Locale.US, "<word beg_pos=\"%d\" end_pos=\"%d\" content=\"%s\" total_score=\"%.2f\"/>",
                beg, end, esc(content), score));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
