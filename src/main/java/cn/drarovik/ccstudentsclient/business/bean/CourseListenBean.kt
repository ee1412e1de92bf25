/*
 * Groups MyBook and Week lists, each defaulting to empty so a no-argument instance works.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class CourseListenBean (
    var myBooks : List<MyBook> = listOf(),
    var weeks : List<Week> = listOf()
)
