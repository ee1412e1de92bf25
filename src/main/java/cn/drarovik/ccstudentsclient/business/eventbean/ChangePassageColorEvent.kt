package cn.drarovik.ccstudentsclient.business.eventbean

/** The passage should colour the part of the small question at index. */
data class ChangePassageColorEvent(val index: Int)
