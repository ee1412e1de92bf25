/*
 * Serializable holder pairing stage progress values (next stage id, box flag, reward count and a
 * correctness figure) with a list of words to reinforce, each exposed through a plain getter and
 * setter.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 单元关卡实体类
 */

public class SaveStagePracticeBean implements Serializable {


    private String nextStageId; //下一关

    private int isOpenBox; //是否开箱子:0.不开 1.开

    private int reward; //奖励航海者数量

    /**
     * Stored as a double with no range check, so callers must not assume it is clamped.
     */
    private double correctPercentage;  //正确百分之

    /**
     * Reuses the inner class NewWordBean.NewWord, so each element is tied to an enclosing
     * NewWordBean instance.
     */
    private List<NewWordBean.NewWord> improveVocabularyList ; //单词巩固



    public String getNextStageId() {
        return nextStageId;
    }

    public void setNextStageId(String nextStageId) {
        this.nextStageId = nextStageId;
    }

    public int getIsOpenBox() {
        return isOpenBox;
    }

    public void setIsOpenBox(int isOpenBox) {
        this.isOpenBox = isOpenBox;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public double getCorrectPercentage() {
        return correctPercentage;
    }

    public void setCorrectPercentage(double correctPercentage) {
        this.correctPercentage = correctPercentage;
    }

    public List<NewWordBean.NewWord> getImproveVocabularyList() {
        return improveVocabularyList;
    }

    public void setImproveVocabularyList(List<NewWordBean.NewWord> improveVocabularyList) {
        this.improveVocabularyList = improveVocabularyList;
    }
}
