/*
 * Holds a media resource's URL together with its time and image values.
 */
package cn.drarovik.ccstudentsclient.business.zx

data class MediaBean(
        var resourceTime: Int = 0,
        var resourceUrl: String = "",
        var videoImage: Int = 0
)
