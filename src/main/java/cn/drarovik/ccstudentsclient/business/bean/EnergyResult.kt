/*
 * Immutable pair of integers, status and totalNumber, compared by value as a data class.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class EnergyResult(
    val status: Int,
    val totalNumber: Int,
)
