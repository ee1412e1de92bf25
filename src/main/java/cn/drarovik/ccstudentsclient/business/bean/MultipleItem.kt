/*
 * Pairs a task type string with a study flag, both defaulted.
 */
package cn.drarovik.ccstudentsclient.business.bean

/**
 * Defaults allow a no-argument constructor; equality compares both fields.
 */
data class MultipleItem(
    var taskType: String = "",
    var isStudy: Boolean = false
)
