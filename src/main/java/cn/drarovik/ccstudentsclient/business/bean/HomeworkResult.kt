package cn.drarovik.ccstudentsclient.business.bean

/**
 * 班级作业结果
 */
data class HomeworkResult(
    val attendanceList: MutableList<HomeworkStudent>,
    val classId: String,
    val classTaskId: String,
    val errorQuestionCount: Int,
    val finishCount: Int,
    val finishDate: String,
    val highComment: String,
    val highScore: Int,
    val isMultimedia: String,
    val knowCount: Int,
    val knowList: List<Any>,
    val minTime: Int,
    val newMinTime: Int,
    val newscore: Int,
    val onTime: String,
    val questionIdList: MutableList<QuestionId>,
    val studentExaminationId: String,
    val taskId: String,
    val taskName: String,
    val teacherRate: TeacherRate,
    val teacherRateList: MutableList<TeacherRate>?,
    val topTen: String,
    val userName: String,
    val scoreList: MutableList<Int>?,
)
