package cn.drarovik.ccstudentsclient.business.bean

/**
 * Name: SearchBookBean
 * Package: cn.drarovik.ccstudentsclient.business.bean
  */
data class SearchBookBean(
    var totalCount:Int =0,
    var totalPageCount:Int =0,
    var spokenlanguagebookList:List<CurLearningBean> = emptyList()
)
