package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of class messages.
 */
data class ClassMessageBean(var classMessage: List<ClassMessageTypeBean>? = null, var totalCount: Int = 0)
