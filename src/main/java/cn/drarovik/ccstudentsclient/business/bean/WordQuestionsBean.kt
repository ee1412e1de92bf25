package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * A word training question (kind 1: choice, else fill-in; "-1" for no picture or sound) and its
 * answers; a fill-in answer may list several spellings split by '^'.
 */
data class WordQuestionsBean(
    var questionContent: String? = null, var img: String? = null, var audio: String? = null, var kind: Int = 0,
    var answers: List<AnswersBean>? = null
) : Serializable {
    data class AnswersBean(
        var seqNo: String? = null, var answerContent: String? = null, var img: String? = null,
        @get:JvmName("getIsRight") var isRight: String? = null
    ) : Serializable
}
