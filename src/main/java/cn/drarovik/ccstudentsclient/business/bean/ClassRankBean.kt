package cn.drarovik.ccstudentsclient.business.bean

/**
 * The class points ranking: the user's own line and a page of the ranking.
 */
data class ClassRankBean(var user: UserBean? = null, var page: PageBean? = null) {
    data class UserBean(var score: Int = 0, var ranking: Int = 0, var headKey: String? = null, var userName: String? = null)
    data class PageBean(var rakingList: List<RakingListBean>? = null, var totalCount: Int = 0) {
        data class RakingListBean(
            var name: String? = null, var score: Int = 0, var head: String? = null,
            var gold: Int = 0, var silver: Int = 0, var copper: Int = 0, var progress: Int = 0
        )
    }
}
