/*
 * Serializable data class holding a video's status, name and audio, each with a default.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

data class Video(
        var status: Int? = 0,
        var name: String? = "",
        var audio: String? = ""
) : Serializable
