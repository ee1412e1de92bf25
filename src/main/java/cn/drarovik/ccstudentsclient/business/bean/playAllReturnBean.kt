package cn.drarovik.ccstudentsclient.business.bean

/**
 * Tells the reading page how many pages have recordings and which one plays first.
 */
data class playAllReturnBean(val size: Int, val param1: Int, val param2: Int)
