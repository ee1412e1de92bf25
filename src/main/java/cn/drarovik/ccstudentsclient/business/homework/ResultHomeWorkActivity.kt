/*
 * Shows a finished homework attempt from an UpExaminationBean passed by Intent, and lets the
 * student re-do it, open wrong-question analysis, see classmates' results or share the result.
 * initView fills the views from the bean and wires each button. Sharing runs as a chain: an
 * authorization check, then a request that registers the share and returns its id, then showShare,
 * which builds the link, opens a platform picker and, on a completed share, posts a second record
 * to another service. The bean field is set once in initView and read by every later handler,
 * including the share callbacks.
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
import android.widget.PopupWindow

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.API
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.business.bean.SharePerformanceDTO
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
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

import kotlinx.android.synthetic.main.activity_result_home_work.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ResultHomeWorkActivity : BaseActivity() {

    /**
     * Builds the Intent for this screen. Of its extras, initView reads back "bean", "classId" and
     * "taskId".
     */
    companion object {
        fun startAction(
            context: Context,
            upExaminationBean: UpExaminationBean?,
            materialId: String?,
            teacherId: String?,
            taskId: String?,
            classId: String?
        ) {
            val intent = Intent(context, ResultHomeWorkActivity::class.java)
            intent.putExtra("bean", upExaminationBean)
            intent.putExtra("materialId", materialId)
            intent.putExtra("teacherId", teacherId)
            intent.putExtra("taskId", taskId)
            intent.putExtra("classId", classId)
            context.startActivity(intent)
        }
    }

    /**
     * The exam result, read from the "bean" extra in initView. The click handlers and showShare
     * all read it, and the share callback also writes userId into it.
     */
    private var bean: UpExaminationBean? = null

    /**
     * Runs once when the screen is built. It first posts a RefreshHomeEvent so EventBus
     * subscribers can reload, then records the page view with both Umeng and CcLog under the same
     * event id.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().post(RefreshHomeEvent())
        MobclickAgent.onEvent(this, "66_1_2_1_1")
        CcLog.postData(userId, "66_1_2_1_1", "-1", "", "")
        bean = intent.getSerializableExtra("bean") as UpExaminationBean
        var userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "") //用户昵称
        tv_user_name.text = "${userName}的任务"
        tv_title.text = "任务"
        tv_time.text = "用时：${bean?.newMinTime}S"
        tv_score.text = "${bean?.newscore}"
        tv_max_score.text = "最好成绩：${bean?.highScore}分"
        tv_date.text = "时间：${bean?.finishTime}"
        tv_content.text = "结果分析：本次练习有${bean?.errorQuestionCount}个错题，${bean?.knowCount}个薄弱知识点。"
        tv_home_work_name.text = bean?.taskName
        // These two extras are read once and captured by the classmate and re-do click handlers
        // below.
        val classId = intent.getStringExtra("classId")
        val taskId = intent.getStringExtra("taskId")
        tv_other.setOnClickListener {
            ClassmateNormalHomeWorkActivity.startAction(
                this@ResultHomeWorkActivity,
                bean?.clue,
                bean?.classTaskId,
                classId,
                taskId,
                bean?.examinationId
            )
        }
        img_title_back.setOnClickListener { this@ResultHomeWorkActivity.finish() }
        // Hides the recent-scores line when the list is null or empty. Otherwise it joins the
        // scores with a trailing "、" that dropLast(1) removes. For example, [90, 80, 70] becomes
        // "最近3次成绩:90分、80分、70分".
        if (bean != null) {
            if (bean?.scoreList.isNullOrEmpty())
                tvRecent.visibility = View.GONE
            else {
                bean?.scoreList?.let {
                    var score = "最近${it.size}次成绩:"
                    for (item in it) {
                        score += "$item" + "分、"
                    }
                    tvRecent.text = score.dropLast(1)
                }
            }
        }
        // Picks the score stamp by range: 60–79 gives zhang_60, 80–89 good, 90–99 great, and
        // anything else at 60 or above gives perfect. For example, 85 shows good. Below 60 the
        // stamp view is hidden.
        if (bean?.newscore!! >= 60) {
            var img_zhang_res = R.drawable.zhang_60;
            bean?.newscore!!.let {
                img_zhang_res =
                    if (it in 60..79) R.drawable.zhang_60 else if (it in 80..89) R.drawable.good else if (it in 90..99) R.drawable.great else R.drawable.perfect
            }
            img_zhang.setImageResource(img_zhang_res)
        } else
            img_zhang.visibility = View.GONE
        // When onTime and topTen are both "1", the score stamp is replaced by top10 and the delay
        // stamp keeps its layout image. When the score is under 60 the stamp stays hidden, because
        // setImageResource does not change visibility.
        if (bean?.onTime.equals("1")) {
            if (bean?.topTen.equals("1"))
                img_zhang.setImageResource(R.drawable.top10)
            else
                img_zhang_delay.setImageResource(R.drawable.ontime)
        } else
            img_zhang_delay.setImageResource(R.drawable.delay)
        // With no wrong questions, the analysis icon, text and divider are hidden and no click
        // handler is attached. Otherwise the text opens the analysis screen with the list, the
        // count and the exam id.
        if (bean?.errorQuestion == null || bean?.errorQuestion!!.isEmpty()) {
            imageView29.visibility = View.GONE
            tv_content.visibility = View.GONE
            line2.visibility = View.GONE
        } else
            tv_content.setOnClickListener {
                AnalysisWrongQuestionActivity.startActionWithResult(
                    this@ResultHomeWorkActivity,
                    bean?.errorQuestion as java.util.ArrayList<ErrorQuestion>,
                    bean?.count!!,
                    bean?.examinationId
                )
            }
        // Runs only after the app grants the authorization value for this code. It registers the
        // share with type "1". The String returned on success is used as the share id in the link
        // that showShare builds.
        tv_share.setOnClickListener {
            APP.getInstance().getAPPAuthValue(this@ResultHomeWorkActivity, "66001003000", object : AuthValueCallBack {
                override fun AuthValue() {
                    val sharePerformanceDTO = SharePerformanceDTO(
                        userId,
                        "${bean?.newMinTime}",
                        "${bean?.newscore}",
                        "${bean?.highScore}",
                        "${bean?.topTen}",
                        "${bean?.onTime}",
                        "${bean?.finishTime}",
                        "${bean?.taskName}",
                        "6",
                        PreferenceUtils.getPrefString(this@ResultHomeWorkActivity, Constant.USERNAME, ""),
                        "${bean?.examinationId}"
                    )
                    val requestBody = RequestBody(this@ResultHomeWorkActivity)
                    requestBody.type = "1"
                    requestBody.sharePerformanceDTO = sharePerformanceDTO
                    RequestUtil.getDefault().getmApi_1().insertusershare(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(object : CommonsSubscriber<String>() {
                            override fun onSuccess(t: String) {
                                showShare(t)
                            }

                        })
                }

            })
        }
        // "再做一次" needs APP.curHomeWork. If it is null, the tap does nothing. Otherwise this screen
        // finishes first and the exercise restarts in mode "2", using the bean's clue as an Int
        // and the book, teacher, class and class-task ids from curHomeWork.
        tv_title_right.text = "再做一次"
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setOnClickListener {
            val instance = APP.getInstance()
            if (instance.curHomeWork == null)
                return@setOnClickListener
            finish()
            ExerciseActivity.startActionWithHomeWork(
                this@ResultHomeWorkActivity,
                taskId,
                "2",
                bean?.clue!!.toInt(),
                instance.curHomeWork.bookId!!,
                instance.curHomeWork.teacherId!!,
                instance.curHomeWork.classId!!,
                instance.curHomeWork.classTaskId!!,
                false
            )
        }

    }

    /**
     * Takes the share id from insertusershare. It builds the share link and text, then shows a
     * bottom popup with four platform buttons. Each button records the chosen platform with Umeng
     * and CcLog, shows the OnekeyShare dialog and closes the popup.
     */
    fun showShare(shareId: String) {
        val finishTime = Uri.encode(bean?.finishTime, "utf-8")
        val taskName = Uri.encode(bean?.taskName, "utf-8")
        // The link carries userId, the current homework's bookId (empty when curHomeWork is null),
        // type 1, the share id and the score. It is used both as the title URL and as the share
        // URL.
        var shareUrl = APP.getInstance().newH5Url_theater + "learning?userId=" + userId + "&comefrom=&bookId=" +
                (APP.getInstance().curHomeWork?.bookId ?: "") + "&type=1&userShareId=" + shareId +
                "&score=" + bean?.newscore + "&win="
        // The school and user names come from preferences, with an empty string as the default, so
        // a missing name leaves a gap in the text.
        val contentStr = "好嗨哦，${PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "")}学校" +
                "${PreferenceUtils.getPrefString(this, Constant.USERNAME, "")}同学的Demo机器人任务成果邀您赏析"
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("Demo机器人")

        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(shareUrl)
        // text是分享文本，所有平台都需要这个字段
        oks.setText(contentStr)
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png")
        oks.setUrl(shareUrl)
        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment(contentStr)


        // pop_screen_shot is reused here. The screenshot image, its container and the divider are
        // hidden, which leaves only the platform row and the dismiss button.
        val view: View = LayoutInflater.from(this@ResultHomeWorkActivity).inflate(R.layout.pop_screen_shot, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<View>(R.id.img_screen_shot).visibility = View.GONE
        view.findViewById<View>(R.id.linearLayout11).visibility = View.GONE
        view.findViewById<View>(R.id.view_screen_hline).visibility = View.GONE
        view.findViewById<View>(R.id.ll_qq).setOnClickListener {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap.put("type", "QQ")
            MobclickAgent.onEvent(this@ResultHomeWorkActivity, "66_1_2_1_2", hashMap)
            CcLog.postData(userId, "66_1_2_1_2", "QQ", "", "")
            oks.setPlatform(QQ.NAME)
            oks.show(this@ResultHomeWorkActivity)
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.ll_qq_zone).setOnClickListener {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap.put("type", "QQ空间")
            MobclickAgent.onEvent(this@ResultHomeWorkActivity, "66_1_2_1_2", hashMap)
            CcLog.postData(userId, "66_1_2_1_2", "QQ空间", "", "")
            oks.setPlatform(QZone.NAME)
            oks.show(this@ResultHomeWorkActivity)
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.ll_wechat).setOnClickListener {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap.put("type", "微信")
            MobclickAgent.onEvent(this@ResultHomeWorkActivity, "66_1_2_1_2", hashMap)
            CcLog.postData(userId, "66_1_2_1_2", "微信", "", "")
            oks.setPlatform(Wechat.NAME)
            oks.show(this@ResultHomeWorkActivity)
            popupWindow.dismiss()
        }
        // Moments also replaces the title with the full message. This changes the shared oks
        // object, but the popup closes after one choice.
        view.findViewById<View>(R.id.ll_wechat_zone).setOnClickListener {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap.put("type", "朋友圈")
            MobclickAgent.onEvent(this@ResultHomeWorkActivity, "66_1_2_1_2", hashMap)
            CcLog.postData(userId, "66_1_2_1_2", "朋友圈", "", "")
            oks.setPlatform(WechatMoments.NAME)
            oks.setTitle(contentStr)
            oks.show(this@ResultHomeWorkActivity)
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.tv_dismiss).setOnClickListener {
            popupWindow.dismiss()
        }
        //设置弹出窗体外部可点击
        popupWindow.isOutsideTouchable = true
        // Allows a touch outside the popup to dismiss it.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        //设置弹出窗体动画效果
        popupWindow.animationStyle = R.style.AnimBottom
        // The window is dimmed to 0.5 while the popup shows, and restored to 1.0 on every kind of
        // dismissal, whether by a platform button, the dismiss button or an outside touch.
        popupWindow.setOnDismissListener {
            backgroundAlpha(1.0f)
        }
        backgroundAlpha(0.5f)
        popupWindow.showAtLocation(
            view, Gravity.BOTTOM, 0, 0
        )

        // Assigned after the popup is shown but before any button can call oks.show, so every
        // share started from this popup reports through this listener. Only a completed share
        // triggers a follow-up request, and cancel and error are ignored.
        oks.callback = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i1: Int, hashMap: HashMap<String, Any>?) {
                // Chooses the base URL of the second service from APP.hostUrl. Each known host
                // maps to its own base, and any other host falls through to the else branch.
                var url = when (APP.getInstance().hostUrl) {
                    "https://prestudent.example" -> "https://preschool.example"
                    "https://student.example" -> "https://school.example"
                    else -> "https://testschool.example"
                }
                // A separate Retrofit instance is built for that base URL. It reuses the shared
                // OkHttp client and the same API interface.
                val api = Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(RequestUtil.getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build()
                    .create(API::class.java)

                // userId is written into the bean before Gson serializes it, so the JSON posted
                // with the share record includes it.
                bean?.userId = userId
                api.insertMyChildShare(
                    JXTShareBean(
                        userId,
                        bean?.classId,
                        "Demo机器人",
                        contentStr,
                        shareUrl,
                        "1",
                        Gson().toJson(bean)
                    )
                ).compose(RequestUtil.newHandleResult())
                    .subscribe(object : NewCommonsSubscriber<String>() {
                        // The result of this follow-up post is not used, whether it succeeds or
                        // fails.
                        override fun onSuccess(t: String?) {

                        }

                        override fun onFail(errorCode: String?, message: String?) {

                        }

                    })
            }

            override fun onCancel(platform: Platform?, i: Int) {
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            }

        }


    }

    /**
     * Supplies BaseActivity with the layout whose views initView fills through the synthetic view
     * accessors.
     */
    override fun getLayoutResID(): Int {
        return R.layout.activity_result_home_work
    }
}
