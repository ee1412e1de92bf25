/*
 * Holds a bigIndex and smallIndex pair with an optional state. Note the parameter order: bigIndex
 * comes before smallIndex in both constructors.
 */
package cn.drarovik.ccstudentsclient.business.eventbean;

public class SubmitFillEvent {
    private int bigIndex;
    private int smallIndex;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int state;

    public SubmitFillEvent(int bigIndex, int smallIndex) {
        this.bigIndex = bigIndex;
        this.smallIndex = smallIndex;
    }

    public SubmitFillEvent(int bigIndex, int smallIndex, int state) {
        this.bigIndex = bigIndex;
        this.smallIndex = smallIndex;
        this.state = state;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public int getSmallIndex() {
        return smallIndex;
    }

    public void setSmallIndex(int smallIndex) {
        this.smallIndex = smallIndex;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
