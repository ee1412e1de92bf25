/*
 * Hosts a web page in an embedded WebView and lets it drive native recording, speech scoring,
 * playback, upload and social sharing through a JavaScript bridge registered as "android". Page
 * calls reach JsInteration, which hands each request to a runnable on the UI thread. Results go
 * back to the page by loading "JavaScript:..." URLs on webView_across. Recordings collect in
 * recordList2. The upload callbacks (isCancle, progress, result) mark each entry as uploaded and
 * drive the progress popup, and when every entry is done the whole list is handed back to the page
 * as JSON. Lifecycle methods stop recording and playback on back, pause and destroy.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import cn.drarovik.ccstudentsclient.business.widget.VoiceDialogFragment
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable
import cn.drarovik.ccstudentsclient.common.utils.lamemp3.Mp3Recorder
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.ccenglish.cclog.CcLog
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.gson.Gson
import com.iflytek.Category
import com.iflytek.EvaluateUtils
import com.iflytek.Format
import com.iflytek.Language
import com.iflytek.cloud.SpeechUtility
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_civa_pal_web_view.*

import org.json.JSONObject

/**
 * Receives upload callbacks through QiniuRunable.UploadCallBack. These may arrive off the UI
 * thread, so every callback that touches views or the page hops back with runOnUiThread or post.
 */
class CivaPalWebViewActivity : BaseActivity(), QiniuRunable.UploadCallBack {


    val TAG: String = CivaPalWebViewActivity::class.java.simpleName

    /**
     * The uploader polls this to learn whether to abort. Only the log runs on the UI thread; the
     * flag is returned immediately from the caller's thread.
     */
    override fun isCancle(): Boolean {
        runOnUiThread {
            if (isCancelled){
                Log.e("CivaPalWebViewActivity：","Cancle：取消上传！")
            }else{
                Log.e("CivaPalWebViewActivity：","Cancle：正常上传！")
            }
        }
        return isCancelled
    }

    /**
     * percent is the fraction of the current file, and finishSize counts the files already
     * finished, so progress is measured in hundredths of a file. For example, with 4 recordings, 2
     * done and the third at 0.5, the bar shows 250 against a full scale of 4 * 100 = 400.
     */
    override fun progress(qiniuKey: String?, filePath: String, percent: Double, type: Int) {
        val curPercent = ((finishSize + percent) * 100).toInt()
        Log.e("CivaPalWebViewActivity", " 上传进度：" + curPercent + "/" + recordList2.size * 100 + "\n finishSize: " + finishSize + "\n percent: " + percent + "\n recordList2.size: " + recordList2.size)
        // Posting to the bar's own queue moves the view update onto the UI thread.
        popView.findViewById<ProgressBar>(R.id.progressBar).post {
            popView.findViewById<ProgressBar>(R.id.progressBar).progress = if (curPercent == 0) recordList2.size else curPercent
        }
    }

    /**
     * Count of entries in recordList2 whose isUpload is true. It is recomputed in result() rather
     * than incremented.
     */
    internal var finishSize = 0
    var url: String = ""
    val dataFormat = SimpleDateFormat("mm:ss")
    /**
     * Two minutes in milliseconds, 120000.
     */
    val maxTime = 2 * 60 * 1000
    var voiceTime = 0L
    lateinit var mRecorder: Mp3Recorder
    var curSentence = ""
    /**
     * Set when the page stops an upload. It is read by isCancle() and decides which page callback
     * result() fires on failure.
     */
    var isCancelled = false
    var isFrist = true
    internal var isRuning = false
    var maxLevel1 = 0
    var maxLevel2 = 0

    var recordList: MutableList<RemarkRecordBean> = ArrayList()
    /**
     * The recordings held for upload. Entries are matched by path in result(), and the list is
     * serialized whole for the page.
     */
    var recordList2: MutableList<RemarkRecordBean> = ArrayList()


    lateinit var player: SimpleExoPlayer
    lateinit var defaultDataSourceFactory: DefaultDataSourceFactory
    lateinit var filePath: String


    lateinit var callback: VoiceDialogFragment.RecordCallBack
    lateinit var recordHandler: Handler
    lateinit var playHandler: Handler
    /**
     * Pool that upload work runs on. It is shut down with shutdownNow() after any upload failure,
     * which interrupts the uploads still running.
     */
    val executorService: ExecutorService = Executors.newFixedThreadPool(5)
    /**
     * Only the value "1" lets a completed share notify the page through shareSuccessCallBack().
     */
    var isShareCallBack = "1"
    val gson = Gson()
    val list = ArrayList<String>()

