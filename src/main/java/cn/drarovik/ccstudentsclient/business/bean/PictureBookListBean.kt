package cn.drarovik.ccstudentsclient.business.bean

/**
 * 功能：绘本列表
 *
 */
data class PictureBookListBean(
    var eBookList: List<PictureBookBean> = listOf(),
    var totalCount: Int = 0,
    var totalPageCount: Int = 0
)
