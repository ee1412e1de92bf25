package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of words (of a unit, a search or the word book).
 */
data class UnitWordBean(var vocabularyList: List<VocabularyListBean2>? = null, var totalPageCount: Int = 0, var totalCount: Int = 0)
