/*
 * Records an analytics event under the given id, then posts the same id with the user id through
 * CcLog, passing "-1" and two empty strings as the other arguments.
 */
package cn.drarovik.ccstudentsclient.common.activity

import com.ccenglish.cclog.CcLog
import com.umeng.analytics.MobclickAgent

class Buriedpoint (
    private val jsInteraction: CivaPalWebViewActivity.JsInteration,
    private val buried_point: String
) : Runnable {
    override fun run() {
        MobclickAgent.onEvent(jsInteraction.activity, buried_point)
        CcLog.postData(
            jsInteraction.activity.userId,  //用户ID
            buried_point,  //埋点事件Id
            "-1",
            "",
            ""
        )
    }
}
