package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * 功能：获取语音评测任务
 *
 */
data class PhoneticTaskBean(
    var type: String? = "",
    var taskList: MutableList<Task>? = mutableListOf(),
    var exercise: String? = "",
    var history: String = "",
    var taskId: String? = ""
) : Serializable
