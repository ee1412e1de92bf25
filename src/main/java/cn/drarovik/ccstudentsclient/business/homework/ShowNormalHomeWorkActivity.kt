/*
 * Shows the result of one finished homework task for a student, and lets the viewer like it or
 * share it. startAction packs the task bean, a clue string and an isOther flag into the intent.
 * initView reads them back and asks the server for the task result, and initPage fills the screen
 * once that result arrives. When isOther is true the like button is offered; otherwise sharing and
 * a link to classmates' results are shown. showShare builds a share link from the result fields
 * and opens a bottom popup of share targets.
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
import cn.drarovik.ccstudentsclient.business.bean.MediaSubmitBean
import cn.drarovik.ccstudentsclient.business.bean.ShowNormalHomeWorkBean
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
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
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_show_normal_homework.*
import kotlinx.android.synthetic.main.pop_screen_shot.view.*

import java.util.concurrent.TimeUnit

class ShowNormalHomeWorkActivity : BaseActivity() {


    companion object {
        /**
         * The extra keys "clue", "bean" and "isOther" must match the reads in initView and
         * initPage. isOther defaults to true, so callers that leave it out get the like mode
         * rather than the share mode.
         */
        fun startAction(context: Context,clue:String, bean: MediaSubmitBean, isOther:Boolean = true) {
            val intent = Intent(context, ShowNormalHomeWorkActivity::class.java)
            intent.putExtra("clue", clue)
            intent.putExtra("bean", bean)
            intent.putExtra("isOther", isOther)
            context.startActivity(intent)
        }
    }

    /**
     * Both fields are set in initView before the request starts, so the later callbacks can read
     * them safely.
     */
    private lateinit var bean: MediaSubmitBean
    private lateinit var clue: String
    override fun initView(savedInstanceState: Bundle?) {
        bean = intent.getSerializableExtra("bean") as MediaSubmitBean
        clue = intent.getStringExtra("clue")
        // The request body combines ids from the passed bean with the clue; the server looks up
        // the result by these ids. isMultimedia is sent as "0" on this request.
        val body = RequestBody(this)
        body.classTaskId = bean.classTaskId
        body.clue = clue
        body.taskId = bean.taskId
        body.classId = bean.classId
        body.examinationId = bean.studentExaminationId
        body.isMultimedia = "0"
        RequestUtil.getDefault().getmApi_1().ordinaryTaskResult(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<ShowNormalHomeWorkBean>() {
                    override fun onSuccess(t: ShowNormalHomeWorkBean?) {
                        // All screen content depends on this response, so nothing but the layout
                        // is shown until it succeeds.
                        initPage(t)
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun initPage(result: ShowNormalHomeWorkBean?) {
        tv_user_name.text = "${bean.userName}的任务"
        tv_title.text = "任务"

        val attendanceList = result?.attendanceList
        // The like line and its divider stay hidden unless at least one classmate has already
        // liked the task.
        if (attendanceList!!.isNotEmpty()) {
            tv_dianzan_detail.text = getDianzanStr(attendanceList)
            line6.visibility = View.VISIBLE
            tv_dianzan_detail.visibility = View.VISIBLE
        }


        tv_time.text = "用时：${result?.newMinTime}S"
        tv_score.text = "${result?.newscore}"
        tv_max_score.text = "最好成绩：${result?.highScore}分"
        tv_date.text = "时间：${result?.finishDate}"

        tv_content.text = "结果分析：本次练习有${result?.errorQuestionCount}个错题，${result?.knowCount}个薄弱知识点。"

        tv_home_work_name.text = result?.taskName
        val isOther = intent.getBooleanExtra("isOther", true)
        // Without the extra, the default true is used here as well, matching the default in
        // startAction.
        if (isOther) {
            tv_dianzan.visibility = View.VISIBLE
            // throttleFirst lets only the first tap in any two-second window through, which keeps
            // quick repeat taps from sending duplicate like requests.
            RxView.clicks(tv_dianzan)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe{
                        var userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "")
                        // Duplicates are detected by matching the stored user name against the
                        // names in the list, not by an id. A user already on the list gets a toast
                        // instead of a second request.
                        if (!attendanceList.any { it.studentName == userName }) {
                            val body = RequestBody(this)
                            body.examinationId = bean.studentExaminationId
                            RequestUtil.getDefault().getmApi_1().inertTaskAttendance(body)
                                    .compose(RequestUtil.handleResult())
                                    .subscribe(object : CommonsSubscriber<String>() {
                                        override fun onSuccess(t: String?) {
                                            // The local list and label are updated only after the
                                            // server confirms the like, so a failed request leaves
                                            // the screen unchanged.
                                            attendanceList.add(ShowNormalHomeWorkBean.Attendance(userName))
                                            tv_dianzan_detail.text = getDianzanStr(attendanceList)
                                            tv_dianzan_detail.visibility = View.VISIBLE
                                            tv_dianzan.text = "已点赞"
                                        }
                                    })
                        } else {
                            showToast("已经点过赞")
                        }
                    }
        } else {
            tv_share.visibility = View.VISIBLE
            tv_other.visibility = View.VISIBLE
            tv_other.setOnClickListener {
                // Opens the classmates' results for the same class task, reusing the ids from the
                // bean.
                ClassmateNormalHomeWorkActivity.startAction(this, clue, bean.classTaskId, bean.classId, bean.taskId,bean.studentExaminationId)
            }
        }

        img_title_back.setOnClickListener {
            finish()
        }

        val newscore = result!!.newscore
        // Scores below 60 hide the stamp. Otherwise the ranges choose the drawable: for example 85
        // falls in 80–89 and gives good, and 100 or more falls through to else and gives perfect.
        if (newscore >= 60) {
            img_zhang.setImageResource(
                    when {
                        60 <= newscore && 79 >= newscore -> R.drawable.zhang_60
                        80 <= newscore && 89 >= newscore -> R.drawable.good
                        90 <= newscore && 99 >= newscore -> R.drawable.great
                        else -> R.drawable.perfect
                    })
        } else {
            img_zhang.visibility = View.GONE
        }

        // onTime and topTen are compared as the strings "1". When the task was on time and topTen
        // is "1", the score stamp set above is replaced by top10. When it was on time but not top
        // ten, the second image shows ontime; in every other case it shows delay.
        if (result?.onTime == "1") {
            if (result?.topTen == "1") {
                img_zhang!!.setImageResource(R.drawable.top10)
            } else {
                img_zhang_delay!!.setImageResource(R.drawable.ontime)
            }
        } else {
            img_zhang_delay!!.setImageResource(R.drawable.delay)
        }


        // Tapping the analysis text opens the wrong-question view only when there are question
        // ids. With no ids, the text, its icon and its divider are all hidden.
        if (result?.questionIdList != null && result?.questionIdList!!.isNotEmpty()) {
            tv_content.setOnClickListener{
                AnalysisWrongQuestionActivity.startActionWithOtherMate(this,
                        result.questionIdList as ArrayList<ErrorQuestion>, result.errorQuestionCount)
            }
        } else {
            imageView29.visibility = View.GONE
            tv_content.visibility = View.GONE
            line2.visibility = View.GONE
        }

        tv_share.setOnClickListener {
            showShare(result)
        }
    }

    /**
     * Each name is followed by a space, and the suffix adds one more. For example, names A and B
     * give "A B  已点赞", and an empty or null list gives just " 已点赞".
     */
    fun getDianzanStr(attendanceList: List<ShowNormalHomeWorkBean.Attendance>?): CharSequence? {
        val sb = StringBuilder()
        attendanceList?.forEach {
            sb.append(it.studentName + " ")
        }
        sb.append(" 已点赞")
        return sb.toString()
    }

    fun showShare(result: ShowNormalHomeWorkBean?) {
        // The date and task name are passed through Uri.encode because they become path segments
        // after the hash in the share link.
        val finishDate = Uri.encode(result?.finishDate, "utf-8")
        val name = Uri.encode(result?.taskName, "utf-8")
        // The path segments come in a fixed order: user id, new score, time, high score, topTen,
        // onTime, date, task name, then a literal 6. The page that reads the link expects this
        // order.
        val url = StringBuilder()
                .append(APP.getInstance().hostUrl)
                .append("/dist/index.html#/homeWorkShare/")
                .append(APP.getUserBean().userId).append('/')
                .append(result?.newscore)
                .append('/')
                .append(result?.newMinTime)
                .append('/')
                .append(result?.highScore)
                .append('/')
                .append(result?.topTen)
                .append('/')
                .append(result?.onTime)
                .append('/')
                .append(finishDate)
                .append('/')
                .append(name)
                .append("/6")
                .toString()
        val sub_title = StringBuilder().append("哈哈，我在示例学堂这款app拿了").append(result?.newscore)
                .append("分，快来围观火速前往下载吧").toString()
        // A single OnekeyShare instance carries the title, text, image and link. Each popup button
        // only sets the target platform before calling show.
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()

        oks.setTitle("示例学堂")
        oks.setTitleUrl(url)
        oks.setText(sub_title)
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png")
        oks.setUrl(url)
        oks.setComment(sub_title)

        // The shared screenshot layout is reused here, with the screenshot image and two other
        // parts hidden so that only the share targets stay visible.
        val linearLayout = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null)
        val popupWindow = PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        linearLayout.img_screen_shot.visibility = View.GONE
        linearLayout.linearLayout11.visibility = View.GONE
        linearLayout.view_screen_hline.visibility = View.GONE
        linearLayout.ll_qq.setOnClickListener {
            //QQ好友
            MobclickAgent.onEvent(this, "66_1_3_4_11")
            CcLog.postData(userId, "66_1_3_4_11", "-1", "", "")
            oks.setPlatform(QQ.NAME)
            oks.show(this)
            // Each target button dismisses the popup after calling show, and that dismissal
            // triggers the listener that restores the background.
            popupWindow.dismiss()
        }
        linearLayout.ll_qq_zone.setOnClickListener {
            //QQ空间
            oks.setPlatform(QZone.NAME)
            oks.show(this)
            popupWindow.dismiss()
        }
        linearLayout.ll_wechat.setOnClickListener {
            //微信
            MobclickAgent.onEvent(this, "66_1_3_4_10")
            CcLog.postData(userId, "66_1_3_4_10", "-1", "", "")
            oks.setPlatform(Wechat.NAME)
            oks.show(this)
            popupWindow.dismiss()
        }
        linearLayout.ll_wechat_zone.setOnClickListener {
            //朋友圈
            oks.setPlatform(WechatMoments.NAME)
            oks.show(this)
            popupWindow.dismiss()
        }
        linearLayout.tv_dismiss.setOnClickListener { popupWindow.dismiss() }
        // Setting a background drawable together with outside touchability lets taps outside the
        // popup dismiss it on older Android versions.
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        //设置背景变暗
        backgroundAlpha(0.5f)
        popupWindow.animationStyle = R.style.AnimBottom
        popupWindow.setOnDismissListener { backgroundAlpha(1f) }
        popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        //网络分享监听
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(plat: Platform?, action: Int,
                                    res: HashMap<String, Any>?) {
            }

            override fun onError(plat: Platform?, action: Int, error: Throwable?) {
            }

            override fun onCancel(plat: Platform?, action: Int) {
            }
        })
    }

    /**
     * BaseActivity uses this layout id, and the synthetic view references in initPage resolve
     * against it.
     */
    override fun getLayoutResID(): Int = R.layout.activity_show_normal_homework
}
