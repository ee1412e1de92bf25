/*
 * Pairs a creation-date string with a nullable list of HomeWork entries.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class Group(
    var createDate: String? = "",
    var taskList: List<HomeWork>? = listOf()
)
