/*
 * Mutable data class storing current study progress as strings, all defaulting to empty except
 * isAdd, which starts as "0".
 */
package cn.drarovik.ccstudentsclient.business.bean

data class CurLearningBean(
    var bookId: String = "",
    var bookName: String = "",
    var imgId: String = "",
    var weekNum: String = "",
    var weekId: String = "",
    var learningWeek: String = "",
    var addCount: String = "",
    var study: String = "",
    var isAdd: String = "0",
)
