package cn.drarovik.ccstudentsclient.business.bean

/**
 *知识点闯关数据类
 */
data class KnowledgeTaskBean(
    var exercise: String = "",
    var history: String = "",
    var interest: String = "",
    var knowledgeList: List<Knowledge>? = ArrayList(),
    var residueDegree: Int = 0,
    var restrictCount: Int = 0,
    var taskId: String = "",
    var type: String = ""
)
