package cn.drarovik.ccstudentsclient.business.zx

/**
 * A book of a class with the week ids the app knows of it; getrenewalbookList answers the books
 * that have new weeks.
 */
data class RenewalBook(var weekIds: List<*>?, var bookId: String?, var bookName: String?)
