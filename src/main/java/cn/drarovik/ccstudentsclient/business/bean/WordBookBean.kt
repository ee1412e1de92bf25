package cn.drarovik.ccstudentsclient.business.bean

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

/**
 * A group of word books; the index bar files each book under its name.
 */
data class WordBookBean(var bookList: List<BookItemsBean>? = null) {
    class BookItemsBean(var bookId: String? = null, var bookName: String? = null, var img: String? = null) : BaseIndexPinyinBean() {
        override fun getTarget(): String? = bookName
    }
}
