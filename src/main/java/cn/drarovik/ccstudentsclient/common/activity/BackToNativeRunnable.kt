/*
 * Closes the hosting web view activity by calling finish when run.
 */
package cn.drarovik.ccstudentsclient.common.activity

class BackToNativeRunnable(private val jsInteraction: CivaPalWebViewActivity.JsInteration) :
    Runnable {
    override fun run() {
        jsInteraction.activity.finish()
    }
}