    lateinit var uploadView: PopupWindow
    lateinit var progressBar: ProgressBar
    lateinit var popView: View
    var playingIndex = 0

    lateinit var loadingView: View
    lateinit var loadingDialog: AlertDialog
    lateinit var loadingImg: ImageView
    lateinit var animationDrawable: AnimationDrawable

    internal var mRecordUtils: EvaluateUtils? = null
    var mLevel1 = -1
    var mLevel2 = -1
    private val mEvaluatorListener = CivaPalWebViewActivityEvaluatorListener(this)


    companion object {


        // Launches the screen with the page address and a comefrom tag. The tag is later copied
        // into share links by showShare().
        fun startAction(context: Context, url: String, comefrom: String) {
            val intent = Intent(context, CivaPalWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("comefrom", comefrom)
            context.startActivity(intent)
        }
    }


    /**
     * Called once per file. On success the returned JSON's "key" is stored on the bean whose path
     * equals filePath. single() requires exactly one such bean, so two recordings with the same
     * path, or none, throw instead of updating.
     */
    override fun result(status: Boolean?, key: JSONObject?, filePath: String, type: Int) {
        try {
            runOnUiThread {
                if (status != null && status) {
                    var mKey = key?.getString("key")
                    var curBean = recordList2.single { it.path == filePath }
                    curBean.key = mKey.toString()
                    curBean.isUpload = true


                    // Counting the flagged beans instead of adding one keeps finishSize correct
                    // even if the same file reports success twice.
                    finishSize = recordList2.filter{it.isUpload == true}.size
                    if (finishSize < recordList2.size) {
                        Log.e("CivaPalWebViewActivity", " 已上传:$finishSize")
                    } else {
                        Log.e("CivaPalWebViewActivity", " 上传完成！")
                        uploadView.dismiss()
                        // Runs only when every bean is flagged: the popup closes and the page gets
                        // the full list with the upload keys filled in.
                        webView_across.loadUrl("JavaScript:uploadedResulty('" + Gson().toJson(recordList2) + "')");
                        Log.e("CivaPalWebViewActivity", " recordList2：${Gson().toJson(recordList2)}")
                    }
                } else {
                    println("status = [$status], key = [$key], filePath = [$filePath]")
                    // A failure that is not a user cancel sends the page back to its main
                    // interface. A cancel instead reports '0' through uploadedResulty.
                    if (!isCancelled) {
                        webView_across.loadUrl("JavaScript:handleGoMainInterface('0')")
                    } else {
                        webView_across.loadUrl("JavaScript:uploadedResulty('0')")
                    }
                    uploadView.dismiss()
                    Log.e("CivaPalWebViewActivity", " 上传失败,请重试！")
                    // After shutdownNow() this pool accepts no more tasks, so later uploads from
                    // this activity cannot reuse it.
                    executorService.shutdownNow()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The speech service is set up and the url extra is read before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SpeechUtility.createUtility(this@CivaPalWebViewActivity, "appid=YOUR_APP_ID")

        url = intent.getStringExtra("url") ?: ""
        Log.e(TAG, url)
        if (url.length == 0) {
            showToast("参数有误")
            // finish() only marks the activity to close; super.onCreate is still called below
            // because Android requires it even for an activity that is finishing.
            finish()
        }
        super.onCreate(savedInstanceState)
    }


    @SuppressLint("NewApi")
    override fun initView(savedInstanceState: Bundle?) {
        // Any exception here is caught and dropped, so fields assigned after the failing step stay
        // uninitialized; onDestroy checks player for this reason.
        try {
            //设置软评
            //soe
            mRecordUtils = EvaluateUtils.Builder(this)
                    .setLanguage(Language.ENGLISH)
                    .setCategory(Category.SENTENCE)
                    .setFrontTime(10 * 1000)
                    .setBackTime(10 * 1000)
                    .setAudioFormat(Format.WAV)
                    .setEvaluatorListener(mEvaluatorListener)
                    .build()

            // The loading dialog has a transparent background with no dimming and cannot be closed
            // by touching outside it; the animation comes from the ImageView's drawable in
            // pop_loading.
            loadingView = View.inflate(this, R.layout.pop_loading, null)
            loadingImg = loadingView.findViewById(R.id.progress) as ImageView
            animationDrawable = loadingImg!!.drawable as AnimationDrawable
            loadingDialog = AlertDialog.Builder(this).create()
            loadingDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
            loadingDialog.window!!.setDimAmount(0f)

            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setView(loadingView)


            webView_across.settings.useWideViewPort = true//将图片调整到适合webview的大小
            webView_across.settings.loadWithOverviewMode = true// 缩放至屏幕的大小
            webView_across.settings.javaScriptEnabled = true
            webView_across.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView_across.settings.setSupportZoom(true)
            webView_across.settings.builtInZoomControls = true//支持放大缩小
            webView_across.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN// 支持内容重新布局
            webView_across.settings.loadWithOverviewMode = true
            webView_across.settings.domStorageEnabled = true
            webView_across.setWebViewClient(WebViewClient())
            webView_across.setWebChromeClient(ProgressWebChromeClient(this))
            // The page reaches JsInteration as window.android. Its @JavascriptInterface methods
            // run on the WebView's bridge thread, not the UI thread.
            webView_across.addJavascriptInterface(JsInteration(), "android")
            webView_across.setOnLongClickListener(LongClickBlocker)
            webView_across.loadUrl(url)

            /**
             * 上传pop
             */
            popView = View.inflate(this, R.layout.pop_upload_record, null)
            progressBar = popView.findViewById(R.id.progressBar)
            // Created non-focusable so the page stays interactive behind it; it is dismissed when
            // the upload finishes or fails.
            uploadView = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false)

            mRecorder = Mp3Recorder()
//        ExoPlayer
            player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
            defaultDataSourceFactory = DefaultDataSourceFactory(this, "audio/mpeg")
            // Stops playback left running by another screen, so audio does not overlap when this
            // page opens.
            if (RecordPlayer.isRuning()) {
                RecordPlayer.stop()
            }

            // Handler() with no Looper binds to the thread running initView. Normal stop and
            // playback error both end the same way for the page, through stopPlayCallback(); start
            // needs no notice.
            playHandler = object : Handler() {
                override fun handleMessage(msg: Message?) {
                    super.handleMessage(msg)
                    when (msg?.what) {
                        RecordPlayer.STARTPLAY -> {
                        }
                        RecordPlayer.STOPPLAY -> {
                            webView_across.loadUrl("JavaScript:stopPlayCallback()")
                        }
                        RecordPlayer.PLAYERROR -> {
                            webView_across.loadUrl("JavaScript:stopPlayCallback()")
                        }
                    }
                }
            }

            recordHandler = RecordMessageHandler(this)
        } catch (e: Exception) {
        }

    }

    /**
     * Time of the last back press that was acted on, used to ignore presses less than 1000 ms
     * apart.
     */
    var firstTime = 0L

    override fun getLayoutResID() = R.layout.activity_civa_pal_web_view


    override fun onBackPressed() {
        if (System.currentTimeMillis() - firstTime > 1000) {
            firstTime = System.currentTimeMillis()
            // When the page has history, the page decides: goBackCallBack() is evaluated and the
            // WebView steps back only if the result text is "1". A plain string "1" from
            // JavaScript arrives quoted and does not match.
            if (webView_across.canGoBack()) {

                webView_across.evaluateJavascript("goBackCallBack()") {
                    if (it == "1") {
                        webView_across.goBack()
                    }
                    // Recording and playback stop whatever the page answers.
                    if (isRuning) {
                        mRecorder.stopRecording()
                    }
                    if (RecordPlayer.isRuning()) {
                        RecordPlayer.stop()
                    }

                }
                return
            }
            // With no page history the default back handling runs.
            super.onBackPressed()
            Log.e("onBackPressed：", "点击")
        } else {
            Log.e("onBackPressed：", "无效点击---")
        }


    }

    /**
     * The QQ and WeChat links are identical except for the trailing go= value. The title reads as
     * a dubbing piece when type is "5" and as a read-along piece for any other type.
     */
    fun showShare(shareId: String, bookId: String, type: String) {
        val shareQQUrl = APP.getInstance().newH5Url_theater + "learning?userId=" + userId + "&comefrom=" + intent.getStringExtra("comefrom") + "&bookId=" + bookId + "&type=" + type + "&userShareId=" + shareId + "&score=&win=&go=qq"

        val shareWeChatUrl = APP.getInstance().newH5Url_theater + "learning?userId=" + userId + "&comefrom=" + intent.getStringExtra("comefrom") + "&bookId=" + bookId + "&type=" + type + "&userShareId=" + shareId + "&score=&win=&go=wechat"


        //分享
        val schoolName = PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "")
        val name = PreferenceUtils.getPrefString(this, Constant.USERNAME, "")

        val shareTitle = "好嗨哦，" + schoolName + "学校" + name + "同学的Civa机器人" + (if (type == "5") "配音作品" else "跟读作品") + "邀您赏析"

        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题，微信、QQ空间等平台使用
        oks.setTitle("Civa机器人")
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareTitle)
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png")
        oks.setComment(shareTitle)

        // The popup is focusable and outside-touchable and has a background set. This lets a touch
        // outside close it, which restores the window alpha through the dismiss listener.
        val popView = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null)
        val uploadView = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)


