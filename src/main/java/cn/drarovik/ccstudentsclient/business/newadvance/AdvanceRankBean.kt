/*
 * Pairs the user's own ranking with a classmate list, both defaulting empty; Serializable.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

data class AdvanceRankBean(
    var myRanking: MyRanking = MyRanking(),
    var gameClassmateVOList: List<GameClassmateVO> = listOf()
) : Serializable
