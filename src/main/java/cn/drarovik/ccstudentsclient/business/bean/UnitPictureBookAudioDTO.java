/*
 * Describes one picture-book audio clip by key, int duration and area id. It is Serializable and
 * shares the follow-reading clip's first three fields but has no scores.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class UnitPictureBookAudioDTO implements Serializable {

    private String audioKey;
    private int duration;
    private String areaId;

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
}
