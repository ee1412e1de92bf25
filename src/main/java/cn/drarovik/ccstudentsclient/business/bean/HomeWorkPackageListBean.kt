/*
 * Pairs one date string with a list of homework package items.
 */
package cn.drarovik.ccstudentsclient.business.bean

/**
 * Both fields default to empty values but may still be set to null.
 */
data class HomeWorkPackageListBean(
        var date: String? = "",
        var classWorkPackageList: List<HomeWorkPackageItemBean>? = emptyList(),
)
