package cn.drarovik.ccstudentsclient.business.bean

/**
 * One class message; no sender name means the class itself sent it.
 */
data class ClassMessageTypeBean(var createDate: String? = null, var headUrl: String? = null, var sendUserName: String? = null, var content: String? = null)
