/*
 * Describes one audio clip in a request by URL, duration, size and order, plus an isUpload flag
 * that defaults to false.
 */
package cn.drarovik.ccstudentsclient.business.zx

data class AudioRequestBean(
            //音频的url
            var resource: String? = "",
            //音频的时长
            var duration: String? = "",
            //音频的大小
            var size: String? = "",
            //序号顺序
            var seqNo: String? = "",
            var isUpload: Boolean = false)
