/*
 * Plain data holder for a user's challenge summary: a user name, a head key and a win-scale string
 * at the top level, plus two lists of ChallengeUserBean entries. Each entry holds ids, timestamps
 * kept as strings, two integer scores and a day count. Both classes have only getters and setters
 * with no checks, so any value, including null, is stored as given.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes the two lists as they are, so the bean serializes only when
 * the runtime List and every entry in it are serializable; the nested entry class is declared
 * Serializable for that reason.
 */
public class ChallengeBean implements Serializable {

    private String userName;
    private String headKey;
    /**
     * The win scale is kept as text, not a number, so no parsing or range check happens here.
     */
    private String winScale;
    private List<ChallengeUserBean> challengeList;
    private List<ChallengeUserBean> acceptList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadKey() {
        return headKey;
    }

    public void setHeadKey(String headKey) {
        this.headKey = headKey;
    }

    public String getWinScale() {
        return winScale;
    }

    public void setWinScale(String winScale) {
        this.winScale = winScale;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this bean; it is null until a setter runs.
     */
    public List<ChallengeUserBean> getChallengeList() {
        return challengeList;
    }

    public void setChallengeList(List<ChallengeUserBean> challengeList) {
        this.challengeList = challengeList;
    }

    public List<ChallengeUserBean> getAcceptList() {
        return acceptList;
    }

    public void setAcceptList(List<ChallengeUserBean> acceptList) {
        this.acceptList = acceptList;
    }

    /**
     * One challenge record, as held in either list; the fields are not checked against each other,
     * so scores, state and dates need not agree.
     */
    public static class ChallengeUserBean implements Serializable {
        private String classId;
        private String bookId;
        private String taskId;
        private int clue;
        private String challengeId;
        private String endTime;
        private String updateTime;
        private String createTime;
        /**
         * The int fields clue, myScore, otherScore and daysBetween read 0 until set, which cannot
         * be told apart from a real zero.
         */
        private int myScore;
        private int otherScore;
        private String userName;
        /**
         * Spelled headkey in lower case, unlike headKey on the outer class, so the getter and
         * setter names differ too, and anything matching by property name sees two different
         * names.
         */
        private String headkey;
        private String state;
        private String challenge;
        private int daysBetween;
        private String win;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getClue() {
            return clue;
        }

        public void setClue(int clue) {
            this.clue = clue;
        }

        public String getChallengeId() {
            return challengeId;
        }

        public void setChallengeId(String challengeId) {
            this.challengeId = challengeId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMyScore() {
            return myScore;
        }

        public void setMyScore(int myScore) {
            this.myScore = myScore;
        }

        public int getOtherScore() {
            return otherScore;
        }

        public void setOtherScore(int otherScore) {
            this.otherScore = otherScore;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadkey() {
            return headkey;
        }

        public void setHeadkey(String headkey) {
            this.headkey = headkey;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getChallenge() {
            return challenge;
        }

        public void setChallenge(String challenge) {
            this.challenge = challenge;
        }

        public int getDaysBetween() {
            return daysBetween;
        }

        public void setDaysBetween(int daysBetween) {
            this.daysBetween = daysBetween;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }
    }
}
