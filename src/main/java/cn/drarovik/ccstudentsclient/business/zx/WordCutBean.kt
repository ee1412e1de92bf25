/*
 * Groups ids, a count and a QuestionBean list; because it is Serializable, serializing it also
 * needs each QuestionBean to be serializable.
 */
package cn.drarovik.ccstudentsclient.business.zx

import java.io.Serializable

data class WordCutBean(
    val bigLevelId: String,
    val smallLevelId: String,
    val questionNum: String,
    val wordBookId: String,
    val type: Int,
    val examinationId: String,
    val questionList: List<QuestionBean>,
    val questionTime: Int,
    val bookId: String
) : Serializable
