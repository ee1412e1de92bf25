package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * The books that have wrong questions, with their counts (errorCount -1 marks the book chosen in
 * the side list).
 */
data class ErrorBookBean(var bookList: List<BookListBean>? = null) : Serializable {
    data class BookListBean(
        var bookId: String? = null, var bookName: String? = null, var img: String? = null, var errorCount: Int = 0
    ) : Serializable
}
