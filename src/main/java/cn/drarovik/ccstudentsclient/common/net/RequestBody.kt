/*
 * Serves as one shared bag of optional parameters for every service call; each call fills only the
 * fields it needs. Only the Context constructor reads anything itself: the stored user id and
 * token from preferences.
 */
package cn.drarovik.ccstudentsclient.common.net

import android.content.Context
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

/**
 * The JSON body of the service calls (Gson leaves null fields out). Built with a
 * Context it carries the stored user's id and token.
 */
class RequestBody() {
    /**
     * With a null context, userId and token stay null and are left out of the body. With a context
     * but no stored values, they become "" and are sent as empty strings.
     */
    constructor(context: Context?) : this() {
        if (context != null) {
            userId = PreferenceUtils.getPrefString(context, Constant.USERID, "")
            token = PreferenceUtils.getPrefString(context, Constant.TOKEN, "")
        }
    }

    /**
     * Every String field starts as null, so it appears in the JSON only when a caller sets it.
     */
    var appId: String? = null; var attendanceChartId: String? = null; var backWorkTaskId: String? = null; var bigLevelId: String? = null
    var birthday: String? = null; var bookId: String? = null
    var challengId: String? = null; var challengType: String? = null; var challenge: String? = null; var checked: String? = null
    var classId: String? = null; var classTaskId: String? = null
    var classType: String? = null; var clue: String? = null; var comment: String? = null; var configCode: String? = null
    var content: String? = null; var count: String? = null
    var createDate: String? = null; var date: String? = null; var ebookId: String? = null; var ebookUnitId: String? = null
    var examinationId: String? = null; var gameId: String? = null
    var headImg: String? = null; var imgId: String? = null; var inquirerId: String? = null; var isMultimedia: String? = null
    var keyword: String? = null; var knowledgepointId: String? = null
    var materialId: String? = null; var medal: String? = null; var mobile: String? = null; var moreExercise: String? = null
    var name: String? = null; var num: String? = null
    var observerId: String? = null; var overTime: String? = null; var packageId: String? = null; var packageType: String? = null
    var password: String? = null; var planId: String? = null
    var questionContent: String? = null; var questionId: String? = null; var receiveId: String? = null; var resourceType: String? = null
    var rewardId: String? = null; var schoolId: String? = null
    var seqNo: String? = null; var sex: String? = null; var smallLevelId: String? = null; var sortAsc: String? = null
    var sortBy: String? = null; var stuTeaId: String? = null
    var studentExaminationId: String? = null; var supplierId: String? = null; var targetType: String? = null; var taskId: String? = null
    var taskType: String? = null; var teacherId: String? = null
    var timeFrom: String? = null; var timeUntil: String? = null; var token: String? = null; var type: String? = null
    var unitId: String? = null; var unitName: String? = null
    var unitNum: String? = null; var userId: String? = null; var userName: String? = null; var userType: String? = null
    var verificationCode: String? = null; var verifySendType: String? = null
    var vocabularyId: String? = null; var weekId: String? = null; var wordBookId: String? = null
    /**
     * Kotlin would name the accessors getUId/setUId, and JvmName keeps them as getuId/setuId for
     * Java callers. Gson reads the field itself, so the JSON key stays "uId".
     */
    @get:JvmName("getuId") @set:JvmName("setuId") var uId: String? = null
    /**
     * These Int fields cannot be null, so they are written even when unset, as 0. A service that
     * treats 0 as a real page or score value receives it anyway.
     */
    var accurateScore: Int = 0; var fluentScore: Int = 0; var fullScore: Int = 0; var pageNo: Int = 0
    var pageNum: Int = 0; var pageSize: Int = 0; var totalScore: Int = 0
    /** Objects and lists (beans, DTOs, id lists), serialised as they are. */
    var audioList: Any? = null; var books: Any? = null; var challengShareDTO: Any? = null; var commitList: Any? = null
    var ebookRecordDTO: Any? = null; var errorList: Any? = null; var imageList: Any? = null; var imgs: Any? = null
    var knowledgepointIds: Any? = null; var packageIds: Any? = null; var sharePerformanceDTO: Any? = null; var text: Any? = null
    var unitFollowReadingPageDTOs: Any? = null; var unitPictureBookPictureDTOs: Any? = null; var video: Any? = null; var wordList: Any? = null
}
