/*
 * Describes one word book; every field has a default, and the completion ratio is kept as a
 * string.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

data class AdvanceBookDetailBean(
    var wordBookName: String = "",
    var wordBookUrl: String = "",
    var wordBookId: String = "",
    var wordCount: Int = 0,
    var completionRatio: String = "",
    var content: String = ""
)
