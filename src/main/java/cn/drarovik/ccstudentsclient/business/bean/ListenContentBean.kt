package cn.drarovik.ccstudentsclient.business.bean

/**
 * 听课-知识点闯关-对话内容bean
 */
data class ListenContentBean(
        var discourseList: List<Discourse> = emptyList()
)
