package cn.drarovik.ccstudentsclient.business.newadvance

/**
 * 升级路径实体
 */
data class AdvancePathBean(
    var seqNo: Int = 0,
    var wordBookId: String = "",
    var wordCount: String = "",
    var studyWordCount: String = "",
    var levelStarCount: String = "",
    var myStarCount: String = "",
    var bigCount: Int = 0,
    var overSmallLevelCount: Int = 0,
    var smallLevelList: List<SmallLevel> = listOf(),
    var unlocked: String = "",
    var bigLevelId: String = ""
)
