package cn.drarovik.ccstudentsclient.business.bean

/**
 * The result a user shares (RequestBody.sharePerformanceDTO of insertusershare).
 */
data class SharePerformanceDTO(
    var userId: String?, var minTime: String?, var score: String?, var highScore: String?, var topTen: String?,
    var onTime: String?, var finishTime: String?, var taskName: String?, var type: String?, var userName: String?,
    var examinationId: String?
)
