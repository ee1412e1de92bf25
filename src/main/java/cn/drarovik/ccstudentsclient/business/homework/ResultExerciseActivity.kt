/*
 * Shows the outcome of a finished practice run, taken from an UpExaminationBean passed in the
 * launching Intent, and lets the student retry, open a wrong-question analysis or share the
 * result. initView fills every label, picks a stamp and background from the score, wires the
 * buttons and finally posts the new score on the EventBus. Sharing runs in three steps: a tap
 * records a share on the server, the returned id goes to showShare, which builds the share link
 * and a platform popup, and a completed share then posts a second record to another service. The
 * bean is kept in a field so the later share steps can read it.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean
import cn.drarovik.ccstudentsclient.business.bean.SharePerformanceDTO
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.API
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.ccenglish.cclog.CcLog
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ResultExerciseActivity : BaseActivity() {
    /**
     * Fills the result screen from the Intent's bean; the "bean" extra must be present, since the
     * cast to UpExaminationBean has no fallback.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "66_1_1_1_1")
        CcLog.postData(userId, "66_1_1_1_1", "-1", "", "")
        val bean = intent.getSerializableExtra("bean") as UpExaminationBean
        // Copied into the field because showShare and the share callback run after this method and
        // cannot see the local value.
        this.bean = bean
        findViewById<TextView>(R.id.tv_title).text = "练习"
        findViewById<TextView>(R.id.tv_time).text = "用时：" + bean.newMinTime + 'S'
        findViewById<TextView>(R.id.tv_score).text = bean.newscore.toString()
        findViewById<TextView>(R.id.tv_max_score).text = "最好成绩：" + bean.highScore + '分'
        findViewById<TextView>(R.id.tv_date).text = "时间：" + bean.finishTime
        // The summary is built from two optional parts, each skipped when its count is null or
        // zero. With 3 wrong questions and 2 weak points both parts are joined; with 0 wrong and 2
        // weak points only the weak-point part shows; with both zero the label is left empty.
        var content = ""
        if (bean.errorQuestionCount != null && bean.errorQuestionCount != 0) {
            content = "结果分析：本次练习有" + bean.errorQuestionCount + "个错题 "
        }
        if (bean.knowCount != null && bean.knowCount != 0) {
            content = content + bean.knowCount + "个薄弱知识点。"
        }
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_other).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener {
            finish()
        }
        // Each recent score is appended with a trailing separator and dropLast(1) removes the
        // final one, so for [70, 85] the text holds the count 2, then 70 and 85 with one separator
        // between them. A null or empty list hides the label instead.
        bean.scoreList.run {
            if (this == null || this.isEmpty()) {
                findViewById<TextView>(R.id.tvRecent).visibility = View.GONE
            } else {
                var score = "最近${this.size}次成绩:"
                this.forEach {
                    score += "${it}分、"
                }
                findViewById<TextView>(R.id.tvRecent).text = score.dropLast(1)
            }
        }
        // Scores under 60 hide the stamp and use one background; otherwise the stamp is chosen by
        // band, e.g. 85 falls in 80..89 and gets the good image, and any score from 100 up reaches
        // the else branch.
        if (bean.newscore!! < 60) {
            findViewById<ImageView>(R.id.img_zhang).visibility = View.GONE
            findViewById<View>(R.id.view)
                    .setBackgroundResource(R.drawable.jiayou_ditu)
        } else {
            findViewById<ImageView>(R.id.img_zhang).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_zhang).setImageResource(when (bean.newscore) {
                in 60..79 -> R.drawable.zhang_60
                in 80..89 -> R.drawable.good
                in 90..99 -> R.drawable.great
                else -> R.drawable.perfect
            })
            findViewById<View>(R.id.view)
                    .setBackgroundResource(R.drawable.gongxi_ditu)
        }

        // Both restart buttons reopen the exercise for the same taskId and clue and then close
        // this screen; they differ only in the fifth argument, "1" here and "0" for tv_other.
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            ExerciseActivity.startActionWithExerciseWithoutAuthValue(this, intent.getStringExtra("taskId")
                    , "1", intent.getIntExtra("clue", 0), "1", false)
            finish()
        }
        // A view holds one click listener, so this replaces the finish-only listener set on
        // tv_other earlier.
        findViewById<TextView>(R.id.tv_other).setOnClickListener {
            ExerciseActivity.startActionWithExerciseWithoutAuthValue(this, intent.getStringExtra("taskId")
                    , "1", intent.getIntExtra("clue", 0), "0", false)
            finish()
        }
        // The extra-practice button is only made visible here, when moreExercise equals "1".
        if (bean.moreExercise == "1") {
            findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
        }
        //若返回错题为空，隐藏错题分析
        if (bean.errorQuestion != null && bean.errorQuestion!!.isNotEmpty()) {
            // Tapping the summary opens the wrong-question analysis with the error list, the
            // question count and the examination id; count is forced non-null at this point.
            findViewById<TextView>(R.id.tv_content).setOnClickListener {

                AnalysisWrongQuestionActivity.startActionWithResult(this, bean.errorQuestion as ArrayList<ErrorQuestion>, bean.count!!, bean.examinationId);
            }
        } else {
            // Without wrong questions the summary text, its icon and its divider line are hidden
            // together.
            findViewById<ImageView>(R.id.imageView24).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            findViewById<View>(R.id.line2).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_share_btn).setOnClickListener {

            // First step of sharing: every result field is sent as a string, and a null field
            // becomes the text "null" through toString. The server's reply is the share id handed
            // to showShare.
            val score = SharePerformanceDTO(userId,
                    bean.newMinTime.toString(),
                    bean.newscore.toString(),
                    bean.highScore.toString(),
                    bean.topTen.toString(),
                    bean.onTime.toString(),
                    bean.finishTime.toString(),
                    bean.taskName.toString(),
                    "5",
                    PreferenceUtils.getPrefString(this, Constant.USERNAME, ""),
                    bean.examinationId.toString())
            val body = RequestBody(this)
            // Type "2" matches the type=2 parameter placed in the share link built in showShare.
            body.type = "2"
            body.sharePerformanceDTO = score
            RequestUtil.getDefault().getmApi_1()
                    .insertusershare(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(object : CommonsSubscriber<String>() {
                        override fun onSuccess(s: String) {
                            showShare(s)
                        }
                    })
        }


        // Posted last, so subscribers receive the new score only after the screen is set up;
        // newscore is forced non-null here as well.
        EventBus.getDefault().post(ExerciseScoreEventBean(bean.newscore!!))

    }

    /**
     * Set once in initView; nullable, so the share code reads it through safe calls.
     */
    private var bean: UpExaminationBean? = null

    /**
     * Builds the share content around shareId, shows a bottom popup for choosing a platform, and
     * registers a callback that records completed shares. The popup click handlers run only after
     * this method returns, so the callback set at the end is already in place when oks.show is
     * called.
     */
    fun showShare(shareId: String) {
        val timeStr = Uri.encode(bean?.finishTime, "utf-8")
        val bookName = Uri.encode(bean?.taskName, "utf-8")
        // The link carries the user, the current book, the share id from the server and the new
        // score; a null score appears as the text "null".
        val shareUrl = APP.getInstance().newH5Url_theater + "learning?userId=" + userId + "&comefrom=&bookId=" + APP.getInstance().bookId + "&type=2&userShareId="+shareId+"&score=" + bean?.newscore + "&win="
        val contentStr = "好嗨哦，" + PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "") +"学校"+ PreferenceUtils.getPrefString(this, Constant.USERNAME, "") + "同学的Nova机器人练习成果邀您赏析"
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        oks.setTitle("Nova机器人")
        oks.setTitleUrl(shareUrl)
        // 分享文本
        oks.text = contentStr
        //分享网络图片
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png")
        // 分享链接
        oks.url = shareUrl
        // 分享评论
        oks.comment = contentStr
        // 分享平台选择弹窗
        val view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null)
        // The last argument makes the popup focusable, so it takes input until it is dismissed.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<View>(R.id.img_screen_shot).visibility = View.GONE
        view.findViewById<View>(R.id.linearLayout11).visibility = View.GONE
        view.findViewById<View>(R.id.view_screen_hline).visibility = View.GONE
        // Each platform handler sets the target, opens the share UI, closes the popup and logs the
        // chosen platform to both analytics services under the same event id with a different
        // label.
        view.findViewById<View>(R.id.ll_qq).setOnClickListener {
            oks.setPlatform(QQ.NAME)
            oks.show(this)
            popupWindow.dismiss()
            val map = HashMap<String, String>()
            map.put("type", "QQ")
            MobclickAgent.onEvent(this, "66_1_2_1_3", map)
            CcLog.postData(userId, "66_1_2_1_3", "QQ分享", "", "")
        }
        view.findViewById<View>(R.id.ll_qq_zone).setOnClickListener {
            oks.setPlatform(QZone.NAME)
            oks.show(this)
            popupWindow.dismiss()
            val map = HashMap<String, String>()
            map.put("type", "QQ空间")
            MobclickAgent.onEvent(this, "66_1_2_1_3", map)
            CcLog.postData(userId, "66_1_2_1_3", "QQ空间分享", "", "")
        }
        view.findViewById<View>(R.id.ll_wechat).setOnClickListener {
            oks.setPlatform(Wechat.NAME)
            oks.show(this)
            popupWindow.dismiss()
            val map = HashMap<String, String>()
            map.put("type", "微信")
            MobclickAgent.onEvent(this, "66_1_2_1_3", map)
            CcLog.postData(userId, "66_1_2_1_3", "微信分享", "", "")
        }
        view.findViewById<View>(R.id.ll_wechat_zone).setOnClickListener {
            // For moments the content text is used as the title instead of the fixed app title.
            oks.setTitle(contentStr)
            oks.setPlatform(WechatMoments.NAME)
            oks.show(this)
            popupWindow.dismiss()
            val map = HashMap<String, String>()
            map.put("type", "朋友圈")
            MobclickAgent.onEvent(this, "66_1_2_1_3", map)
            CcLog.postData(userId, "66_1_2_1_3", "朋友圈分享", "", "")
        }
        view.findViewById<View>(R.id.tv_dismiss).setOnClickListener {
            popupWindow.dismiss()
        }
        // Outside touches dismiss the popup; the background drawable is set alongside because on
        // older Android versions PopupWindow only reacts to outside touches when it has a
        // background.
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.animationStyle = R.style.AnimBottom
        // Dims the activity while the popup is open and restores full opacity on any dismissal,
        // whether from a platform choice, the cancel row or an outside touch.
        popupWindow.setOnDismissListener {
            backgroundAlpha(1f)
        }
        backgroundAlpha(0.5f)
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                // After a successful share a separate Retrofit client is built whose base URL is
                // chosen by matching the app's current host, with any unmatched host falling to
                // the else entry; it reuses the shared OkHttp client.
                val retrofit = Retrofit.Builder()
                        .baseUrl(
                                when (APP.getInstance().hostUrl) {

                                    "https://main-api.example"->"https://main-web.example"

                                    "https://pre-api.example"->"https://pre-web.example"
                                    else->"https://test-web.example"
                                }
                        )
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(RequestUtil.getOkHttpClient())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build()
                // userId is written into the bean before Gson serializes it, so the JSON payload
                // sent with the record includes it.
                bean?.userId = userId
                retrofit.create(API::class.java).insertMyChildShare(JXTShareBean(userId, bean?.classId,
                        "Nova机器人", contentStr, shareUrl, "1", Gson().toJson(bean)))
                        .compose(RequestUtil.newHandleResult())
                        .subscribe(object : NewCommonsSubscriber<String>() {
                            // Both outcomes are ignored, so a failed record does not affect the
                            // share that already completed.
                            override fun onSuccess(t: String?) {
                            }

                            override fun onFail(errorCode: String?, message: String?) {
                            }
                        })
            }

            // Cancelled or failed shares send no second record.
            override fun onCancel(platform: Platform?, i: Int) {

            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

            }
        })
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_result_exercise
    }

    companion object {
        /**
         * Builds the Intent with the three extras that initView reads; clue is read back with a
         * default of 0.
         */
        fun startAction(context: Context, upExaminationBean: UpExaminationBean?, taskId: String?, clue: Int?) {
            val intent = Intent(context, ResultExerciseActivity::class.java)
            intent.putExtra("bean", upExaminationBean)
            intent.putExtra("taskId", taskId)
            intent.putExtra("clue", clue)
            context.startActivity(intent)
        }
    }
}
