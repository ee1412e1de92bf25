/*
 * Pairs an audio file path with its duration as one voice clip.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class VoiceData(
    var url: String,//音频路径
    var time: Long //音频时间
)
