/*
 * Same fields and defaults as ExerciseBean, but without Serializable, so Java object serialization
 * rejects it.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class ExerciseBean2(
        var examinationId: String? = "",
        var count: Int? = 0,
        var list: List<QuestionTop>? = emptyList(),
        var errorQueratList: List<QuestionTop>? = emptyList(),
        var type: String? = "",
        var challengId: String? = "",
        var bookId: String? = "",
        var totalCount:Int?=0,
        var totalPageCount:Int?=0
)
