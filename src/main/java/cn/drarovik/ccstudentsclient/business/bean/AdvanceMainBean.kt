package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * A word level-up game of the user: the game, the current big level (bigType, 1-based, and its
 * place bigTypeSort) and the latest stage reached.
 */
data class AdvanceMainBean(
    var gameId: String? = null, var bigType: String? = null, var bigTypeSort: Int = 0, var latestStage: String? = null
) : Serializable
