package cn.drarovik.ccstudentsclient.business.eventbean

//作答批阅
data class MarkMultiple(
    var multipleIndex:Int?//批阅参数
)
