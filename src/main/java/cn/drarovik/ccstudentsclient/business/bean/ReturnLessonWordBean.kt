package cn.drarovik.ccstudentsclient.business.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One line of the word-reading chat (item types 1..6): the messages, the reader's head, whether
 * the word was right ("1"), the score and whether the task succeeded ("1").
 */
data class ReturnLessonWordBean(
    private val type: Int,
    var message: String? = null,
    var message2: String? = null,
    var headUrl: String? = null,
    @get:JvmName("getIsCorrect") var isCorrect: String? = null,
    var score: String? = null,
    var success: String? = null
) : MultiItemEntity {
    override fun getItemType() = type
}
