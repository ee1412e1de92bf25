/*
 * Holds a resource URL and an integer time, which default to empty and zero.
 */
package cn.drarovik.ccstudentsclient.business.zx

data class ImgAudioResponse(
        var resourceTime: Int = 0,
        var resourceUrl: String = "")  {
}
