/*
 * Three integer error counters, for added, today's and total errors, with plain getters and
 * setters; each reads 0 until set, and nothing checks that the today or added count stays within
 * the total.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class ErrorMainBean implements Serializable {

    private int addErrorCount;
    private int todayErrorCount;
    private int totalErrorCount;

    public int getAddErrorCount() {
        return addErrorCount;
    }

    public void setAddErrorCount(int addErrorCount) {
        this.addErrorCount = addErrorCount;
    }

    public int getTodayErrorCount() {
        return todayErrorCount;
    }

    public void setTodayErrorCount(int todayErrorCount) {
        this.todayErrorCount = todayErrorCount;
    }

    public int getTotalErrorCount() {
        return totalErrorCount;
    }

    public void setTotalErrorCount(int totalErrorCount) {
        this.totalErrorCount = totalErrorCount;
    }
}
