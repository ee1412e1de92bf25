package cn.drarovik.ccstudentsclient.business.bean;

/**
 * One answered question sent with a submit (RequestBody.commitList); isCorrect is "1" or "0".
 * Java, since the Kotlin callers use both isCorrect and setIsCorrect().
 */
public class NextQuestionRequestBean {
    private String examinationQuestionId;
    private String myAnswer;
    private String isCorrect;

    public String getExaminationQuestionId() { return examinationQuestionId; }
    public void setExaminationQuestionId(String examinationQuestionId) { this.examinationQuestionId = examinationQuestionId; }
    public String getMyAnswer() { return myAnswer; }
    public void setMyAnswer(String myAnswer) { this.myAnswer = myAnswer; }
    public String getIsCorrect() { return isCorrect; }
    public void setIsCorrect(String isCorrect) { this.isCorrect = isCorrect; }
}
