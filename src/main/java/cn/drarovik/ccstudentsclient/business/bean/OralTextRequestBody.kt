package cn.drarovik.ccstudentsclient.business.bean

import android.content.Context
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

/** Body of saveTextBackWorkOralResult: the read-aloud takes of a text task, with the user's id and token. */
class OralTextRequestBody(context: Context?) {
    var userId: String? = context?.let { PreferenceUtils.getPrefString(it, Constant.USERID, "") }
    var token: String? = context?.let { PreferenceUtils.getPrefString(it, Constant.TOKEN, "") }
    var taskId: String? = null
    var backWorkTaskId: String? = null
    var resourceType: String? = null
    var details: List<ReturnLessonTextSubmitBean>? = null
    var duration: Int = 0
}
