package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * 选择题媒体图片bean
 */
data class MultipleMediaBean(
    var audioKey: String = "",
    var audioName: String = "",
    var duration: String = "",
    var img: String = "",
    var videoImage: String = "",
    var videoKey: String = "",
    var videoName: String = "",
    var isStudy: Boolean? = false
) : Serializable
