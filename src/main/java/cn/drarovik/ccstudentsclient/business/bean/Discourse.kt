/*
 * Mutable content, descrip and audio record whose three string fields all default to empty.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class Discourse(
    var content: String = "",
    var descrip: String = "",
    var audio: String = ""
)
