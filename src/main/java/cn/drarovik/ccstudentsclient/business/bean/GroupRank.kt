package cn.drarovik.ccstudentsclient.business.bean

/**
 * The class group ranking: the user's group and every group's score.
 */
data class GroupRank(
    var myGroupScore: Int = 0,
    var myGroupRank: Int = 0,
    var myGroupLogo: String? = null,
    var myGroupName: String? = null,
    var groupRankVOList: List<GroupRankVOListBean>? = null
) {
    data class GroupRankVOListBean(var groupName: String? = null, var groupScore: Int = 0, var groupLogo: String? = null)
}
