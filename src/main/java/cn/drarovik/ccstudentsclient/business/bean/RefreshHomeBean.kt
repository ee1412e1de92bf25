package cn.drarovik.ccstudentsclient.business.bean

/**
 * The home page counters: energy and the numbers of new messages, tasks, challenges and
 * unclaimed rewards.
 */
data class RefreshHomeBean(
    var power: Int = 0, var sysMessagesCount: Int = 0, var classManifestationCount: Int = 0,
    var classMessageCount: Int = 0, var newTaskCount: Int = 0, var newChallengeCount: Int = 0,
    var notObtained: Int = 0
)
