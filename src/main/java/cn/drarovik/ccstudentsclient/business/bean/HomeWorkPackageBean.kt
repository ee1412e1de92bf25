/*
 * Holds one page of homework packages plus totals; all fields nullable with empty defaults.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class HomeWorkPackageBean (
        var totalCount: Int?=0,
        var totalPageCount: Int?=0,
        var classWorkPackageList: List<HomeWorkPackageListBean>? = listOf()
)
