/*
 * Holds a classmate's identity and star value, all as strings defaulting empty.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

data class GameClassmateVO(var userId: String = "", var userName: String = "", var headKey: String = "", var star: String = "") : Serializable
