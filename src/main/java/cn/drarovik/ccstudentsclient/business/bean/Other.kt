/*
 * Holds a target id, analysis and name text, and separate audio, image and video lists that
 * default to empty; isStudy is nullable.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class Other(
    var targetId: String = "",
    var analysis: String = "",
    var audioList: List<MultipleMediaBean> = emptyList(),
    var imgList: List<MultipleMediaBean> = emptyList(),
    var name: String = "",
    var videoList: List<MultipleMediaBean> = emptyList(),
    var isStudy: Boolean? = false
)
