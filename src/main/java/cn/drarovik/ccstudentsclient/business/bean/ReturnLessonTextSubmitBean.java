package cn.drarovik.ccstudentsclient.business.bean;

/**
 * One passage read aloud in an oral homework, posted when its recording is done: the passage
 * (resourceId), the local file (audioUrl, cleared once uploaded), its upload key and length in
 * seconds. TextScore is a scored span of the passage's text.
 */
public class ReturnLessonTextSubmitBean {
    private String resourceId;
    private String audioKey;
    private String audioUrl;
    private int duration;

    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getAudioKey() { return audioKey; }
    public void setAudioKey(String audioKey) { this.audioKey = audioKey; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    public static class TextScore {
        private int beginindex;
        private int endindex;

        public int getBeginindex() { return beginindex; }
        public void setBeginindex(int beginindex) { this.beginindex = beginindex; }
        public int getEndindex() { return endindex; }
        public void setEndindex(int endindex) { this.endindex = endindex; }
    }
}
