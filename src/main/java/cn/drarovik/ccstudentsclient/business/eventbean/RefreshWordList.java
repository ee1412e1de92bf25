/*
 * Holds two ints, isWeitianjia and index. Both must be passed to the only constructor, and either
 * can be changed later through its setter.
 */
package cn.drarovik.ccstudentsclient.business.eventbean;

public class RefreshWordList {
    private int isWeitianjia;
    private int index;
    public RefreshWordList(int isWeitianjia, int index) {
        this.isWeitianjia=isWeitianjia;
        this.index=index;
    }

    public int getIsWeitianjia() {
        return isWeitianjia;
    }

    public void setIsWeitianjia(int isWeitianjia) {
        this.isWeitianjia = isWeitianjia;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
