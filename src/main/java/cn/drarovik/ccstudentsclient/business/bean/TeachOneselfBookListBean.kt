package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of the books to learn by oneself.
 */
data class TeachOneselfBookListBean(var teachOneselfBookList: List<TeachOneselfBook> = listOf(), var totalCount: Int = 0)
