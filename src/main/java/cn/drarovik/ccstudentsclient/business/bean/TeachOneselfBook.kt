package cn.drarovik.ccstudentsclient.business.bean

/**
 * A book to learn by oneself: unlooked 1 when unlocked (then its plan, weeks and last week
 * studied), else the reward that unlocks it.
 */
data class TeachOneselfBook(
    var bookId: String = "", var bookName: String? = null, var img: String? = null, var unlooked: Int = 0,
    var planId: String? = null, var classId: String = "", var clue: String? = null, var weekCount: String? = null,
    var studyWeekIndex: Int = 0, var rewardId: String? = null
)
