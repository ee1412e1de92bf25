/*
 * Mutable data holder pairing a video's title with its link, empty by default.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

data class VideoIntroduceBean(
    var title:String="",//标题
    var videoUrl:String="",//链接
)
