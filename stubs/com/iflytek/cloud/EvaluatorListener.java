// Stand-in for iFlytek MSC's EvaluatorListener (the calls the SpeechEvaluator stand-in makes).
package com.iflytek.cloud;

public interface EvaluatorListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);
}
