/*
 * Holds error and attempt counts as integers, plus a percentage already formatted as text.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class ErrorRate(
    val errorTimes: Int,
    val doTimes: Int,
    val rightPercentage: String
)
