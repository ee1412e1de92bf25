/*
 * Immutable record of reward and user ids, a reward name and two integer left counts, compared
 * field by field.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class ExchangeResultBean(
    val configLeftNum: Int,
    val rewardName: String,
    val userId: String,
    val rewardLeftNum: Int,
    val rewardId: String
)
