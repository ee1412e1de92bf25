package cn.drarovik.ccstudentsclient.common.push

/**
 * smallIcon is a drawable resource id; title and content are shown as given.
 */
data class NotificationBean constructor(val smallIcon : Int, val title: String, val content: String)
