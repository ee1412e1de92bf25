package cn.drarovik.ccstudentsclient.business.bean

/**
 * The number of sentences (size) on the page at position.
 */
data class SentenceNumBean(var position: Int = 0, var size: Int = 0)
