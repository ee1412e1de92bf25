/*
 * Mutable book record where every field has a default, so callers can build it with no arguments.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class MyBook(
    var bookId: String = "",
    var bookName: String = "",
    var imgId: String = "",
    var weekNum: Int = 0,
    var weekId: String = "",
    var learningWeek: String = "",
    var addCount: String = "",
    var isAdd: String = "",
    var isStudy:String = ""
)
