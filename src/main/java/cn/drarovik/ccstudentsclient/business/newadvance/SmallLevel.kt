/*
 * Holds one small level's data in mutable properties, each with a default, so an instance can be
 * built empty and filled later.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

/**
 * bookId and unitId are typed Any, so they accept values of any type.
 */
data class SmallLevel(
        var smallLevelId: String = "",
        var smallLevelSeqNo: Int = 0,
        var userMessage: UserMessage = UserMessage(),
        var isMine: String = "",
        var smallLevelStar: Int = 0,
        var questionNum: String = "",
        var unlocked: String = "",
        var bookId: Any = Any(),
        var unitId: Any = Any(),
        var trainWay: String = "",
        var mode: String = "",
        var showHeadKey: String = "",
        var imgIsNow: Boolean = true,
        var bigLevelId: String = "",
        var bigLevelIdSeqNo: String = ""
)
