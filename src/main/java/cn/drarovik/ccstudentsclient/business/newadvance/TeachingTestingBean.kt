/*
 * Groups the TeachingQuestion list of one test with its level, book and examination ids, counts
 * and time values.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

/**
 * Unlike TeachingQuestion, this class does not implement Serializable.
 */
data class TeachingTestingBean(
        var bigLevelId: String = "",
        var wordBookId: String = "",
        var smallLevelId: String = "",
        var questionNum: Int = 0,
        var examinationId: String = "",
        var questionTime: Int = 0,
        var questionList: List<TeachingQuestion> = emptyList(),
        var bookId: String = "",
        var heart: Int = 0
)
