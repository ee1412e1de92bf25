/*
 * Plain Serializable holder for a user's sharing data: identity fields, a statistics date, three
 * day and vocabulary counters, and school details. It has no logic beyond getters and setters.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class OralShareBean implements Serializable {
    /**
     * Raw string with no format check; the same holds for every String field here, each null until
     * set.
     */
    private String headKey;
    private String userId;
    private String userName;
    /**
     * The date is kept as text, and parsing is left to callers.
     */
    private String statisticsDate;
    /**
     * The three counters are primitive ints, so an unset counter reads 0, not null, and cannot be
     * told apart from a real zero.
     */
    private int dayNum;
    private int totalVocabularyNum;
    private int todayVocabularyNum;
    /**
     * The four school fields are independent strings; nothing here requires them to be set
     * together.
     */
    private String schoolName;
    private String schoolSlogan;
    private String schoolLogo;
    private String schoolAddress;

    public String getStatisticsDate() {
        return statisticsDate;
    }

    public void setStatisticsDate(String statisticsDate) {
        this.statisticsDate = statisticsDate;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getTotalVocabularyNum() {
        return totalVocabularyNum;
    }

    public void setTotalVocabularyNum(int totalVocabularyNum) {
        this.totalVocabularyNum = totalVocabularyNum;
    }

    public int getTodayVocabularyNum() {
        return todayVocabularyNum;
    }

    public void setTodayVocabularyNum(int todayVocabularyNum) {
        this.todayVocabularyNum = todayVocabularyNum;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
    public String getSchoolSlogan() {
        return schoolSlogan;
    }

    public void setSchoolSlogan(String schoolSlogan) {
        this.schoolSlogan = schoolSlogan;
    }
    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }
}
