package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * One challenge: its task, question counts (numeric strings), state ("0" won, "1" lost, "2" draw,
 * "-1" open), days left to answer, and both sides with their scores (myScore -1: not answered).
 */
data class ChallengeResultBean(
    var taskName: String? = null,
    var unitName: String? = null,
    var questionCount: String? = null,
    var filling: String? = null,
    var select: String? = null,
    var dictation: String? = null,
    var state: String? = null,
    var daysBetween: String? = null,
    var createTime: String? = null,
    var bookId: String? = null,
    var sponsor: SponsorBean? = null,
    var receiver: ReceiverBean? = null
) : Serializable {
    data class SponsorBean(var userName: String? = null, var headKey: String? = null, var myScore: Int = -1) : Serializable
    data class ReceiverBean(var userName: String? = null, var headKey: String? = null, var myScore: Int = -1) : Serializable
}
