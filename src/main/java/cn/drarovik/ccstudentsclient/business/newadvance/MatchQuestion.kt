/*
 * Serializable item carrying display text; status defaults to -1, unlike the zero defaults.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

data class MatchQuestion(var index:Int=0,var seqNo:Int=0,var isQuestion:Boolean=false,var showContent:String="",var status:Int=-1):Serializable
