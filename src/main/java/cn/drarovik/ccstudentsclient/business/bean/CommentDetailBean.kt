package cn.drarovik.ccstudentsclient.business.bean

/**
 * A teacher's comments on one day: the medal comment, the remark and each scored point.
 */
data class CommentDetailBean(var comment: String? = null, var remark: String? = null, var particularsList: List<ParticularsListBean>? = null) {
    data class ParticularsListBean(var descrip: String? = null, var commentDate: String? = null, var score: Int = 0)
}
