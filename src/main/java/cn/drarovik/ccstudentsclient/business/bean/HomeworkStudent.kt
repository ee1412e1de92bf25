/*
 * Holds one student's id, name and creation date; HomeworkResult.attendanceList is a list of
 * these.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class HomeworkStudent(
    val studentId: String,
    val studentName: String,
    val createDate: String
)
