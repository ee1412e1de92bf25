package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of classmates the user can challenge.
 */
data class ChallengePartnerBean(var studentList: List<StuListBean> = listOf()) {
    data class StuListBean(var headKey: String? = null, var name: String? = null, var studentId: String = "")
}
