/*
 * Serializable carrier for one media task submission, identified by class task, class, student
 * examination, user and task ids. The constructor fills those six fields and leaves topTen,
 * onTime, finishDate, teacherRate, taskName and isMultimedia null until their setters run. Every
 * getter and setter reads or writes its field without any check or conversion.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization can write all of them with no custom handling.
 */
public class MediaSubmitBean implements Serializable {
    private String classTaskId;
    private String classId;
    private String topTen;
    private String onTime;
    private String studentExaminationId;
    private String finishDate;
    private String teacherRate;
    private String taskName;
    private String isMultimedia;
    private String userName;
    private String userId;
    private String taskId;

    /**
     * The parameter order differs from the field order: taskId comes before userId, so swapping
     * those two arguments at a call site still compiles but stores each value in the other field.
     */
    public MediaSubmitBean(String classTaskId, String classId, String studentExaminationId, String userName, String taskId, String userId) {
        this.classTaskId = classTaskId;
        this.classId = classId;
        this.studentExaminationId = studentExaminationId;
        this.userName = userName;
        this.userId = userId;
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassTaskId() {
        return classTaskId;
    }

    public void setClassTaskId(String classTaskId) {
        this.classTaskId = classTaskId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTopTen() {
        return topTen;
    }

    public void setTopTen(String topTen) {
        this.topTen = topTen;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getStudentExaminationId() {
        return studentExaminationId;
    }

    public void setStudentExaminationId(String studentExaminationId) {
        this.studentExaminationId = studentExaminationId;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getTeacherRate() {
        return teacherRate;
    }

    public void setTeacherRate(String teacherRate) {
        this.teacherRate = teacherRate;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getIsMultimedia() {
        return isMultimedia;
    }

    public void setIsMultimedia(String isMultimedia) {
        this.isMultimedia = isMultimedia;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Replaces the task id given to the constructor; nothing links it to classTaskId, so the two
     * can be set independently.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
