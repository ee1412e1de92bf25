/*
 * Holds a question, its answer and ids; only bookId accepts null, all default empty.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

data class AdvanceSpellBean(
    var answer: String = "",
    var question: String = "",
    var examinationQuestionId: String = "",
    var bookId: String? = ""
) : Serializable
