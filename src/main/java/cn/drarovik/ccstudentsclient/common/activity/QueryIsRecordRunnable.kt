/*
 * Tells the page whether a recording exists for a param1 and param2 pair by calling
 * handleQueryIsRecord in webView_across with 1 or 0.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.R
import com.tencent.smtt.sdk.WebView

class QueryIsRecordRunnable(
    private val jsInteraction: CivaPalWebViewActivity.JsInteration,
    private val param1: Int,
    private val param2: Int
) : Runnable {
    override fun run() {
        // The Char is put into the script without quotes, so the page receives it as a number
        // literal.
        val isRecord =
            (if (jsInteraction.activity.recordList2.any { it.param1 == param1 && it.param2 == param2 }) '1' else '0')
        jsInteraction.activity.findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:handleQueryIsRecord($isRecord)")
    }
}
