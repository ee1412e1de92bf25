/*
 * Holds one word book's name, URL, id, isStudy value and word count.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

data class WordBooklist(
    var wordBookName: String = "",
    var wordBookUrl: String = "",
    var wordBookId: String = "",
    var isStudy: String = "",
    var wordCount: Int = 0
)
