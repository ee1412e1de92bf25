package cn.drarovik.ccstudentsclient.business.bean

/**
 * The challenge a user shares (RequestBody.challengShareDTO of insertusershare).
 */
data class ChallengShareDTO(var userId: String? = null, var challengId: String? = null, var type: String? = null)
