/*
 * Mutable record of a question's ids, answers, sequence number, res flag and KnowInfo; Java
 * serialization succeeds only if KnowInfo is serializable too.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

data class ErrorQuestion(
    var questionId: String? = "",
    var questionStemId: String? = "",
    var myAnswer: String,
    var answer: String,
    var seqNo: String,
    //是否是正确解析   默认错误解析
    var res: Boolean = false,
    var knowInfo: KnowInfo
) : Serializable
