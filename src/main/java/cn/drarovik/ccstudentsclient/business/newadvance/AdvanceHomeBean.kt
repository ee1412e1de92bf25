/*
 * Holds a word book's name, id, star and schedule counts, each defaulting to empty or zero.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

data class AdvanceHomeBean(
    var wordBookName: String = "",
    var star: Int = 0,
    var scheduleCount: Int = 0,
    var schedule: Int = 0,
    var wordBookId: String = ""
)
