package cn.drarovik.ccstudentsclient.business.bean

/**
 * An uploaded picture of written homework: its upload key and place.
 */
data class ImgVO(val netKey: String?, val order: Int)
