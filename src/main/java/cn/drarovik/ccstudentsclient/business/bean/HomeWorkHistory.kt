package cn.drarovik.ccstudentsclient.business.bean

/**
 * 历史作业 Bean
 */

data class HomeWorkHistory(
        val examinationId:String?=null,
        val score:Int=0,
        val overTime:String?=null,
        val commitTime:String?=null,
        val rate:String?=null
)
