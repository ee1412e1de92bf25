package cn.drarovik.ccstudentsclient.business.bean

/**
 * Event: the class's current book changed to bookName.
 */
data class ChangeCourseBean(val bookName: String?)
