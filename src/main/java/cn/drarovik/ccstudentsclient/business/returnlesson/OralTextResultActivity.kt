/*
 * Shows a student's result for an oral text homework task and lets them replay it or share it.
 * getData requests the result for the task passed in the intent and averages the per-paragraph
 * scores into three rated categories and an overall score. It also joins the paragraph texts with
 * their score spans highlighted, and fills `bean`, `audioList` and `totalScore`. The play button
 * reads `audioList` and the share button reads `bean`, so both do nothing until that request has
 * succeeded. Sharing registers the share on the server and uses the returned id to build a link
 * for a bottom platform picker; when a platform reports completion, a second record is posted to a
 * separate host.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean
import cn.drarovik.ccstudentsclient.business.bean.OralResultBean
import cn.drarovik.ccstudentsclient.business.bean.ReturnLessonTextSubmitBean
import cn.drarovik.ccstudentsclient.business.bean.SharePerformanceDTO
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.API
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.net.UrlConfig
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_return_lesson_text_result.*

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class OralTextResultActivity : BaseActivity() {
    /**
     * Set only in getData's success callback; tv_share checks isInitialized before reading it, and
     * the share completion callback serialises it to JSON.
     */
    private lateinit var bean: OralResultBean
    /**
     * Read from the "homeworkBean" extra; supplies the task id for the request and the task name,
     * book id and class id used on screen and in sharing.
     */
    lateinit var homeworkBean: HomeworkBean
    lateinit var targetType: String
    /**
     * Not used here beyond being passed unchanged to OralLessonDetailActivity.
     */
    private var isGet = false
    /**
     * Mirrors whether the play button currently shows the pause icon; written only inside showPlay
     * on the UI thread.
     */
    private var isPlay = false
    /**
     * Index into audioList of the clip being played; onCompleted reads it to move on to the next
     * clip.
     */
    private var playIndex = 0
    private var userPicUrl = ""
    /**
     * The three tip lists are indexed by the level 0..3 computed in showTip, so each needs exactly
     * four entries in the same best-to-worst order as the icons.
     */
    private val pronTips = listOf("语音语调正确", "语音语调基本正确，有少量错误", "语音语调不够正确", "错误很多")
    private val integrityTips = listOf("能完整地朗读短文", "能读出大多数句子", "只能读出部分的句子和词汇", "朗读有困难")
    private val fluencyTips = listOf("朗读自然流利，语速适中，有节奏感", "朗读比较自然流利", "朗读不够连贯，错误较多", "不连贯，影响意思表达")
    /**
     * Non-blank audio keys of the paragraphs in paragraph order; filled in getData and not cleared
     * here.
     */
    private var audioList = mutableListOf<String>()
    /**
     * Average overall score as text, empty until getData succeeds; used in the share record and as
     * the score parameter of the share link.
     */
    var totalScore = ""
    override fun initView(savedInstanceState: Bundle?) {
        iv_left.setOnClickListener { finish() }
        // Opens the lesson detail page with the same three values and finishes this screen, so the
        // detail page replaces it instead of stacking on top.
        tv_right.setOnClickListener {
            IntentUtil.startActivity(this, OralLessonDetailActivity::class.java, Bundle().apply {
                putSerializable("homework", homeworkBean)
                putString("targetType", targetType)
                putBoolean("isGet", isGet)
            })
            finish()
        }
        mImmersionBar.titleBarMarginTop(view_title).statusBarDarkFont(false).init()
        // startAction always supplies these three extras; starting this screen any other way
        // without the homeworkBean extra fails at this cast.
        homeworkBean = intent.getSerializableExtra("homeworkBean") as HomeworkBean
        targetType = intent.getStringExtra("targetType")
        isGet = intent.getBooleanExtra("isGet", false)
        tv_right.visibility = View.VISIBLE
        userPicUrl = PreferenceUtils.getPrefString(this, Constant.PICURL, "")
        Glide.with(this).load(userPicUrl).error(R.drawable.user_icon_default).into(iv_head)
        // Must run after homeworkBean and targetType are assigned, because the request body reads
        // both.
        getData()
        tv_share.setOnClickListener {
            if (!::bean.isInitialized) return@setOnClickListener
            // The share body runs only if the app-level auth check calls back with AuthValue;
            // otherwise tapping share has no visible effect here.
            APP.getInstance().getAPPAuthValue(this@OralTextResultActivity, "66001003000", object : AuthValueCallBack {
                override fun AuthValue() {
                    var userId = userId
                    var passTime = "" + bean.duration + ""
                    var emHeat = "" + totalScore + ""
                    var emotion = "" + totalScore + ""
                    var endDate = bean.finishDate
                    var rooms = "" + homeworkBean.taskName + ""
                    var userName = PreferenceUtils.getPrefString(this@OralTextResultActivity, Constant.USERNAME, "")
                    var userHead = ""
                    // The "8" passed here matches the type=8 parameter in the link that showShare
                    // builds.
                    var des = SharePerformanceDTO(userId, passTime, emHeat, emotion, "", "", endDate, rooms, "8", userName, userHead)
                    // On success the server returns a share id string, which showShare embeds in
                    // the link as userShareId.
                    RequestUtil.getDefault().getmApi_1().insertusershare(RequestBody(this@OralTextResultActivity).apply {
                        type = "1"
                        sharePerformanceDTO = des
                    }).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<String>() {
                        override fun onSuccess(s: String) {
                            showShare(s)
                        }
                    })
                }
            })

        }
        // Tapping while playing pauses; tapping while stopped restarts from the first clip rather
        // than resuming at playIndex. If isPlay is true but the player has already stopped, the
        // tap does nothing.
        iv_play.setOnClickListener {
            if (audioList.isEmpty()) return@setOnClickListener
            if (isPlay) {
                if (ELPlayer.getInstance().isPlaying) {
                    ELPlayer.getInstance().pause()
                    showPlay(false)
                }
            } else {
                showPlay(true)
                playTextAudio(0)
            }
        }
    }

    /**
     * Always hops to the UI thread, because the player listener callbacks that call this may run
     * on other threads.
     */
    fun showPlay(show: Boolean) {
        runOnUiThread {
            isPlay = show
            if (isPlay) iv_play.setImageResource(R.drawable.btn_return_lesson_result_pause)
            else iv_play.setImageResource(R.drawable.btn_return_lesson_result_play)
        }
    }

    /**
     * Stops any current playback and plays audioList[index] on a new thread. Each completion
     * schedules the next index back on the UI thread, so with three clips playback runs 0, 1, 2
     * and then resets the icon. Stop, pause and error all reset the icon.
     */
    fun playTextAudio(index: Int) {
        playIndex = index
        Thread(Runnable {
            // Read inside the thread from the field rather than the parameter, so it reflects
            // playIndex when the thread runs.
            var url = audioList[playIndex]
            if (TextUtils.isEmpty(url)) ELPlayer.getInstance().stop()
            if (ELPlayer.getInstance().isPlaying) ELPlayer.getInstance().stop()
            ELPlayer.getInstance().play(url, object : ELPlayer.EPlayerListener {
                override fun onStop() {
                    showPlay(false)
                }

                override fun onPause() {
                    showPlay(false)
                }

                override fun onCompleted() {
                    // With 3 clips, completion at index 1 starts index 2, while completion at
                    // index 2 (size − 1) ends the sequence.
                    if (playIndex < audioList.size - 1)
                        runOnUiThread {
                            playTextAudio(playIndex + 1)
                        }
                    else
                        showPlay(false)
                }

                override fun onError() {
                    showPlay(false)
                }

                override fun onPlaying(mp: MediaPlayer?) {
                }
            })
        }).start()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_return_lesson_text_result
    }

    private fun getData() {
        // Looks up the result by the task's classTaskId and the resource type passed in the
        // intent.
        RequestUtil.getDefault().getmApi_1().oralTextResult(RequestBody(this).apply {
            backWorkTaskId = homeworkBean.classTaskId
            resourceType = this@OralTextResultActivity.targetType
        }).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<OralResultBean>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(t: OralResultBean?) {
                bean = t!!
                tv_task_title.text = homeworkBean.taskName
                // duration is in seconds: 135 gives minutes 2 and shows 2`15``, while 45 gives
                // minutes 0 and shows 45``.
                val minutes = t.duration / 60
                if (minutes > 0) tv_time.text = minutes.toString() + "`" + (t.duration - minutes * 60).toString() + "``" else
                    tv_time.text = t.duration.toString() + "``"
                // The teacher's evaluation row is shown only when the server sent a non-empty
                // teacherScore.
                if (!TextUtils.isEmpty(t.teacherScore)) {
                    ll_evaluate.visibility = View.VISIBLE
                    tv_evaluate.text = t.teacherScore
                } else {
                    ll_evaluate.visibility = View.GONE
                }
                val textScores = mutableListOf<ReturnLessonTextSubmitBean.TextScore>()
                // Paragraph texts are joined with newlines, and each TextScore is shifted by its
                // paragraph's start so its offsets point into the joined text.
                val detailsVOS = t.detailsVOS!!
                var text = ""
                var total1 = 0
                var total2 = 0
                var total3 = 0
                var total4 = 0
                for (detail in detailsVOS) {
                    // A score that does not parse counts as 0 in the total but still counts toward
                    // the divisor, which pulls the average down.
                    total1 += parseInt(detail.pronScore)
                    total2 += parseInt(detail.integrityScore)
                    total3 += parseInt(detail.fluencyScore)
                    total4 += parseInt(detail.score)
                    if (text.length > 0) text += "\n"
                    // Example: after a first paragraph "Hello" the newline makes text 6 long, so
                    // startPosition is 6. A span with begin 0 and end 2 becomes 6 and 9, because
                    // the end also gets +1.
                    val startPosition = text.length
                    detail.textScoreList!!.forEach {
                        // These assignments change the TextScore objects from detailsVOS directly,
                        // so bean holds the shifted offsets when it is later serialised for
                        // sharing.
                        it.beginindex = it.beginindex + startPosition
                        it.endindex = it.endindex + startPosition + 1
                        textScores.add(it)
                    }
                    // Paragraphs with a blank audio key add no clip, so audioList can be shorter
                    // than detailsVOS and its indices need not match paragraph positions.
                    if (!detail.audioKey!!.isBlank()) audioList.add(detail.audioKey)
                    text += detail.text!!
                }
                // Guards the divisions below against zero paragraphs; with none, the score, tips
                // and text keep their layout defaults.
                if (detailsVOS.isNotEmpty()) {
                    var size = detailsVOS.size
                    // Integer division truncates: totals of 170 and 169 over 2 paragraphs give 85
                    // and 84, which falls on different sides of showTip's top threshold.
                    val average1 = total1 / size
                    val average2 = total2 / size
                    val average3 = total3 / size
                    val average4 = total4 / size
                    // Type 0 is pronunciation, 1 is integrity and 2 is fluency; only the overall
                    // score is shown as a number.
                    showTip(0, average1)
                    showTip(1, average2)
                    showTip(2, average3)
                    tv_score.text = average4.toString() + "分"
                    totalScore = average4.toString() + ""
                    showText(text, textScores)
                }
            }
        })
    }

    /**
     * Returns 0 for any string toInt rejects, such as "", "85.5" or a value beyond the Int range.
     */
    private fun parseInt(string: String): Int {
        var i = 0
        try {
            i = string.toInt()
        } catch (e: Exception) {
        }
        return i
    }

    /**
     * Score 85 and up gives level 0, 70 to 84 level 1, 55 to 69 level 2, and anything lower level
     * 3, so 84 gets level 1 and 54 gets level 3. Any type other than 0 or 1 updates the fluency
     * row.
     */
    private fun showTip(type: Int, score: Int) {
        var level = 0
        if (score >= 85) level = 0 else if (score >= 70) level = 1 else if (score >= 55) level = 2 else level = 3
        var icon = 0
        if (level == 0) icon = R.drawable.ic_return_lesson_result_excellent else if (level == 1) icon = R.drawable.ic_return_lesson_result_good else if (level == 2) icon = R.drawable.ic_return_lesson_result_mid else icon = R.drawable.ic_return_lesson_result_bad
        when (type) {
            0 -> {
                iv_pron.setImageResource(icon)
                tv_pron_tip.text = pronTips[level]
            }
            1 -> {
                iv_integrity.setImageResource(icon)
                tv_integrity_tip.text = integrityTips[level]
            }
            else -> {
                iv_fluency.setImageResource(icon)
                tv_fluency_tip.text = fluencyTips[level]
            }
        }
    }

    /**
     * Spans that are empty, negative or ending past text.length are skipped rather than passed to
     * setSpan, which would throw on out-of-range offsets.
     */
    private fun showText(text: String, textScoreList: List<ReturnLessonTextSubmitBean.TextScore>) {
        val spannableString = SpannableString(text)
        // Every valid span gets the same highlight colour, regardless of which score it came from.
        for (textScore in textScoreList) {
            if (textScore.beginindex >= 0
                    && textScore.beginindex < textScore.endindex
                    && textScore.endindex <= text.length) {
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF6F3D")), textScore.beginindex, textScore.endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        tv_text.text = spannableString
        tv_text.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStop() {
        // Stops the shared player when the screen leaves the foreground, so clips do not keep
        // playing behind another screen.
        if (ELPlayer.getInstance().isPlaying) ELPlayer.getInstance().stop()
        super.onStop()
    }

    companion object {
        /**
         * Single entry point that packs the three extras initView reads.
         */
        fun startAction(context: Context, homeworkBean: HomeworkBean, targetType: String?, isGet: Boolean) {
            val intent = Intent(context, OralTextResultActivity::class.java)
            intent.putExtra("homeworkBean", homeworkBean)
            intent.putExtra("targetType", targetType)
            intent.putExtra("isGet", isGet)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the share link from the user, book, share id, task, resource type and average score,
     * and sets up the share text from the stored school and user names. It then opens a bottom
     * popup whose buttons pick the platform, log the choice and show the share.
     */
    fun showShare(ShareUserId: String) {
        // The win parameter is left empty and comefrom is blank; totalScore is already set because
        // sharing requires bean, which is assigned in the same callback.
        var shareUrl=APP.getInstance().getNewH5Url_theater()+"learning?userId="+userId+"&comefrom=&bookId="+homeworkBean.bookId+"&type=8&userShareId="+ShareUserId+"&workType=3"+
                "&backWorkTaskId="+homeworkBean.classTaskId+"&resourceType="+targetType+"&score="+totalScore+"&win="
        Log.e("shareUrl", shareUrl)
        var content = "好嗨哦，" + PreferenceUtils.getPrefString(this@OralTextResultActivity, Constant.SCHOOLNAME, "") + "学校" + PreferenceUtils.getPrefString(this@OralTextResultActivity, Constant.USERNAME, "") + "同学的Lumo机器人任务成果邀您赏析"
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏不提供此字段
        oks.setTitle("Lumo机器人")
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(shareUrl)
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content)
        // imageUrl，微信、QQ和QQ空间等使用
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png")
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl)
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(content)
        // The popup is focusable, and its screenshot image, layout and divider are hidden, so only
        // the platform buttons and the cancel button remain.
        val view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        var imgScreenShot = view.findViewById<View>(R.id.img_screen_shot)
        imgScreenShot.visibility = View.GONE
        var layout = view.findViewById<View>(R.id.linearLayout11)
        layout.visibility = View.GONE
        var view_screen_hline = view.findViewById<View>(R.id.view_screen_hline)
        view_screen_hline.visibility = View.GONE

        // The four platform handlers differ only in the label they log and the platform name set
        // on oks. Each logs an analytics event and a CcLog entry before showing the share, then
        // dismisses the popup.
        view.findViewById<View>(R.id.ll_qq).setOnClickListener {
            val umeng = java.util.HashMap<String, String>()
            umeng["type"] = "QQ"
            MobclickAgent.onEvent(this@OralTextResultActivity, "66_1_2_1_2", umeng)
            CcLog.postData(userId, "66_1_2_1_2", "QQ", "", "")
            oks.platform = QQ.NAME
            oks.show(this@OralTextResultActivity)
            // 关闭popupWindow
            popupWindow.dismiss()

        }
        view.findViewById<View>(R.id.ll_qq_zone).setOnClickListener {
            val umeng = java.util.HashMap<String, String>()
            umeng["type"] = "QQ空间"
            MobclickAgent.onEvent(this@OralTextResultActivity, "66_1_2_1_2", umeng)
            CcLog.postData(userId, "66_1_2_1_2", "QQ空间", "", "")
            oks.platform = QZone.NAME
            oks.show(this@OralTextResultActivity)
            // 关闭popupWindow
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.ll_wechat).setOnClickListener {
            val umeng = java.util.HashMap<String, String>()
            umeng["type"] = "微信"
            MobclickAgent.onEvent(this@OralTextResultActivity, "66_1_2_1_2", umeng)
            CcLog.postData(userId, "66_1_2_1_2", "微信", "", "")
            oks.platform = Wechat.NAME
            oks.show(this@OralTextResultActivity)
            // 关闭popupWindow
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.ll_wechat_zone).setOnClickListener {
            val umeng = java.util.HashMap<String, String>()
            umeng["type"] = "朋友圈"
            MobclickAgent.onEvent(this@OralTextResultActivity, "66_1_2_1_2", umeng)
            CcLog.postData(userId, "66_1_2_1_2", "朋友圈", "", "")
            oks.platform = WechatMoments.NAME
            oks.show(this@OralTextResultActivity)
            // 关闭popupWindow
            popupWindow.dismiss()
        }

        // Cancel only dismisses; the dismiss listener below then restores the window alpha.
        view.findViewById<View>(R.id.tv_dismiss).setOnClickListener {
            // 取消，关闭popupWindow
            popupWindow.dismiss()
        }
        // 设置可触摸
        popupWindow.isOutsideTouchable = true
        // 设置背景
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom)
        // 设置消失监听
        popupWindow.setOnDismissListener {
            // PopupWindow消失后，恢复成原来的透明度
            backgroundAlpha(1f)
        }
        // The window is dimmed before showing, and the dismiss listener restores full opacity
        // whichever way the popup closes.
        backgroundAlpha(0.5f)
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)

        //配置自动分享结果
        oks.setCallback(object : PlatformActionListener {
            // Runs only after a platform reports a completed share. It picks the second host,
            // builds a separate Retrofit client on it that reuses the app's OkHttp client, and
            // posts a record with the share text, link and result JSON. The outcome of that post
            // is ignored.
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                var JXTurl = ""
                var stu = APP.getInstance().hostUrl

                // The second service's host follows the API host. Any other environment maps to
                // the last one; a host that is none of them (a setting) serves it itself.
                if (stu == "https://api-prod.example") JXTurl = "https://share-prod.example"
                else if (stu == "https://api-pre.example") JXTurl = "https://share-pre.example"
                else if (UrlConfig.urlList.any { it.url == stu }) JXTurl = "https://share-test.example"
                else JXTurl = stu

                // A new client is built for each completed share because the base URL depends on
                // the host chosen just above.
                var retrofit = Retrofit.Builder()
                        .baseUrl(JXTurl)
                        .addConverterFactory(GsonConverterFactory.create())    //gson转换器
                        .client(RequestUtil.getOkHttpClient())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())   //RxJava适配器
                        .build()
                var api = retrofit.create(API::class.java)
                api.insertMyChildShare(JXTShareBean(userId, homeworkBean.classId, "Lumo机器人", content, shareUrl, "1", Gson().toJson(bean)))
                        .compose(RequestUtil.newHandleResult())
                        .subscribe(object : CommonsSubscriber<String>() {
                            override fun onSuccess(s: String) {
                            }

                            override fun onFail(errorCode: String, message: String) {
                            }

                        })
            }

            // Cancelled or failed shares post nothing to the second host.
            override fun onCancel(platform: Platform, i: Int) {
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            }

        })

    }
}
