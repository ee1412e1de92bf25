/*
 * Groups the finished and unfinished homework packages, main index data and report forms into one
 * result.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class VisitorData(
    val finished: HomeWorkPackageBean,
    val index: MainBean2,
    val notFinished: HomeWorkPackageBean,
    val reportForms: StudyExcelBean
)
