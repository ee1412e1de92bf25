package cn.drarovik.ccstudentsclient.business.bean

/**
 * A day on which words were added to the word book.
 */
data class VocabularyDateBean(var createDate: String? = null)
