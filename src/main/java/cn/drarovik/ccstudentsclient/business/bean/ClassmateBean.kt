package cn.drarovik.ccstudentsclient.business.bean

/**
 * A page of classmates' multimedia homework; type "1" pictures, "2" voice, "3" video, "4" text
 * (video address or text under videoOrText["resourceUrl"]).
 */
data class ClassmateBean(var classmateTaskList: List<MateBean>? = null, var totalCount: Int? = null) {
    data class MateBean(
        var headKey: String? = null, var userName: String? = null, var createDate: String? = null, var type: String? = null,
        var videoOrText: Map<String, Any?> = mapOf(), var examinationId: String? = null, var userId: String? = null
    )
}
