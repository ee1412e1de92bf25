/*
 * Mutable teaching-task holder whose fields all default to empty strings, so it can be built with
 * no arguments.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class TeachTaskBean(
    var type: String = "",
    var teachingActivitie: String = "",
    var history: String = "",
    var exercise: String = "",
    var clue: String = "",
    var taskId: String = ""
)
