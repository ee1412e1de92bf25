package cn.drarovik.ccstudentsclient.business.eventbean

/** A word was added to or removed from the word book on the screen of this type. */
data class RefreshWordDataEvent(var type: Int = 0)
