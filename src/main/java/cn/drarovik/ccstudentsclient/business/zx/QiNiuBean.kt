/*
 * Holds a token together with its expiry in seconds.
 */
package cn.drarovik.ccstudentsclient.business.zx

data class QiNiuBean(
    var expireSeconds: Int = 0,
    var token: String = ""
)
