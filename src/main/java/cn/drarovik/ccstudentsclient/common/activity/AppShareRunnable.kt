/*
 * Starts the share flow. run asks APP for an auth value under a fixed code, then continues in
 * AppShareAuthValueCallBack, which reads this object's fields.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.common.APP

class AppShareRunnable (
    val jsInteraction: CivaPalWebViewActivity.JsInteration,
    val recordId: String?,
    val bookId: String?,
    val isShare: String
) : Runnable {
    override fun run() {
        APP.getInstance()
            .getAPPAuthValue(
                jsInteraction.activity, "66002009000",
                AppShareAuthValueCallBack(this)
            )
    }
}
