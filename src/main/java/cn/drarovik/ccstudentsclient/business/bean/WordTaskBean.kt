package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * 背单词任务列表实体
 */
data class WordTaskBean(
    var type: String? = "",
    var taskList: List<TaskWord>? = ArrayList(),
    var exercise: String? = "",
    var history:String="",
    var taskId: String? = "",
    var interest: String? = "",
    var residueDegree: Int? = 0,
    var restrictCount: Int? = 0,
    var multipleIndex: Int?
):Serializable
