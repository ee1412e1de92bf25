package cn.drarovik.ccstudentsclient.business.eventbean

/** The submit button of the question page at index was pressed in the given state. */
data class FillBean(val index: Int, val state: Int)
