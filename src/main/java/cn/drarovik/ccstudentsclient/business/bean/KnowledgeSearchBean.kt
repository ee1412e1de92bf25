package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of knowledge points found by a keyword.
 */
data class KnowledgeSearchBean(var items: List<KnowLedgeBean>? = null, var totalCount: Int = 0)
