/*
 * Sets the status bar to a color sent by the page, with light text, through the activity's
 * mImmersionBar builder. If the color is rejected or another exception occurs, the error is logged
 * instead of thrown.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.util.Log

class SetBarColorRunnable(
    private val jsInteraction: CivaPalWebViewActivity.JsInteration,
    private val color: String
) : Runnable {
    override fun run() {
        try {
            jsInteraction.activity.mImmersionBar
                .statusBarDarkFont(false)
                .statusBarColor(color)
                .init()
        } catch (e: java.lang.Exception) {
            Log.e("CivaPalWebViewActivity：", "errorMessage：$e")
        }
    }
}
