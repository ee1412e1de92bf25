package cn.drarovik.ccstudentsclient.business.zx

/**
 * The text handed in with homework.
 */
data class TextRequestBean(var content: String?)
