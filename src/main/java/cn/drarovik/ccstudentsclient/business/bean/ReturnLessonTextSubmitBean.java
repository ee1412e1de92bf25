package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

/**
 * One passage (or word) read aloud in an oral homework, posted when its recording is done: the
 * passage (resourceId), the local file (audioUrl, cleared once uploaded), its upload key, length in
 * seconds and the scores of the reading (0..100; isRight 1 for a word read right). TextScore is a
 * scored span of the passage's text (a weak word, end inclusive).
 */
public class ReturnLessonTextSubmitBean {
    private String resourceId;
    private String audioKey;
    private String audioUrl;
    private int duration;
    private int score, pronScore, integrityScore, fluencyScore, isRight;
    private List<TextScore> textScoreList;

    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getAudioKey() { return audioKey; }
    public void setAudioKey(String audioKey) { this.audioKey = audioKey; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public int getPronScore() { return pronScore; }
    public void setPronScore(int pronScore) { this.pronScore = pronScore; }
    public int getIntegrityScore() { return integrityScore; }
    public void setIntegrityScore(int integrityScore) { this.integrityScore = integrityScore; }
    public int getFluencyScore() { return fluencyScore; }
    public void setFluencyScore(int fluencyScore) { this.fluencyScore = fluencyScore; }
    public int getIsRight() { return isRight; }
    public void setIsRight(int isRight) { this.isRight = isRight; }
    public List<TextScore> getTextScoreList() { return textScoreList; }
    public void setTextScoreList(List<TextScore> textScoreList) { this.textScoreList = textScoreList; }

    public static class TextScore {
        private int beginindex;
        private int endindex;

        public TextScore() {}

        public TextScore(int beginindex, int endindex) {
            this.beginindex = beginindex;
            this.endindex = endindex;
        }

        public int getBeginindex() { return beginindex; }
        public void setBeginindex(int beginindex) { this.beginindex = beginindex; }
        public int getEndindex() { return endindex; }
        public void setEndindex(int endindex) { this.endindex = endindex; }
    }
}
