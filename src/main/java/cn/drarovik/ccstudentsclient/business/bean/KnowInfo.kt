/*
 * Holds four required non-null strings as one Serializable value, so they can be passed around
 * together.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

data class KnowInfo  (
    var kpName:String,
    var kpParse:String,
    var kpvideoId:String,
    var knowledgepointId:String
) : Serializable
