// Stand-in for the in-house CcLog library's DateUtils (called members only).
package com.ccenglish.cclog.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** The calendar day of a time, e.g. "2020-05-31". */
    @JvmStatic
    fun getDay(time: Long): String = getDateString(time, "yyyy-MM-dd")

    @JvmStatic
    fun getDateString(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
