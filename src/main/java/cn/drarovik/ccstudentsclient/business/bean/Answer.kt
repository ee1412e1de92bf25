/*
 * Holds an answer's data as nullable strings that default to empty; it is Serializable, so
 * instances can go through Java serialization.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

data class Answer(
    var answerContent: String? = "",
    var isRight: String? = "",
    var audio: String? = "",
    var img: String? = "",
    var myAnswer: String? = "",
    var type: String? = "",
    var myType: String? = "",
    var answerDescribe: String? = ""
) : Serializable
