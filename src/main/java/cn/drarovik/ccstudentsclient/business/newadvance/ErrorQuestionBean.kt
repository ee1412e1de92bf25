/*
 * Pairs a question id with its sequence number, for errorQuestionList entries.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

data class ErrorQuestionBean(var questionId:String="",var seqNo:Int=0):Serializable
