/*
 * Closes the hosting web view activity when run, like BackToNativeRunnable.
 */
package cn.drarovik.ccstudentsclient.common.activity

class GoBackRunnable(private val jsInteraction: CivaPalWebViewActivity.JsInteration) : Runnable {
    override fun run() {
        jsInteraction.activity.finish()
    }
}
