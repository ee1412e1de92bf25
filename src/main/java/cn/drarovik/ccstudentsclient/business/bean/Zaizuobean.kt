package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * The filters of the wrong-question list that a "do again" exercise is built from.
 */
data class Zaizuobean(
    val content: String?, val timeFrom: String?, val timeUntil: String?, val sortAsc: String?, val sortBy: String?,
    val questionContent: String?, val bookId: String?, val pageSize: Int, val pageNum: Int, val pageNo: Int
) : Serializable
