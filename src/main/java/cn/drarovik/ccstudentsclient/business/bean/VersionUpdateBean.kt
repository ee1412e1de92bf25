package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * The newest app version the server offers; newer than the installed one means an update.
 */
data class VersionUpdateBean(var versionCode: Int = 0) : Serializable
