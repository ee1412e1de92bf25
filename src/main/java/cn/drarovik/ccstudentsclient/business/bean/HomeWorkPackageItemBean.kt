/*
 * Holds one homework package's dates, teacher, class and question counts, and supports Java
 * serialization.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * teacherName, teacherId and the three counts have no defaults, so every construction must pass
 * them.
 */
data class HomeWorkPackageItemBean(
        val endFinishDate: String? = null,  //截止日期
        val packageType: String? = null,
        val packageWork: String? = null,
        val packageId: String? = null,
        val title: String? = null,
        val teacherName: String,  //老师名称
        val teacherId:String,  //老师ID
        val endDate: String? = null,
        val classId: String? = null,
        val overWorkCount: Int,   //过期题目数
        val classFinishCount: Int,  //完成数量
        val classWorkCount: Int,    //题目数
        val due: String? = null,
        val commonType: Int = 0
) : Serializable
