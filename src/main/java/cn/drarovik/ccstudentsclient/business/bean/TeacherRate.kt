/*
 * Teacher rating record; audioList may be null but has no default, while the mutable startTime,
 * totalTime and progress default to "0", "0" and 0.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class TeacherRate(
    val audioList: List<Audio>?,
    val comment: String,
    val commentId: String,
    val rate: String,
    val teacherHead: String,
    val teacherId: String,
    val teacherName: String,
    var startTime: String? ="0",
    var totalTime: String? = "0",
    var progress: Int = 0
)
