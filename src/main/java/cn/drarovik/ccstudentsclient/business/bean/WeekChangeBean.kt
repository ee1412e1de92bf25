/*
 * Wraps a list of weeks, defaulting to an empty list rather than null.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class WeekChangeBean(
    var weeks: List<Week> = emptyList()
)
