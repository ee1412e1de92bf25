package cn.drarovik.ccstudentsclient.business.bean

/**
 * The answer to signing in: state "1" accepted, the message to show and the energy now held.
 */
data class SignBean(var state: String? = null, var message: String? = null, var power: Int = 0)
