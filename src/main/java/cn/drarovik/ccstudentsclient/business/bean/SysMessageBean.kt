/*
 * A missing list stays null and a missing count stays zero, so callers must null-check sysMessage.
 */
package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of system messages.
 */
data class SysMessageBean(var sysMessage: List<SysMessageInfo>? = null, var totalCount: Int = 0) {
    data class SysMessageInfo(var createTime: String? = null, var content: String? = null)
}
