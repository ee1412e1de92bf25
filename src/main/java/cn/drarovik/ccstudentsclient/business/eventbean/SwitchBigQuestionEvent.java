/*
 * Holds smallIndex, bigIndex and skipIndex. Unlike SubmitFillEvent, the constructors take
 * smallIndex before bigIndex, so arguments passed in the wrong order are silently swapped.
 */
package cn.drarovik.ccstudentsclient.business.eventbean;

public class SwitchBigQuestionEvent {
    int smallIndex = 0;
    int bigIndex = 0;
    /**
     * Defaults to -1 when the two-argument constructor is used. Field initializers run before the
     * constructor body, so the three-argument form replaces the -1 with the value passed in.
     */
    int skipIndex = -1;

    public SwitchBigQuestionEvent(int smallIndex, int bigIndex) {
        this.smallIndex = smallIndex;
        this.bigIndex = bigIndex;
    }

    public SwitchBigQuestionEvent(int smallIndex, int bigIndex, int skipIndex) {
        this.smallIndex = smallIndex;
        this.bigIndex = bigIndex;
        this.skipIndex = skipIndex;
    }

    public int getSkipIndex() {
        return skipIndex;
    }

    public void setSkipIndex(int skipIndex) {
        this.skipIndex = skipIndex;
    }

    public int getSmallIndex() {
        return smallIndex;
    }

    public void setSmallIndex(int smallIndex) {
        this.smallIndex = smallIndex;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }
}
