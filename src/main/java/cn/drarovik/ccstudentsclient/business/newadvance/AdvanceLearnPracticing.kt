package cn.drarovik.ccstudentsclient.business.newadvance

/**
 * @param bigLevelId 大关卡ID
 * @param smallLevelId 小关卡ID
 * @param questionNum 问题数量
 * @param wordBookId 单词本ID
 * @param type 关卡类型
 * @param examinationId 考试ID
 * @param questionList 题目列表
 * @param questionTime 答题时间
 * @param bookId 词库ID
 * @param heart 体力
 */
data class AdvanceLearnPracticing(
    var bigLevelId: String = "",
    var smallLevelId: String = "",
    var questionNum: Int = 0,
    var wordBookId: String = "",
    var type: Int = 0,
    var examinationId: String = "",
    var questionList: List<Any> = listOf(),
    var questionTime: Int = 0,
    var bookId: String = "",
    var heart: Int = 0,
)
