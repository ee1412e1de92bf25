package cn.drarovik.ccstudentsclient.business.zx

/**
 * A video handed in with homework: file (then its upload key), length and cover picture; the
 * flags tell whether the file and the cover are uploaded.
 */
data class VideoRequestBean(var resource: String?, var duration: String?, var videoImage: String?) {
    var isUploadFile: Boolean = false
    var isUploadImg: Boolean = false
}
