/*
 * Holds one exercise set's identifiers, question lists and counts; every field is nullable but
 * defaults to an empty string, empty list or zero.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * Implements Serializable, unlike ExerciseBean2, so it can be passed whole through Java
 * serialization.
 */
data class ExerciseBean(
        var examinationId: String? = "",
        var count: Int? = 0,
        var list: List<QuestionTop>? = emptyList(),
        var errorQueratList: List<QuestionTop>? = emptyList(),
        var type: String? = "",
        var challengId: String? = "",
        var bookId: String? = "",
        var totalCount:Int?=0,
        var totalPageCount:Int?=0
):Serializable
