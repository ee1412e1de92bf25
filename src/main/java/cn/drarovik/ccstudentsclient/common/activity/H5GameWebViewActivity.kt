/*
 * Shows a URL passed as an intent extra in a full-screen, always-on Tencent X5 WebView. The
 * activity closes itself when the extra is empty or when the page calls goBack on the "photo"
 * JavaScript object. Opening the page also records analytics event 66_1_1_1_4.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.webkit.JavascriptInterface

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity

import com.ccenglish.cclog.CcLog
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent

class H5GameWebViewActivity:BaseActivity() {

    var url: String = ""

    override fun getLayoutResID(): Int {
        return R.layout.activity_across_web_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        // finish only schedules the close, so the window flags and super.onCreate still run for an
        // empty url.
        if (url.isEmpty()) {
            showToast("参数有误")
            this.finish()
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<WebView>(R.id.webView_across).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView_across).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webView_across).webViewClient = WebViewClient()
        // The page can call photo.goBack() to close this activity.
        findViewById<WebView>(R.id.webView_across).addJavascriptInterface(JsInteration(), "photo")
        // Returning true consumes long presses, so the WebView's own long-press handling never
        // runs.
        findViewById<WebView>(R.id.webView_across).setOnLongClickListener {
            //消费长按事件
           return@setOnLongClickListener true
        }
        findViewById<WebView>(R.id.webView_across).loadUrl(url)
        MobclickAgent.onEvent(this, "66_1_1_1_4")
        // The same event id is posted to CcLog along with userId.
        CcLog.postData(userId, "66_1_1_1_4", "-1", "", "")
    }

    inner class JsInteration {
        @JavascriptInterface
        fun goBack() {
            // JavaScript interface methods are not called on the UI thread, so finish is posted to
            // it.
            runOnUiThread {
                finish()
            }

        }
    }

    companion object {
        /**
         * The url extra set here is what onCreate reads.
         */
        fun startAction(context: Context, url: String) {
            val intent = Intent(context, H5GameWebViewActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
