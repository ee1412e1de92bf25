/*
 * Describes one knowledge point: its id, name, integer level, parse text, a video string and two
 * marker strings. It also holds a list of ClassVideoListBean entries, each tying a question id to
 * a video.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable along with its nested entry class, so the whole object, list included, can go
 * through Java serialization as long as the runtime list type is serializable too.
 */
public class KnowLedgeBean implements Serializable {

    private String knowledgepointId;
    private String kpName;
    /**
     * kpLevel is an int with no range check, and it reads 0 when unset.
     */
    private int kpLevel;
    private String kpParse;
    private String video;
    /**
     * isHaveQuestion and isHaveAdd are strings rather than booleans, so any check must compare
     * text, and an unset one is null.
     */
    private String isHaveQuestion;
    private String isHaveAdd;
    private List<ClassVideoListBean> classVideoList;

    public String getKnowledgepointId() {
        return knowledgepointId;
    }

    public void setKnowledgepointId(String knowledgepointId) {
        this.knowledgepointId = knowledgepointId;
    }

    public String getKpName() {
        return kpName;
    }

    public void setKpName(String kpName) {
        this.kpName = kpName;
    }

    public int getKpLevel() {
        return kpLevel;
    }

    public void setKpLevel(int kpLevel) {
        this.kpLevel = kpLevel;
    }

    public String getKpParse() {
        return kpParse;
    }

    public void setKpParse(String kpParse) {
        this.kpParse = kpParse;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getIsHaveQuestion() {
        return isHaveQuestion;
    }

    public void setIsHaveQuestion(String isHaveQuestion) {
        this.isHaveQuestion = isHaveQuestion;
    }

    public String getIsHaveAdd() {
        return isHaveAdd;
    }

    public void setIsHaveAdd(String isHaveAdd) {
        this.isHaveAdd = isHaveAdd;
    }

    /**
     * Returns the stored list, not a copy; it is null until set.
     */
    public List<ClassVideoListBean> getClassVideoList() {
        return classVideoList;
    }

    public void setClassVideoList(List<ClassVideoListBean> classVideoList) {
        this.classVideoList = classVideoList;
    }

    /**
     * Each entry has its own video string, separate from the point's video field above.
     */
    public static class ClassVideoListBean implements Serializable {

        private String knowledgepointQuestionId;
        private String questionId;
        private String video;

        public String getKnowledgepointQuestionId() {
            return knowledgepointQuestionId;
        }

        public void setKnowledgepointQuestionId(String knowledgepointQuestionId) {
            this.knowledgepointQuestionId = knowledgepointQuestionId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
