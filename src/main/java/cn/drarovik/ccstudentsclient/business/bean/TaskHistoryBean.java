/*
 * Holds a task's history for one class as a tree: ids at the top, then a list of dates, each with
 * a list of history entries, each with its attendees. Every type here is a plain holder with no
 * checks. Lists stay null until set, and an entry's int score and overTime read 0 when never set.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

public class TaskHistoryBean {

    private String classId;
    private String classTaskId;
    private String taskId;
    private List<TaskdateListBean> taskdateList;

    /**
     * Held as text. Nothing here derives a boolean from it.
     */
    private  String isMine;

    public String getIsMine() {
        return isMine;
    }

    public void setIsMine(String isMine) {
        this.isMine = isMine;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTaskId() {
        return classTaskId;
    }

    public void setClassTaskId(String classTaskId) {
        this.classTaskId = classTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<TaskdateListBean> getTaskdateList() {
        return taskdateList;
    }

    public void setTaskdateList(List<TaskdateListBean> taskdateList) {
        this.taskdateList = taskdateList;
    }

    /**
     * Holds one date and the history entries under it. The date is a string and is never parsed
     * here.
     */
    public static class TaskdateListBean {

        private String date;
        private List<TaskHistoryListBean> taskHistoryList;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<TaskHistoryListBean> getTaskHistoryList() {
            return taskHistoryList;
        }

        public void setTaskHistoryList(List<TaskHistoryListBean> taskHistoryList) {
            this.taskHistoryList = taskHistoryList;
        }

        /**
         * Has the same three fields as the attendee type in ShowTaskBean but is a separate type,
         * so a value of one cannot be assigned to the other. Unlike that type, it has the default
         * no-argument constructor.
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
        }

        public static class TaskHistoryListBean {

            /**
             * examinationId and attendanceIs are strings, while score and overTime are ints.
             */
            private String examinationId;
            private String attendanceIs;
            private int score;
            private int overTime;
            /**
             * Uses the Attendance declared just above in TaskdateListBean, not the one in
             * ShowTaskBean.
             */
            private List<Attendance> attendanceList;

            public String getExaminationId() {
                return examinationId;
            }

            public void setExaminationId(String examinationId) {
                this.examinationId = examinationId;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getOverTime() {
                return overTime;
            }

            public void setOverTime(int overTime) {
                this.overTime = overTime;
            }

            public String getAttendanceIs() {
                return attendanceIs;
            }

            public void setAttendanceIs(String attendanceIs) {
                this.attendanceIs = attendanceIs;
            }

            public List<Attendance> getAttendanceList() {
                return attendanceList;
            }

            public void setAttendanceList(List<Attendance> attendanceList) {
                this.attendanceList = attendanceList;
            }
        }
    }
}
