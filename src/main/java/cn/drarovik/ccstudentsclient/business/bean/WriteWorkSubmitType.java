/*
 * Holds three string flags for a written-work submission: finish state, paper submission and
 * online submission. The accessors store them unchanged.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class WriteWorkSubmitType implements Serializable {
    /**
     * No accessor converts or checks the values, so callers decide what each string means.
     */
    private String finishState;
    private String isPaperSubmit;
    private String isOnlineSubmit;

    public String getFinishState() {
        return finishState;
    }

    public void setFinishState(String finishState) {
        this.finishState = finishState;
    }

    public String getIsPaperSubmit() {
        return isPaperSubmit;
    }

    public void setIsPaperSubmit(String isPaperSubmit) {
        this.isPaperSubmit = isPaperSubmit;
    }

    public String getIsOnlineSubmit() {
        return isOnlineSubmit;
    }

    public void setIsOnlineSubmit(String isOnlineSubmit) {
        this.isOnlineSubmit = isOnlineSubmit;
    }
}
