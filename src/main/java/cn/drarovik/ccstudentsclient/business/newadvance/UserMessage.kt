/*
 * Mutable data holder pairing a user's avatar key with their name.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

data class UserMessage(
    var headKey:String="",//头像
    var userName:String="",//姓名
)
