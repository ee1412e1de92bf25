package cn.drarovik.ccstudentsclient.business.newadvance

/**
 * @Description: 推进生词列表
 */
data class AdvanceWordListBean(var seqNo:Int = 0, var newWordCount:Int = 0, var wordResourceList:List<WordResource> = listOf())
