/*
 * Holds three required, read-only strings; duration is kept as text, not a number.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class Audio(
    val audioKey: String,
    val audioName: String,
    val duration: String

)
