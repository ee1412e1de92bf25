/*
 * Serializable data for one task's text, media and target.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * Fields are nullable; defaults apply only when omitted.
 */
data class Task(
    var name: String? = "",//任务名称
    var symbol: String? = "",//任务标识
    var analysis: String? = "",
    var img: String? = "",
    var audio: String? = "",
    var targetId: String? = "",
    var targetName: String? = "",
    var isStudy: Boolean? = false,
    var videoId: String ?= ""
) : Serializable
