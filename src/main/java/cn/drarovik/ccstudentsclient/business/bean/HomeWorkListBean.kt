/*
 * Holds one page of groups with total counts; every field is nullable, defaulting to zero or
 * empty.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class HomeWorkListBean (
        var totalCount: Int? = 0,
        var totalPageCount: Int? = 0,
        var groupList: List<Group>? = listOf()
)