        val img_screen_shot = popView.findViewById<View>(R.id.img_screen_shot)
        val linearLayout11 = popView.findViewById<View>(R.id.linearLayout11)
        val view_screen_hline = popView.findViewById<View>(R.id.view_screen_hline)
        val ll_qq = popView.findViewById<View>(R.id.ll_qq)
        val ll_qq_zone = popView.findViewById<View>(R.id.ll_qq_zone)
        val ll_wechat = popView.findViewById<View>(R.id.ll_wechat)
        val ll_wechat_zone = popView.findViewById<View>(R.id.ll_wechat_zone)
        val tv_dismiss = popView.findViewById<View>(R.id.tv_dismiss)

        // The screenshot image and its header row are hidden, leaving only the platform choices.
        img_screen_shot.visibility = View.GONE
        linearLayout11.visibility = View.GONE
        view_screen_hline.visibility = View.GONE


        // Each platform button sets the link for its own platform on the shared OnekeyShare, then
        // shows it and closes the popup. Only the QQ and WeChat buttons also log analytics events.
        ll_qq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                oks.setTitleUrl(shareQQUrl)
                oks.setUrl(shareQQUrl)
                MobclickAgent.onEvent(this@CivaPalWebViewActivity, " 66_1_3_4_11")
                CcLog.postData(userId, "66_1_3_4_11", "-1", "", "");

