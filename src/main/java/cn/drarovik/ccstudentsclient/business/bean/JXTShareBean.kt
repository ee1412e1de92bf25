package cn.drarovik.ccstudentsclient.business.bean

/**
 * A share recorded for the parents' side (insertMyChildShare); detailContent is the result as JSON.
 */
data class JXTShareBean(
    var userId: String?, var classId: String?, var shareTitle: String?, var shareContent: String?,
    var shareUrl: String?, var type: String?, var detailContent: String?
)
