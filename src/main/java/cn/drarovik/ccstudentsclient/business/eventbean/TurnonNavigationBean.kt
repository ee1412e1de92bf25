package cn.drarovik.ccstudentsclient.business.eventbean

/** The answer keyboard was hidden (1) or shown (2). */
data class TurnonNavigationBean(val state: Int)
