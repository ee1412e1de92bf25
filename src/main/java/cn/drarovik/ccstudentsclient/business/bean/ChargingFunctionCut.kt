package cn.drarovik.ccstudentsclient.business.bean

/** Reply of chargingFunctionCutList: the charged feature codes this user has not got. */
data class ChargingFunctionCut(var functionCodeList: List<String>? = null)
