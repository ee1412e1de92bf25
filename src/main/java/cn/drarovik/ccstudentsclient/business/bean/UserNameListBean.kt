package cn.drarovik.ccstudentsclient.business.bean

/**
 * One account name registered to a mobile number; isSelect marks the one chosen in the list.
 */
data class UserNameListBean(var name: String? = null, var isSelect: Boolean = false)
