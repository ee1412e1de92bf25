package cn.drarovik.ccstudentsclient.business.bean

/**
 * Name: SentenceTaskBean
 * Package: cn.drarovik.ccstudentsclient.business.bean
  */
data class SentenceTaskBean(
        var type:String? = "",
        var patternList: List<Pattern>? = ArrayList(),
        var exercise:String? = "",
        var history:String = "",
        var taskId:String? = "",
)
