/*
 * Holds one homework record as plain mutable values, with scores and states as nullable Ints and
 * dates and identifiers as nullable Strings, with no parsing or checks.
 */
package cn.drarovik.ccstudentsclient.business.bean

/**
 * Every property has a default of 0 or an empty string, so HomeWork() builds with no arguments,
 * but any field may still be set to null; equals, hashCode and copy cover all 26 properties.
 */
data class HomeWork(
    var score: Int? = 0,
    var highScore: Int? = 0,
    var title: String? = "",
    var type: String? = "",
    var classTaskId: String? = "",
    var finishState: Int? = 0,
    var createdDateTime: String? = "",
    var endDateTime: String? = "",
    var finishDate: String? = "",
    var teacherId: String? = "",
    var teacherName: String? = "",
    var taskName: String? = "",
    var bookId: String? = "",
    var taskId: String? = "",
    var classId: String? = "",
    var clue: Int? = 0,
    var content: String? = "",
    var className: String? = "",
    var due: String? = "",
    var onTime: String? = "",
    var exercise: String? = "",
    var week: String? = "",
    var seqNo: String? = "",
    var packageType: String? = "",
    var multiple: String? = "",
    var checked: String? = ""
)
