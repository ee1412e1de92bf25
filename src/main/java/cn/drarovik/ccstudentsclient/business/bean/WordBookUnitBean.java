/*
 * Plain holder for one word-book unit: mark, sequence number, unit id and name as strings, plus an
 * int count.
 */
package cn.drarovik.ccstudentsclient.business.bean;

public class WordBookUnitBean {
    private String unitMark;
    private String seqNo;
    /**
     * The field and its accessors all use the spelling uintId, so code that reads or writes it
     * must use that spelling.
     */
    private String uintId;
    private String unitName;

    /**
     * An int, so it reads 0, not null, until it is set.
     */
    private int count;

    public String getUnitMark() {
        return unitMark;
    }

    public void setUnitMark(String unitMark) {
        this.unitMark = unitMark;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getUintId() {
        return uintId;
    }

    public void setUintId(String uintId) {
        this.uintId = uintId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
