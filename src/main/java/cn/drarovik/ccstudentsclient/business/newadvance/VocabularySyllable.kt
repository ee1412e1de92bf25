/*
 * Serializable syllable record; descrip is typed Any, so it may hold non-string values.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

data class VocabularySyllable(
    var name: String="",
    var audio: String="",
    var descrip:Any="",
    var status: String="",

) :Serializable
