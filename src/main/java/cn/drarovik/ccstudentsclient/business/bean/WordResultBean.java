/*
 * Records one question's result, storing the boolean isCorrect as "1" or "0".
 */
package cn.drarovik.ccstudentsclient.business.bean;

/**
 * 每题结果
 */
public class WordResultBean {
    private String questionId;
    private String isCorrect;

    public WordResultBean(String questionId, boolean isCorrect){
        this.questionId = questionId;
        this.isCorrect = isCorrect?"1":"0";
    }
}
