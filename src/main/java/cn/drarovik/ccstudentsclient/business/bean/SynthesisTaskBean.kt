package cn.drarovik.ccstudentsclient.business.bean

/**
 * Name: SynthesisTaskBean
 * Package: cn.drarovik.ccstudentsclient.business.bean
  */
data class SynthesisTaskBean(
        var exercise:String = "",
        var history:String = "",
        var interest: String = "",
        var otherList: List<Other>? = ArrayList(),
        var residueDegree:Int =0,
        var restrictCount:Int =0,
        var taskId:String = "",
        var type:String = ""
)
