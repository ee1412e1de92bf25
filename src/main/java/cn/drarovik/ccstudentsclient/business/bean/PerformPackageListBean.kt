package cn.drarovik.ccstudentsclient.business.bean

import java.util.Date

/**
 * A page of the user's picture book performances grouped by day; isSelect is local state.
 */
data class PerformPackageListBean(var totalCount: Int = 0, var list: List<ReadingPackageBean> = listOf()) {
    data class ReadingPackageBean(
        var oneDay: String? = null, var isSelect: Boolean = false,
        var gbookPackageVOs: List<GbookPackageVOsBean> = listOf()
    ) {
        data class GbookPackageVOsBean(
            var packageId: String? = null, var bookId: String? = null, var bookName: String? = null, var unitId: String? = null,
            var unitName: String? = null, var unitImg: String? = null, var createDate: Date = Date(0)
        )
    }
}
