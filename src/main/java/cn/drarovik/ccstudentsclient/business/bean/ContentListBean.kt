package cn.drarovik.ccstudentsclient.business.bean

/**
 * The parts of a multiple task (targetTypeList, or targetTypeVOList with isfinish "1" for a part
 * done), whether it has an exercise ("1") and a game (interest "1"), and the game tries left of
 * the daily limit.
 */
data class ContentListBean(
    var targetTypeList: List<String>? = null,
    var targetTypeVOList: List<TargetTypeVOListBean>? = null,
    var exercise: String? = null,
    var interest: String? = null,
    var residueDegree: String = "0",
    var restrictCount: String = "0"
) {
    data class TargetTypeVOListBean(var targetType: String = "", var isfinish: String? = null)
}
