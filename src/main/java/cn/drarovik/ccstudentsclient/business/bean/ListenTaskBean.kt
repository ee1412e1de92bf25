package cn.drarovik.ccstudentsclient.business.bean

/**
 * @ClassName ListenTaskBean
 * @Description 任务参数接收
 */
data class ListenTaskBean(
        var tasks: List<TaskBean> = emptyList()
)
