package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of class comments by day; each teacher's comment with its score and medal (97..100).
 */
data class CommentParticularsBean(var commentList: List<CommentListBean>? = null, var totalCount: Int = 0) {
    data class CommentListBean(var date: String? = null, var particularsList: List<ParticularsListBean>? = null) {
        data class ParticularsListBean(var teacherName: String? = null, var teacherId: String? = null, var score: Int = 0, var medal: Int = 0)
    }
}
