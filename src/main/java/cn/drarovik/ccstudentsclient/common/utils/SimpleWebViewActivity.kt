/*
 * Shows one web page with a title bar in a Tencent X5 WebView. startAction packs the URL and title
 * into the launching Intent. initView wires the back button, configures the settings and installs
 * the page and chrome clients. Only then does it set the title and load the URL, so the first load
 * already uses them. Links clicked in the page load in the same view, pages with certificate
 * errors are not loaded, and a progress bar tracks loading.
 */
package cn.drarovik.ccstudentsclient.common.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import android.widget.FrameLayout
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_simple_webview.*

/**
 * 简单的webView
 *
 */
class SimpleWebViewActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys "url" and "title" must match the ones initView reads.
         */
        fun startAction(context: Context, url: String, title: String) {
            val intent = Intent(context, SimpleWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    // Supplies the layout whose view ids the synthetic properties below refer to.
    override fun getLayoutResID(): Int {
        return R.layout.activity_simple_webview
    }

    override fun initView(savedInstanceState: Bundle?) {

        imgv_base_title_back_id.setOnClickListener { finish() }
        initWebView()
        registerListener()

        tv_title.text = intent.getStringExtra("title")
        // getStringExtra returns null when the activity was started without these extras.
        web_view.loadUrl(intent.getStringExtra("url"))
    }

    private fun initWebView() {

        //去掉滚动条
        web_view.setVerticalScrollBarEnabled(false)
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)

        val settings = web_view.settings

        //是否支持Js
        settings?.javaScriptEnabled = true
        // 设置默认的缩放
        settings?.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        //允许访问文件
        settings?.allowFileAccess = true
        settings?.textSize = WebSettings.TextSize.NORMAL
        // 自适应屏幕
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings?.domStorageEnabled = true
        // With the app cache off and LOAD_DEFAULT, pages follow ordinary HTTP cache rules.
        settings?.setAppCacheEnabled(false)
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        // Together these make the page honor its viewport meta tag and start zoomed out to fit the
        // screen width.
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true

    }


    private fun registerListener() {

        web_view?.webViewClient = object : WebViewClient() {
            // Loads every requested URL in this view itself and returns true, so navigation never
            // leaves the activity for an external browser.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                web_view?.loadUrl(url)
                return true
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                //证书校验失败时不继续加载
                sslErrorHandler?.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {

                super.onPageFinished(view, url)

            }

            override fun shouldInterceptRequest(webView: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(webView, url?.toLowerCase())
            }

        }


        web_view?.webChromeClient = object : WebChromeClient() {

            // Progress values run from 0 to 100, and only 100 counts as done.
            private val PROGRESS_FULL = 100

            // For example, 30 makes the bar visible at 30, 70 moves it to 70, and 100 hides it. A
            // new load that reports a value below 100 shows the bar again.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (PROGRESS_FULL == newProgress) {
                    myProgressBar.visibility = View.GONE
                } else {
                    if (View.GONE == myProgressBar.visibility) {
                        myProgressBar.visibility = View.VISIBLE
                    }
                    myProgressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                try {
                    if (title.toLowerCase().contains("error") || title.toLowerCase().contains("网页无法打开")) {

                    } else {

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }


    }


}
