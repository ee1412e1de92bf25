/*
 * Mutable pair of integers, energyResult and resultNum, both reassignable after construction.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class ExchangeSuccess(
    var energyResult: Int,
    var resultNum: Int
)
