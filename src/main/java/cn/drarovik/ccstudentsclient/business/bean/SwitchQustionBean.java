/*
 * Records one question's position by big and small index, whether it is a big question, an int
 * name and an int result. Four constructors each fill a different subset of these fields.
 */
package cn.drarovik.ccstudentsclient.business.bean;

public class SwitchQustionBean {
    private boolean isBigQuestion;
    /**
     * Only isRight has the initializer, so any constructor that leaves them unset gives name 0 and
     * isRight -1.
     */
    private int name, isRight = -1;
    private int bigIndex, smallIndex;

    public SwitchQustionBean(int bigIndex, int smallIndex, int isRight, boolean isBigQuestion) {
        this.bigIndex = bigIndex;
        this.smallIndex = smallIndex;
        this.isBigQuestion = isBigQuestion;
        this.isRight = isRight;
    }

    /**
     * Differs from the first constructor only in parameter order, (int, int, boolean, int) against
     * (int, int, int, boolean). Here the last int is name, so new SwitchQustionBean(2, 3, false,
     * 5) sets name to 5 and keeps isRight at -1.
     */
    public SwitchQustionBean(int bigIndex, int smallIndex, boolean isBigQuestion, int name) {
        this.bigIndex = bigIndex;
        this.smallIndex = smallIndex;
        this.isBigQuestion = isBigQuestion;
        this.name = name;
    }
    public SwitchQustionBean(int bigIndex, int smallIndex, boolean isBigQuestion, int name, int isRight) {
        this.bigIndex = bigIndex;
        this.smallIndex = smallIndex;
        this.isBigQuestion = isBigQuestion;
        this.name = name;
        this.isRight = isRight;
    }
    /**
     * Leaves bigIndex and smallIndex at 0 and isBigQuestion false.
     */
    public SwitchQustionBean(int name, int isRight) {
        this.name = name;
        this.isRight = isRight;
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

    public boolean isBigQuestion() {
        return isBigQuestion;
    }

    public void setBigQuestion(boolean bigQuestion) {
        isBigQuestion = bigQuestion;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }
}
