package cn.drarovik.ccstudentsclient.business.eventbean

/** A question page sets the state of the exercise's submit button. */
data class NextBean(val state: Int)
