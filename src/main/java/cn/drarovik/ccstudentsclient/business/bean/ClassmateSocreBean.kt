package cn.drarovik.ccstudentsclient.business.bean

/**
 * The user's score and place in a homework, and the classmates' scores.
 */
data class ClassmateSocreBean(
    var myScore: Int? = null, var ranking: Int? = null, var headUrl: String? = null, var userName: String? = null,
    var classmateTaskList: List<ClassmateTaskListBean>? = null
) {
    data class ClassmateTaskListBean(var userName: String? = null, var score: Int? = null, var headKey: String? = null, var userId: String? = null)
}
