/*
 * Serializable record of targetId, seqNo and overTime; both Int fields default to 0.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

data class Word(
    var targetId: String="",
    var seqNo: Int = 0,
    var overTime: Int=0
) : Serializable
