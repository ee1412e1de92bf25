package cn.drarovik.ccstudentsclient.business.bean

/**
 * The result of an oral homework: time spent (seconds), the teacher's mark, words read right and
 * each word or passage read with its scores (strings of numbers) and scored word spans.
 */
data class OralResultBean(
    var duration: Int = 0,
    var teacherScore: String? = null,
    var finishDate: String? = null,
    var rightVocabularyNum: Int = 0,
    var detailsVOS: List<DetailsVOSBean>? = null
) {
    data class DetailsVOSBean(
        var name: String? = null, var descrip: String? = null, var text: String? = null,
        var originalAudio: String? = null, var audio: String? = null, var audioKey: String = "",
        var isRight: Int = 0, var score: String = "", var pronScore: String = "",
        var integrityScore: String = "", var fluencyScore: String = "",
        var textScoreList: List<ReturnLessonTextSubmitBean.TextScore>? = null
    )
}
