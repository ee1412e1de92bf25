/*
 * Pairs a question's id with its stem id; both are required, non-null strings.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class QuestionId(
    val questionId: String,
    val questionStemId: String
)
