package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of the user's challenges (challengeByPage).
 */
data class ChallengeMoreBean(
    var challengeList: List<ChallengeBean.ChallengeUserBean>? = null,
    var totalPageCount: Int = 0
)
