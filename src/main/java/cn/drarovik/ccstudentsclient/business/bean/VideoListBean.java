package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A video of a word (its name and audio), kept with the searched words in ObjectBox.
 */
@Entity
public class VideoListBean implements Serializable {
    @Id
    public long id;
    private String name;
    private String audio;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
