/*
 * Same layout as PerformPackageListBean, with ebook packages in place of gbook ones and an extra
 * totalScore per package.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.util.Date

/**
 * A page of the user's follow-reading works grouped by day; isSelect is local state.
 */
data class RecordPackageListBean(var totalCount: Int = 0, var list: List<ReadingPackageBean> = listOf()) {
    data class ReadingPackageBean(
        var oneDay: String? = null, var isSelect: Boolean = false,
        var ebookPackageVOs: List<EbookPackageVOsBean> = listOf()
    ) {
        /**
         * Unlike the picture book version, packageId defaults to empty text, not null; a missing
         * createDate reads as the epoch.
         */
        data class EbookPackageVOsBean(
            var packageId: String = "", var bookId: String? = null, var bookName: String? = null, var unitId: String? = null,
            var unitName: String? = null, var unitImg: String? = null, var createDate: Date = Date(0),
            var totalScore: String? = null
        )
    }
}
