// Stand-in for the in-house iFlytek ISE wrapper EvaluateUtils (called members only): drives the SpeechEvaluator
// stand-in with the builder's settings, records each take to <external files>/msc/<mName>.<format> (mPath), and
// hands MEvaluatorListener, on the main thread, the result XML parsed into ise.result.Data (null if unreadable)
// or the SpeechError.
package com.iflytek;

import android.content.Context;
import android.util.Xml;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.ise.result.Data;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;

public class EvaluateUtils {
    private final Context context;
    private final String format;
    private final MEvaluatorListener listener;
    private final SpeechEvaluator evaluator;
    private String mName = String.valueOf(System.currentTimeMillis());
    private String mRecordText = "";
    private String mPath = "";

    public abstract static class MEvaluatorListener {
        public abstract void onSpeechResult(Data result);

        public abstract void onSpeechError(SpeechError error);

        public void onSpeechBegin() {}

        public void onSpeechEnd() {}

        public void onVolChanged(int volume, byte[] data) {}
    }

    public static class Builder {
        private final Context context;
        private Language language = Language.ENGLISH;
        private Category category = Category.SENTENCE;
        private Format format = Format.WAV;
        private int frontTime = 5000, backTime = 1800, speechOutTime = -1;
        private MEvaluatorListener listener;

        public Builder(Context context) { this.context = context; }

        public Builder setLanguage(Language language) { this.language = language; return this; }

        public Builder setCategory(Category category) { this.category = category; return this; }

        public Builder setFrontTime(int ms) { frontTime = ms; return this; }

        public Builder setBackTime(int ms) { backTime = ms; return this; }

        public Builder setSpeechOutTime(int ms) { speechOutTime = ms; return this; }

        public Builder setAudioFormat(Format format) { this.format = format; return this; }

        public Builder setEvaluatorListener(MEvaluatorListener listener) { this.listener = listener; return this; }

        public EvaluateUtils build() { return new EvaluateUtils(this); }
    }

    private EvaluateUtils(Builder b) {
        context = b.context;
        format = b.format.value;
        listener = b.listener;
        evaluator = SpeechEvaluator.createEvaluator(context, null);
        evaluator.setParameter("language", b.language.value);
        evaluator.setParameter("category", b.category.value);
        evaluator.setParameter("vad_bos", String.valueOf(b.frontTime));
        evaluator.setParameter("vad_eos", String.valueOf(b.backTime));
        evaluator.setParameter("speech_timeout", String.valueOf(b.speechOutTime));
        evaluator.setParameter("audio_format", format);
    }

    public String getMName() { return mName; }

    public void setMName(String name) { mName = name; }

    public String getMRecordText() { return mRecordText; }

    public void setMRecordText(String text) { mRecordText = text; }

    /** The file of the latest take. */
    public String getMPath() { return mPath; }

    public void startRecord() {
        File dir = context.getExternalFilesDir("msc");
        if (dir == null) dir = new File(context.getFilesDir(), "msc");
        dir.mkdirs();
        mPath = new File(dir, mName + "." + format).getAbsolutePath();
        evaluator.setParameter("ise_audio_path", mPath);
        evaluator.startEvaluating(mRecordText, null, listener == null ? null : new EvaluatorListener() {
            @Override public void onVolumeChanged(int volume, byte[] data) { listener.onVolChanged(volume, data); }

            @Override public void onBeginOfSpeech() { listener.onSpeechBegin(); }

            @Override public void onEndOfSpeech() { listener.onSpeechEnd(); }

            @Override public void onResult(EvaluatorResult result, boolean isLast) {
                if (isLast) listener.onSpeechResult(parse(result.getResultString()));
            }

            @Override public void onError(SpeechError error) { listener.onSpeechError(error); }
        });
    }

    /** Ends the take; the result follows. */
    public void stopRecord() {
        evaluator.stopEvaluating();
    }

    public void release() {
        evaluator.cancel();
    }

    private static Data parse(String xml) {
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            Result chapter = null;
            Result.Sentence sentence = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) continue;
                if ("read_chapter".equals(p.getName())) {
                    chapter = fill(new Result(), p);
                } else if ("sentence".equals(p.getName()) && chapter != null) {
                    chapter.sentence.add(sentence = fill(new Result.Sentence(), p));
                } else if ("word".equals(p.getName()) && sentence != null) {
                    sentence.word.add(fill(new Word(), p));
                }
            }
            return chapter == null ? null : new Data(chapter);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T extends Word> T fill(T w, XmlPullParser p) {
        w.beg_pos = Integer.parseInt(p.getAttributeValue(null, "beg_pos"));
        w.end_pos = Integer.parseInt(p.getAttributeValue(null, "end_pos"));
        w.total_score = Float.parseFloat(p.getAttributeValue(null, "total_score"));
        w.content = p.getAttributeValue(null, "content");
        return w;
    }
}
