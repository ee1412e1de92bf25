/*
 * Holds one answer option as serializable strings: content, correctness flag, media, description
 * and type.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

/**
 * Every field defaults to an empty string, so a no-argument instance is possible.
 */
data class Answer(var answerContent:String = "",
                  var isRight:String = "",
                  var audio:String = "",
                  var img:String = "",
                  var answerDescribe:String = "",
                  var type:String = "") : Serializable
