/*
 * Serializable holder for one follow-reading id, which stays null until setFollowReadingId is
 * called and is returned unchanged.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

/**
 * 我的跟读记录
 */
public class MyFollowReadingBean implements Serializable {

    /**
     * followReadingId:跟读Id
     */
    private String followReadingId;

    public String getFollowReadingId() {
        return followReadingId;
    }

    public void setFollowReadingId(String followReadingId) {
        this.followReadingId = followReadingId;
    }
}
