/*
 * Every field, including counts, percentages and 0/1 flags, is kept as a String with a plain
 * getter and setter, so any conversion is left to callers.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

/**
 * 绘本列表实体类
 */

public class PictureBookBean implements Serializable {
    private String ebookName;
    private String ebookId;
    private String ebookType;
    /**
     * isSchoolBook and ebookType are further string fields, stored and returned unchanged.
     */
    private String isSchoolBook;
    private String img;
    /**
     * Progress arrives as text, so callers must parse it before comparing or computing;
     * Integer.parseInt throws on null or non-numeric values.
     */
    private String finishPercent;
    private String finishUnitCount;
    private String unitNum;  //单元

    private String descrip ; //简介

    /**
     * The 0/1 flags are strings, so tests must use string equality such as "1".equals(nowStuding),
     * which also returns false when the field is null.
     */
    private String nowStuding ; //当前绘本 0；否；1是

    private String isRead; //是否跟读完成  0；否；1是
    private String isListen ; //是否听力完成  0；否；1是

    /**
     * A count kept as text like unitNum; null means it was never set.
     */
    private String sentenceNum;  //单元句子

    public String getEbookName() {
        return ebookName;
    }

    public void setEbookName(String ebookName) {
        this.ebookName = ebookName;
    }

    public String getEbookId() {
        return ebookId;
    }

    public void setEbookId(String ebookId) {
        this.ebookId = ebookId;
    }

    public String getEbookType() {
        return ebookType;
    }

    public void setEbookType(String ebookType) {
        this.ebookType = ebookType;
    }

    public String getIsSchoolBook() {
        return isSchoolBook;
    }

    public void setIsSchoolBook(String isSchoolBook) {
        this.isSchoolBook = isSchoolBook;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }

    public String getFinishPercent() {
        return finishPercent;
    }

    public void setFinishPercent(String finishPercent) {
        this.finishPercent = finishPercent;
    }

    public String getFinishUnitCount() {
        return finishUnitCount;
    }

    public void setFinishUnitCount(String finishUnitCount) {
        this.finishUnitCount = finishUnitCount;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getNowStuding() {
        return nowStuding;
    }

    public void setNowStuding(String nowStuding) {
        this.nowStuding = nowStuding;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsListen() {
        return isListen;
    }

    public void setIsListen(String isListen) {
        this.isListen = isListen;
    }

    public String getSentenceNum() {
        return sentenceNum;
    }

    public void setSentenceNum(String sentenceNum) {
        this.sentenceNum = sentenceNum;
    }
}
