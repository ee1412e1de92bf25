/*
 * Holds one discourse entry: its text, focus, type and separate audio, image and video media
 * lists.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * Media lists and isStudy default to non-null values but still accept null.
 */
data class DiscourseList(
    var targetId: String? = "",
    var audioList: List<MultipleMediaBean>? = emptyList(),
    var content: String = "",
    var discourseId: String = "",
    var focus: String = "",
    var imgList: List<MultipleMediaBean>? = emptyList(),
    var name: String = "",
    var type: String = "",
    var videoList: List<MultipleMediaBean>? = emptyList(),
    var isStudy: Boolean? = false
) : Serializable