                oks.setPlatform(QQ.NAME)
                oks.show(this@CivaPalWebViewActivity)
                uploadView.dismiss()
            }
        })
        ll_qq_zone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                oks.setTitleUrl(shareQQUrl)
                oks.setUrl(shareQQUrl)
                oks.setPlatform(QZone.NAME)
                oks.show(this@CivaPalWebViewActivity)
                uploadView.dismiss()
            }
        })
        ll_wechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                oks.setTitleUrl(shareWeChatUrl)
                oks.setUrl(shareWeChatUrl)
                MobclickAgent.onEvent(this@CivaPalWebViewActivity, " 66_1_3_4_10")
                CcLog.postData(userId, "66_1_3_4_10", "-1", "", "");
                oks.setPlatform(Wechat.NAME)
                oks.show(this@CivaPalWebViewActivity)
                uploadView.dismiss()
            }
        })
        ll_wechat_zone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                oks.setTitleUrl(shareWeChatUrl)
                oks.setUrl(shareWeChatUrl)
                // Only the WeChat Moments share replaces the short title with the full shareTitle
                // text.
                oks.setTitle(shareTitle)
                oks.setPlatform(WechatMoments.NAME)
                oks.show(this@CivaPalWebViewActivity)
                uploadView.dismiss()
            }
        })
        tv_dismiss.setOnClickListener(ShareDismissListener(uploadView))
        uploadView.setOutsideTouchable(true)
        uploadView.setBackgroundDrawable(BitmapDrawable())
        uploadView.setAnimationStyle(R.style.AnimBottom)
        uploadView.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(1.0f)
            }
        })
        // Dims the activity while the share sheet is open; the dismiss listener sets it back to
        // 1.0.
        backgroundAlpha(0.5f)
        uploadView.showAtLocation(popView, Gravity.BOTTOM, 0, 0)

        // Set after the popup appears but before any button can call oks.show. Only success
        // reaches the page; errors and cancels are silent.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                if (isShareCallBack == "1") {
                    webView_across.loadUrl("JavaScript:shareSuccessCallBack()")
                }
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {}

            override fun onCancel(platform: Platform?, i: Int) {}
        })
    }

    /**
     * The page is told it moved to the background. Then recording, both players and ExoPlayer
     * playback are stopped, so nothing keeps running after the screen is left.
     */
    override fun onPause() {
        super.onPause()
        webView_across.loadUrl("JavaScript:switchBackgroundCallback()")
        if (isRuning) {
            mRecorder.stopRecording()
        }
        if (RecordPlayer.isRuning()) {
            RecordPlayer.stop()
        }
        ELPlayer.getInstance().stop()
        if (player.playWhenReady) {
            player.playWhenReady = false
        }
    }

    /**
     * The evaluator and ExoPlayer are released here; the isInitialized check covers the case where
     * initView failed before player was assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mRecordUtils!=null){
            mRecordUtils!!.release()
        }
        if (::player.isInitialized) {
            player.release()
        }
    }

    /**
     * Bridge object exposed to the page. Most methods only queue a runnable on the UI thread,
     * because bridge calls come in on a background thread.
     */
    inner class JsInteration {
        val activity get() = this@CivaPalWebViewActivity

        /**
         * 返回原生
         */
        @JavascriptInterface
        fun backToNative() {
            runOnUiThread(BackToNativeRunnable(this))
        }

        /**
         * 后退
         */
        @JavascriptInterface
        fun goBack() {
            runOnUiThread(GoBackRunnable(this))
        }

        @JavascriptInterface
        fun initInfo(type: Int, h5Type: Int) {
            // The type and h5Type arguments are not passed on.
            runOnUiThread(InitInfoRunnable)
        }


        /**
         * 录音评分之前
         */
        @JavascriptInterface
        fun xfEvaluatingBeforeCallback(): String {
            // Each bean is serialized separately, and the list's toString joins the pieces as "[a,
            // b]", which the page receives as a JSON array text. An empty list gives "[]".
            val strs = mutableListOf<String>()
            for (m in recordList2) {
                val str = gson.toJson(m)
                strs.add(str)
            }
            Log.e(TAG, "xfEvaluatingBeforeCallback-> $strs")

            return strs.toString()
        }

        @JavascriptInterface
        @SuppressLint("CheckResult")
        fun startRecord(type: Int, h5Type: Int, sentence: String) {
            // Posting to the WebView queues the recording start on the UI thread, with the
            // sentence to be scored.
            webView_across.post(StartRecordRunnable(activity, type, h5Type, sentence))
        }

        @JavascriptInterface
        fun stopRecord(type: Int, h5Type: Int) {
            // Runs directly on the bridge thread without hopping to the UI thread.
            if (mRecordUtils != null) {
                mRecordUtils!!.stopRecord()
            }
        }


        @JavascriptInterface
        fun playSingleRecord(type: Int, h5Type: Int) {
            runOnUiThread(PlaySingleRecordRunnable(this, type, h5Type))
        }


        @JavascriptInterface
        fun playAllRecord() {
            // Starts from a fresh empty list on each call.
            runOnUiThread(PlayAllRecordRunnable(this, mutableListOf()))
        }

        @JavascriptInterface
        fun playRecordStop() {
            runOnUiThread(PlayRecordStopRunnable(this))
        }

        @JavascriptInterface
        fun uploadRecord() {
            runOnUiThread(UploadRecordRunnable(this))

        }

        @JavascriptInterface
        fun setBarColor(color: String) {
            runOnUiThread(SetBarColorRunnable(this, color))
        }

        @JavascriptInterface
        fun countRecordLength(): Int {
            // Read on the bridge thread; it returns the current count without waiting for queued
            // UI work.
            return recordList2.size
        }

        @JavascriptInterface
        fun handleAppShare(recordId: String, bookId: String, isShare: String) {
            runOnUiThread(AppShareRunnable(this, recordId, bookId, isShare))

        }

        @JavascriptInterface
        fun deleteLocalRecord() {
            // The catch only covers queuing the runnable; errors inside it happen later on the UI
            // thread.
            try {
                runOnUiThread(DeleteLocalRecordRunnable(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        @JavascriptInterface
        fun stopUpload() {
            runOnUiThread(StopUploadRunnable(this))
        }

        /*
            查询录音
       */
        @JavascriptInterface
        fun queryIsRecord(type: Int, h5Type: Int) {
            // type and h5Type are passed on so the runnable can check the matching recording.
            runOnUiThread(QueryIsRecordRunnable(this, type, h5Type))
        }

        @JavascriptInterface
        fun buriedPoint(eventId: String) {
            runOnUiThread(Buriedpoint(this, eventId))

        }

    }


}
