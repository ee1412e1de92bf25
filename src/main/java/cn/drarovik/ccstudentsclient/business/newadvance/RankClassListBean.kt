/*
 * Data holder for one class entry: id, name and nowStuding text.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

/**
 * Every field defaults to an empty string, allowing no-argument construction.
 */
data class RankClassListBean(
    var nowStuding: String = "",
    var classId: String = "",
    var className: String = ""
)
