/*
 * Describes one follow-reading audio clip: a key, a duration, an area id and three int scores, all
 * plain fields with no checks. It is Serializable, and UnitFollowReadingPageDTO keeps a list of
 * these.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class UnitFollowReadingAudioDTO implements Serializable {

    private String audioKey;
    private int duration;
    private String areaId;
    /**
     * All three scores default to 0 when unset. Nothing here bounds them or relates accurate and
     * fluent to full.
     */
    private int accurateScore;
    private int fluentScore;
    private int fullScore;

    public String getAudioKey() {
        return audioKey;
    }

    public void setAudioKey(String audioKey) {
        this.audioKey = audioKey;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getAccurateScore() {
        return accurateScore;
    }

    public void setAccurateScore(int accurateScore) {
        this.accurateScore = accurateScore;
    }

    public int getFluentScore() {
        return fluentScore;
    }

    public void setFluentScore(int fluentScore) {
        this.fluentScore = fluentScore;
    }

    public int getFullScore() {
        return fullScore;
    }

    public void setFullScore(int fullScore) {
        this.fullScore = fullScore;
    }
}
