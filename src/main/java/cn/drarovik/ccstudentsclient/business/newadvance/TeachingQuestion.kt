/*
 * Holds one test question, its media references, answer text and Answer list as a serializable
 * data class.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

/**
 * Every parameter has a default, giving a no-argument constructor; only bookId may be null.
 */
data class TeachingQuestion(
    var questionId: String = "",
    var querstionNo: String = "",
    var querstionContent: String = "",
    var questionKeyword: String = "",
    var questionParse: String = "",
    var videoId: String = "",
    var audio: String = "",
    var img: String = "",
    var kind: Int = 0,//类型
    var seqNo: Int = 0,
    var bookId: String? = "",
    var answerContent: String = "",//答案内容
    var examinationQuestionId: String = "",
    var answerList: List<Answer> = emptyList()

) : Serializable
