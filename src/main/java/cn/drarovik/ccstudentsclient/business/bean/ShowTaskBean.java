/*
 * Carries the data of one shown task as plain mutable fields: ids, dates and flags held as text,
 * video and text maps, attendance, image and audio lists, and a teacher's rating. No method
 * checks, parses or copies anything. Each getter hands back the stored reference and each setter
 * replaces it. Two nested types hold the parts: Attendance for each attendee and TeacherRateBean
 * for the rating.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import cn.drarovik.ccstudentsclient.business.zx.ImgAudioResponse;


import java.util.List;
import java.util.Map;

public class ShowTaskBean {

    private String studentExaminationId;
    private String finishDate;
    private String onTime;
    private String classTaskId;
    private String taskId;
    private String topTen;
    /**
     * Keys and values of both maps are stored as given. Nothing here reads them or fixes which
     * keys appear.
     */
    private Map<String, String> video;
    private Map<String, String> text;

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

    /**
     * Declared below its getter and setter, which is allowed in Java.
     */
    private String classId;
    /**
     * Held as text, so callers compare the string itself. No boolean is derived here.
     */
    private String isMultimedia;
    private String userName;


    /**
     * Any of these lists may stay null until its setter runs, since no field gets a default.
     */
    private List<Attendance> attendanceList;
    /**
     * Image and audio entries share the type ImgAudioResponse. Here, only the list an item sits in
     * tells the two apart.
     */
    private List<ImgAudioResponse> imageList;
    private List<ImgAudioResponse> audioList;
    private TeacherRateBean teacherRate;
    private String taskName;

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


    /**
     * Returns the same map that was set, so changes made through it show in this bean.
     */
    public Map<String, String> getVideo() {
        return video;
    }

    public List<Attendance> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<Attendance> attendanceList) {
        this.attendanceList = attendanceList;
    }

    public List<ImgAudioResponse> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImgAudioResponse> imageList) {
        this.imageList = imageList;
    }

    public List<ImgAudioResponse> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<ImgAudioResponse> audioList) {
        this.audioList = audioList;
    }

    public void setVideo(Map<String, String> video) {
        this.video = video;
    }

    public Map<String, String> getText() {
        return text;
    }

    public void setText(Map<String, String> text) {
        this.text = text;
    }


    /**
     * Holds one attendee. Apart from the constructor's argument, every field starts null.
     */
    public static class Attendance {
        private String studentIdId;
        private String studentName;
        private String createDate;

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

        /**
         * This is the only constructor, so every Attendance must be built with a name and there is
         * no no-argument form. For example, new Attendance("x") leaves studentIdId and createDate
         * null until they are set.
         */
        public Attendance(String studentName) {
            this.studentName = studentName;
        }
    }

    /**
     * The rate is held as text, and nothing here checks that it is numeric. Its audioList holds
     * Audio items, unlike the outer audioList of ImgAudioResponse.
     */
    public static class TeacherRateBean {
        private String teacherId;
        private String teacherName;
        private String commentId;
        private String rate;
        private String comment;

        private List<Audio> audioList;

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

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

        public List<Audio> getAudioList() {
            return audioList;
        }

        public void setAudioList(List<Audio> audioList) {
            this.audioList = audioList;
        }

    }
}
