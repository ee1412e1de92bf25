/*
 * Holds a paged word book list with its total counts and particulars; all fields have defaults.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

data class AdvanceBookBean(
    var wordBooklist: List<WordBooklist> = emptyList(),
    var totalCount: Int = 0,
    var totalPageCount: Int = 0,
    var wordBookParticulars: WordBookParticulars = WordBookParticulars()
)
