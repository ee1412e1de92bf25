/*
 * Describes one image by its returned URL, height, width and sequence number, plus an isUpload
 * flag.
 */
package cn.drarovik.ccstudentsclient.business.zx

data class ImageRequestBean(
        //上传后返回的url
        var resource: String? = "",
        //图片的高
        var height: String? = "",
        //图片的宽
        var width: String? = "",
        //第几张图
        var seqNo: String? = "",
        var isUpload: Boolean = false)
