package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * A recording of sentence param2 on page param1: its file, upload key and state, whole seconds;
 * for a picture book also the page and area ids, the picture and both texts, and for a scored
 * one the score, the scored words and whether it was fluent.
 */
data class RemarkRecordBean @JvmOverloads constructor(
    var param1: Int,
    var param2: Int,
    var duration: Int,
    var key: String?,
    var path: String?,
    var isUpload: Boolean,
    var pageId: String? = null,
    var areaId: String? = null,
    var imageUrl: String? = null,
    var englishText: String? = null,
    var translate: String? = null,
    var total_score: Float = 0f,
    var wordList: ArrayList<RemarkWord>? = null,
    var isFluency: Boolean = false
) : Serializable {
    class RemarkWord(@JvmField var total_score: Float, @JvmField var content: String?) : Serializable
}
