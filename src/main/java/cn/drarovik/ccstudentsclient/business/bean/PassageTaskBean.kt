package cn.drarovik.ccstudentsclient.business.bean

/**
 * 功能：篇章任务
 *
 */
data class PassageTaskBean(
    var discourseList: MutableList<DiscourseList>? = mutableListOf(),
    var exercise: String = "",
    var history: String = "",
    var interest: String = "",
    var residueDegree: Int = 0,
    var restrictCount: Int = 0,
    var taskId: String = "",
    var type: String = ""
)
