package cn.drarovik.ccstudentsclient.business.bean

/**
 * A server environment the app can switch to: its label and base URL.
 */
data class EnvironmentBean(val name: String, val url: String)
