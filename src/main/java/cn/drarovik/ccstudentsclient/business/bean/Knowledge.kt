package cn.drarovik.ccstudentsclient.business.bean

//知识集合
data class Knowledge constructor(
    var targetId:String? ="",
    var exampleVideoList:MutableList<MultipleMediaBean> = mutableListOf(),
    var imgList:MutableList<MultipleMediaBean> = mutableListOf(),
    var knowledgeId:String="",
    var knowledgeName:String="",
    var kpParse:String="",
    var video:MultipleMediaBean = MultipleMediaBean(),
    var videoId:String="",
    var isStudy:Boolean? = false
)
