/*
 * Holds one vocabulary word of a task as a Serializable data class, so it can go through Java
 * serialization; every field has a default, so an instance can be built with no arguments.
 */
package cn.drarovik.ccstudentsclient.business.bean

import cn.drarovik.ccstudentsclient.business.newadvance.VocabularySyllable
import java.io.Serializable

/**
 * Most fields are nullable, but targetType, timeOut and vocabularySyllableList are non-null, so
 * readers of those three need no null checks.
 */
data class TaskWord(
    var vocabularyId: String?="",   //词汇id
    var exist: String? = "",
    var name: String? = "",
    var type: Int? = 0,
    var descrip: String? = "",
    var symbol: String? = "",
    var syllable: String? = "",
    var audio: String? = "",
    var img: String? = "",
    var analysis: String? = "",
    var videoList: List<Video>? = arrayListOf(),
    var targetId: String? = "",
    var targetName: String? = "",
    var isStudy: Boolean? = false,
    var partOfSpeech: String? = "",
    var videoId: String? = "",
    var syllableType: Int? = 0,
    var targetType: Int = 0,
    var timeOut: String = "",
    var vocabularySyllableList:List<VocabularySyllable> = listOf()
) : Serializable
