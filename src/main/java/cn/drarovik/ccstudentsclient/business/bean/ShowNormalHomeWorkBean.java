/*
 * Holds the result view of one homework task: identifiers, counts, scores and times, a teacher
 * rating with audio clips, an attendance list, an error-question list and known items. Unlike the
 * other beans it is not Serializable. Its nested types are static, so they can be created without
 * an outer instance. Apart from the Attendance constructor, every member is a plain getter or
 * setter with no checks.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

public class ShowNormalHomeWorkBean {

  private String classId;
  private String classTaskId;
  /**
   * The int counters and scores default to 0, so an unset value cannot be told apart from a real
   * zero; String fields default to null.
   */
  private int errorQuestionCount;
  private int finishCount;
  private String finishDate;
  private int highScore;
  /**
   * isMultimedia, onTime and topTen are strings rather than booleans, so compare them as text.
   */
  private String isMultimedia;
  private int knowCount;
  private int minTime;
  private int newMinTime;
  private int newscore;
  private String onTime;
  private String studentExaminationId;
  private String taskId;
  /**
   * Null until set, so callers reading the rating or its audio must check it first.
   */
  private TeacherRateBean teacherRate;
  private String topTen;
  private String userName;
  private List<Attendance> attendanceList;
  /**
   * Despite its name, this list holds ErrorQuestion objects, not id strings.
   */
  private List<ErrorQuestion> questionIdList;
  /**
   * knowList and knowCount are set separately; nothing here keeps the count equal to the list
   * size.
   */
  private List<String> knowList;
  private String taskName;

  /**
   * The setter stores the caller's list itself, so later changes to that list show through
   * getAttendanceList.
   */
  public void setAttendanceList(List<Attendance> attendanceList) {
    this.attendanceList = attendanceList;
  }
  public List<Attendance> getAttendanceList() {
    return attendanceList;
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


  public TeacherRateBean getTeacherRate() {
    return teacherRate;
  }

  public void setTeacherRate(TeacherRateBean teacherRate) {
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

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public int getFinishCount() {
    return finishCount;
  }

  public void setFinishCount(int finishCount) {
    this.finishCount = finishCount;
  }

  public int getErrorQuestionCount() {
    return errorQuestionCount;
  }

  public void setErrorQuestionCount(int errorQuestionCount) {
    this.errorQuestionCount = errorQuestionCount;
  }


  public int getNewscore() {
    return newscore;
  }

  public void setNewscore(int newscore) {
    this.newscore = newscore;
  }

  public int getKnowCount() {
    return knowCount;
  }

  public void setKnowCount(int knowCount) {
    this.knowCount = knowCount;
  }

  public int getHighScore() {
    return highScore;
  }

  public void setHighScore(int highScore) {
    this.highScore = highScore;
  }

  public int getNewMinTime() {
    return newMinTime;
  }

  public void setNewMinTime(int newMinTime) {
    this.newMinTime = newMinTime;
  }

  public int getMinTime() {
    return minTime;
  }

  public void setMinTime(int minTime) {
    this.minTime = minTime;
  }

  public List<ErrorQuestion> getQuestionIdList() {
    return questionIdList;
  }

  public void setQuestionIdList(List<ErrorQuestion> questionIdList) {
    this.questionIdList = questionIdList;
  }


  public List<String> getKnowList() {
    return knowList;
  }

  public void setKnowList(List<String> knowList) {
    this.knowList = knowList;
  }


  /**
   * Static, so it can be built on its own; rate and comment are free strings with no range check.
   */
  public static class TeacherRateBean {

    private String commentId;
    private String rate;
    private String comment;
    /**
     * Audio clips attached to the rating; null until set.
     */
    private List<AudioListBean> audioList;

    public String getCommentId() {
      return commentId;
    }

    public void setCommentId(String commentId) {
      this.commentId = commentId;
    }

    public String getRate() {
      return rate;
    }

    public void setRate(String rate) {
      this.rate = rate;
    }

    public String getComment() {
      return comment;
    }

    public void setComment(String comment) {
      this.comment = comment;
    }

    public List<AudioListBean> getAudioList() {
      return audioList;
    }

    public void setAudioList(List<AudioListBean> audioList) {
      this.audioList = audioList;
    }

    /**
     * Holds one clip as a key, a name and a duration. The duration is kept as text, so callers
     * parse it before doing arithmetic.
     */
    public static class AudioListBean {

      private String audioKey;
      private String audioName;
      private String duration;

      public String getAudioName() {
        return audioName;
      }

      public void setAudioName(String audioName) {
        this.audioName = audioName;
      }

      public String getAudioKey() {
        return audioKey;
      }

      public void setAudioKey(String audioKey) {
        this.audioKey = audioKey;
      }

      public String getDuration() {
        return duration;
      }

      public void setDuration(String duration) {
        this.duration = duration;
      }
    }
  }

  public static class Attendance{

    /**
     * The field is spelled studentIdId, and its accessors follow that spelling.
     */
    private String studentIdId;
    private String studentName;
    private String createDate;

    /**
     * This is the only constructor, so the class has no no-argument constructor. It sets only
     * studentName, leaving studentIdId and createDate null until their setters run.
     */
    public Attendance(String name) {
      this.studentName = name;
    }

    public String getStudentIdId() {
      return studentIdId;
    }

    public void setStudentIdId(String studentIdId) {
      this.studentIdId = studentIdId;
    }

    public String getStudentName() {
      return studentName;
    }

    public void setStudentName(String studentName) {
      this.studentName = studentName;
    }

    public String getCreateDate() {
      return createDate;
    }

    public void setCreateDate(String createDate) {
      this.createDate = createDate;
    }
  }

}
