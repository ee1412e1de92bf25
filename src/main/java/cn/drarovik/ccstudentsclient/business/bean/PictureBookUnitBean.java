/*
 * Describes one unit row of a picture book for a multi-type list adapter. The string fields carry
 * the unit's data and its 0/1 flags, while position, set by the caller, decides which item type
 * the adapter uses.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 绘本单元列表实体类
 */

public class PictureBookUnitBean implements Serializable, MultiItemEntity {

    private String seqNo;

    private String pageNum; // 页数范围

    private String img;
    private String isStudying;  //是否加入0；否，1是
    private String isUnlock;  //是否解锁0；否，1是
    private String ebookUnitName;
    private String ebookUnitId;

    /**
     * Not part of the unit data; setPosition must be called before the adapter asks for the item
     * type, otherwise the position stays 0.
     */
    private int position;

    public String getEbookUnitId() {
        return ebookUnitId;
    }

    public void setEbookUnitId(String ebookUnitId) {
        this.ebookUnitId = ebookUnitId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEbookUnitName() {
        return ebookUnitName;
    }

    public void setEbookUnitName(String ebookUnitName) {
        this.ebookUnitName = ebookUnitName;
    }

    public String getIsStudying() {
        return isStudying;
    }

    public void setIsStudying(String isStudying) {
        this.isStudying = isStudying;
    }

    public String getIsUnlock() {
        return isUnlock;
    }

    public void setIsUnlock(String isUnlock) {
        this.isUnlock = isUnlock;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Cycles through six item types: position 7 gives 1, and 12 gives 0. A negative position gives
     * a negative type, since Java's % keeps the sign of the dividend.
     */
    @Override
    public int getItemType() {
        return position % 6;
    }
}
