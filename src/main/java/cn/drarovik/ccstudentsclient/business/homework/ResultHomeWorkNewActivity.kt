/*
 * Shows a student's finished homework result (score, time, best score, recent scores, grade badge
 * and teacher comments with playable voice notes) and lets the student redo the task, open
 * wrong-question analysis, see classmates' work or share the result. initView reads the
 * HomeworkBean and type extras and builds the comment list; then getResult sends a request built
 * from that bean. Its reply is kept in resultBean, and setData fills the views and appends the
 * teacher rates to commentList behind the adapter. Sharing passes through an app permission check,
 * a server call that returns a share id, a bottom popup that picks a ShareSDK platform, and on
 * completion a record request to a host chosen from the current API host. Voice notes play through
 * the static RecordPlayer, keyed by adapter position, and are stopped in onStop.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion
import cn.drarovik.ccstudentsclient.business.bean.HomeWork
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.HomeworkResult
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean
import cn.drarovik.ccstudentsclient.business.bean.KnowInfo
import cn.drarovik.ccstudentsclient.business.bean.SharePerformanceDTO
import cn.drarovik.ccstudentsclient.business.bean.TeacherRate
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity
import cn.drarovik.ccstudentsclient.business.course.MultipleTaskActivity
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.API
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.net.UrlConfig
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.TimeUtils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_result_home_work_new.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ResultHomeWorkNewActivity : BaseActivity(), View.OnClickListener {
    /**
     * Null until getResult succeeds; onClick reads it with safe calls, so tapping the analysis
     * text before the reply arrives passes an empty list and a count of 0.
     */
    private var resultBean: HomeworkResult? = null
    /**
     * These three are resolved once in initView and shared by every bound row: white text for
     * audio chips, blue for idle chips and yellow for the chip that is playing.
     */
    private var whiteColor = 0
    private lateinit var blueDrawable: Drawable
    private lateinit var yellowDrawable: Drawable
    /**
     * Set from the "data" extra in initView before getResult runs; the request, redo, classmates
     * and analysis actions all read it, so using it any earlier throws.
     */
    private lateinit var bean: HomeworkBean
    /**
     * Taken from the "type" extra; jumpToDetail sends the value "1" straight to the written
     * homework screen.
     */
    private lateinit var packageType: String
    /**
     * Backs mAdapter directly, so setData only has to append to it and notify the adapter.
     */
    private val commentList = ArrayList<TeacherRate>()
    private lateinit var mAdapter: BaseQuickAdapter<TeacherRate, BaseViewHolder>

    /**
     * 值为当前播放的音频总时长 position 为对应了播放的对象
     */
    val mTotalTimeMap = SparseArray<String>()

    /**
     * Handles the three clickable texts registered in initView; the back arrow has its own lambda
     * instead.
     */
    override fun onClick(v: View) {
        val c = v?.id
        when (c) {
            R.id.tv_content -> {
                // 错题分析
                val wrongQuestionList = ArrayList<ErrorQuestion>()
                // Each wrong question becomes an ErrorQuestion carrying only its question and stem
                // ids; every other field gets an empty string, false or an empty KnowInfo.
                resultBean?.questionIdList?.forEach {
                    wrongQuestionList.add(ErrorQuestion(it.questionId, it.questionStemId, "", "", "", false, KnowInfo("", "", "", "")))
                }
                AnalysisWrongQuestionActivity.startActionWithResult(this, wrongQuestionList, resultBean?.errorQuestionCount ?: 0, bean.examinationId)
            }

            R.id.tv_title_right -> {
                // 再做一次
                jumpToDetail(bean)
            }
            R.id.tv_other -> {
                // A null classId or taskId is sent as an empty string, because the classmates
                // screen takes them as non-null values.
                ClassmateNormalHomeWorkActivity.startAction(this@ResultHomeWorkNewActivity, bean.clue, bean.classTaskId, bean.classId
                    ?: "", bean.taskId ?: "", bean.examinationId)
            }
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_result_home_work_new

    override fun initView(savedInstanceState: Bundle?) {
        // Posted on every open of this screen so subscribers showing homework state can refresh
        // now that the task is finished.
        EventBus.getDefault().post(RefreshHomeEvent())
        var eventId = "66_1_2_1_1"
        MobclickAgent.onEvent(this, eventId)
        // The same event id goes both to Umeng analytics and to CcLog for the current user.
        CcLog.postData(userId, eventId, "-1", "", "")
        val userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "")
        tv_user_name.text = String.format("%s 的任务", userName)
        tv_title.text = "任务"
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "再做一次"
        tv_title_right.setOnClickListener(this)
        img_title_back.setOnClickListener { finish() }
        tv_other.setOnClickListener(this)
        tv_content.setOnClickListener(this)
        whiteColor = ContextCompat.getColor(this, R.color.white)
        blueDrawable = ContextCompat.getDrawable(this, R.drawable.shape_homework_blue)!!
        yellowDrawable = ContextCompat.getDrawable(this, R.drawable.shape_homework_yellow)!!
        //评价布局
        initRv()
        // The extras are read after initRv but before getResult, which builds its request from
        // bean.
        packageType = intent.getStringExtra("type")
        // The cast throws if the "data" extra is missing or holds another type.
        bean = intent.getSerializableExtra("data") as HomeworkBean
        // Must run last: its success path calls setData, which notifies mAdapter, and that adapter
        // exists only after initRv.
        getResult()
    }

    /**
     * Sets up the teacher comment list. Each row shows the teacher's name and head image
     * (icon_teacher if loading fails), an optional text comment, and a row of audio chips. The
     * chips play through RecordPlayer and drive a read-only seek bar and two time labels.
     */
    private fun initRv() {
        val space6 = DipUtil.dip2px(this, 6f)
        val space10 = DipUtil.dip2px(this, 10f)
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        rvComment.layoutManager = (object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        mAdapter = object : BaseQuickAdapter<TeacherRate, BaseViewHolder>(R.layout.item_teacher_comment, commentList) {
            override fun convert(helper: BaseViewHolder, item: TeacherRate) {
                helper.setText(R.id.tvName, item.teacherName)
                Glide.with(this@ResultHomeWorkNewActivity).load(item.teacherHead).error(R.drawable.icon_teacher).into(helper.getView<ImageView>(R.id.ivHead))
                val commentGroup = helper.getView<Group>(R.id.commentGroup)
                if (TextUtils.isEmpty(item.rate)) {
                    commentGroup.visibility = View.GONE
                } else {
                    commentGroup.visibility = View.VISIBLE
                    helper.setText(R.id.tvComment, item.rate)
                }
                val tvPlayTime = helper.getView<TextView>(R.id.tvStartTime)
                // The row position is stored as a tag on the time label and the seek bar; the
                // playback callbacks compare that tag with their captured position, so a recycled
                // view now showing another row is left alone.
                val position = helper.adapterPosition
                tvPlayTime.tag = position
                // A null startTime shows as "00:00".
                tvPlayTime.text = item.startTime ?: "00:00"


                val tvTotalTime = helper.getView<TextView>(R.id.tvTotalTime)
                // The total in seconds is cached per position on first bind, with an empty
                // totalTime stored as "0". Later binds reuse the cache, so a length written by
                // startPlay replaces item.totalTime for that row.
                if (mTotalTimeMap.get(position) == null) {
                    mTotalTimeMap.put(position, if (TextUtils.isEmpty(item.totalTime)) "0" else item.totalTime)
                }
                tvTotalTime.text = TimeUtils.secondToString(mTotalTimeMap.get(position).toLong())

                val seekBar = helper.getView<SeekBar>(R.id.seek)
                seekBar.setProgress(item.progress)
                seekBar.tag = position
                // Returning true consumes every touch, so the user cannot drag the bar; it only
                // shows playback progress.
                seekBar.setOnTouchListener { _, _ -> true }

                val audioLayout = helper.getView<FlexboxLayout>(R.id.audioLayout)
                // Old chips are cleared first so a recycled row does not keep the previous item's
                // chips.
                audioLayout.removeAllViews()
                item.audioList?.let {
                    val audioList = it
                    if (audioList.isNotEmpty()) {
                        helper.getView<Group>(R.id.audioGroup).visibility = View.VISIBLE
                        audioList.forEach {
                            val temp = it
                            // Each chip is a TextView with a listen icon and white text, with 10
                            // dp horizontal and 6 dp vertical padding and 6 dp top and 10 dp right
                            // margins, so chips wrap across flexbox lines.
                            val cusTextView = TextView(this@ResultHomeWorkNewActivity).apply {
                                text = temp.audioName
                                val lp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                                lp.setMargins(0, space6, space10, 0)
                                layoutParams = lp
                                setPadding(space10, space6, space10, space6)
                                textSize = 14f
                                setTextColor(whiteColor)
                                setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_homework_listen, 0, 0, 0)
                                compoundDrawablePadding = 8
                                background = blueDrawable
                            }
                            cusTextView.setOnClickListener {
                                // isPlaying is keyed by row position, not by clip, so tapping any
                                // chip in a row while one of its clips plays stops playback
                                // instead of switching clips.
                                if (RecordPlayer.isPlaying(position)) {
                                    RecordPlayer.stop()
                                } else if (!TextUtils.isEmpty(temp.audioKey)) {
                                    // The callback is registered before play is called; the clip
                                    // length is given in seconds and passed in milliseconds, so a
                                    // duration of "12" becomes 12000.
                                    RecordPlayer.setIAudioPlayBack(temp.duration.toInt() * 1000, object : RecordPlayer.IAudioPlayBack {
                                        override fun startPlay() {
                                            // Every chip in the row is reset to blue before the
                                            // tapped one is turned yellow, so only one chip is
                                            // highlighted at a time.
                                            for (i in 0 until audioLayout.childCount) {
                                                audioLayout.getChildAt(i).background = blueDrawable
                                            }
                                            cusTextView.background = yellowDrawable
                                            Log.e("TAG", "startPlay-> ${RecordPlayer.duration}")
                                            // The seek bar maximum is in milliseconds to match
                                            // currentPosition. For a duration of "12" the maximum
                                            // is 12000; at 4500 ms the bar shows 4500 and the
                                            // label gets 4 seconds.
                                            seekBar.max = temp.duration.toInt() * 1000
                                            // Overwrites the cached total, so rebinding this row
                                            // keeps showing the real clip length.
                                            mTotalTimeMap.put(position, temp.duration)
                                            tvTotalTime.text = TimeUtils.secondToString(mTotalTimeMap.get(position).toLong())
                                        }

                                        override fun update() {
                                            Log.e("TAG", "update-> ${RecordPlayer.currentPosition()}")
                                            // Progress is written only while the bar still belongs
                                            // to this row; otherwise it is set to 0. The label is
                                            // converted from milliseconds to whole seconds.
                                            seekBar.progress = if (seekBar.tag as Int == position) RecordPlayer.currentPosition().toInt() else 0
                                            tvPlayTime.text = TimeUtils.secondToString(if (tvPlayTime.tag as Int == position) (RecordPlayer.currentPosition().toLong() / 1000) else 0L)
                                        }

                                        // Stop and error both reset all chips to blue and, if the
                                        // views still show this row, zero the progress and the
                                        // elapsed time.
                                        override fun stopPlay() {
                                            for (i in 0 until audioLayout.childCount) {
                                                audioLayout.getChildAt(i).background = blueDrawable
                                            }
                                            Log.e("TAG", "stopPlay duration-> ${RecordPlayer.duration},curPos-> ${RecordPlayer.currentPosition()}")
                                            if (seekBar.tag as Int == position) seekBar.progress = 0
                                            if (tvPlayTime.tag as Int == position) tvPlayTime.text = TimeUtils.secondToString(0L)
                                        }

                                        override fun playError() {
                                            for (i in 0 until audioLayout.childCount) {
                                                audioLayout.getChildAt(i).background = blueDrawable
                                            }
                                            if (seekBar.tag as Int == position) seekBar.progress = 0
                                            if (tvPlayTime.tag as Int == position) tvPlayTime.text = TimeUtils.secondToString(0L)
                                        }
                                    })
                                    // The row position is passed in so that isPlaying can
                                    // recognise this row on the next tap.
                                    RecordPlayer.play(temp.audioKey, position)
                                }
                            }
                            audioLayout.addView(cusTextView)
                        }
                    } else {
                        helper.getView<Group>(R.id.audioGroup).visibility = View.GONE
                    }
                }
            }
        }
        rvComment.adapter = mAdapter
    }

    /**
     * Stopping here keeps voice notes from playing on, and the callbacks from updating views,
     * after the screen leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        RecordPlayer.stop()
    }
    /**
     * Requests this homework's result with the ids from bean and the current user as inquirer.
     * handleResult unwraps the reply, and only success is handled here: it stores the result and
     * renders it.
     */
    private fun getResult() {
        RequestUtil.getDefault().getmApi_1()
                .getHomeworkResult(RequestBody(this).apply {
                    classTaskId = bean.classTaskId
                    clue = bean.clue
                    classId = bean.classId
                    taskId = bean.taskId
                    examinationId = bean.examinationId
                    inquirerId = this@ResultHomeWorkNewActivity.userId
                })
                .compose(RequestUtil.handleResult<HomeworkResult>())
                .subscribe(object : CommonsSubscriber<HomeworkResult>() {
                    override fun onSuccess(t: HomeworkResult?) {
                        resultBean = t
                        setData()
                    }
                })
    }

    /**
     * Does nothing while resultBean is null; otherwise fills every result view from the one reply.
     */
    private fun setData() {
        resultBean?.let { result ->
            tv_time.text = "用时：${result.newMinTime}S"
            tv_score.text = "${result.newscore}"
            tv_max_score.text = "最好成绩：${result.highScore}分"
            tv_date.text = "完成时间：${result.finishDate}"
            tv_content.text = "结果分析：本次练习有${result.errorQuestionCount}个错题，${result.knowCount}个薄弱知识点。"
            tv_home_work_name.text = result.taskName
            // 近几次成绩
            if (!result.scoreList.isNullOrEmpty()) {
                // Each score is turned into an Int followed by a separator; for [80, 95] this
                // builds "最近2次成绩:80分、95分、", and dropLast then removes the trailing separator.
                var sb = "最近${result.scoreList!!.size}次成绩:"
                result.scoreList!!.forEach {
                    sb += "${it.toInt()}分、"
                }
                tvRecent.text = sb.dropLast(1)
            } else {
                tvRecent.visibility = View.GONE
            }
            //评价
            if (!TextUtils.isEmpty(result.highComment)) {
                ivLevel.visibility = View.VISIBLE
                // A, B and C pick their own icons; any other non-empty grade shows the D icon.
                ivLevel.setImageResource(when (result.highComment) {
                    "A" -> R.drawable.icon_level_a
                    "B" -> R.drawable.icon_level_b
                    "C" -> R.drawable.icon_level_c
                    else -> R.drawable.icon_level_d
                })
            } else
                ivLevel.visibility = View.GONE
            // Score bands: 59 hides the image, 60–79 gives zhang_60, 85 gives good, 95 gives
            // great, and 100 or above gives perfect.
            if (result.newscore >= 60) {
                ivResult.setImageResource(when (result.newscore) {
                    in 60..79 -> R.drawable.zhang_60
                    in 80..89 -> R.drawable.good
                    in 90..99 -> R.drawable.great
                    else -> R.drawable.perfect
                })
            } else {
                ivResult.visibility = View.GONE
            }

            // On time and top ten replaces the score image with top10 and leaves ivTime as laid
            // out; on time alone shows ontime; any other onTime value, null included, shows delay.
            if (result.onTime == "1") {
                if (result.topTen == "1") {
                    ivResult.setImageResource(R.drawable.top10)
                } else
                    ivTime.setImageResource(R.drawable.ontime)
            } else ivTime.setImageResource(R.drawable.delay)
            // A null list leaves the comment list empty; otherwise the rates are appended, not
            // swapped in.
            result.teacherRateList?.let {
                commentList.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
            //分享
            tv_share.setOnClickListener {
                // The share continues only through the AuthValue callback of this app-level check;
                // what happens when it is refused is decided inside APP.
                APP.getInstance().getAPPAuthValue(this, "66001003000", object : AuthValueCallBack {
                    override fun AuthValue() {
                        val userId = this@ResultHomeWorkNewActivity.userId
                        val minTime = result.newMinTime.toString()
                        val score = result.newscore.toString()
                        val highScore = result.highScore.toString()
                        val topTen = result.topTen
                        val onTime = result.onTime
                        val finishTime = result.finishDate
                        val taskName = result.taskName
                        val userName = PreferenceUtils.getPrefString(this@ResultHomeWorkNewActivity, Constant.USERNAME, "")
                        // The DTO takes its fields by position, in this order; a missing
                        // examinationId is sent as an empty string.
                        val infoDTO = SharePerformanceDTO(userId, minTime, score, highScore, topTen, onTime, finishTime, taskName, "6", userName, bean.examinationId
                                ?: "")
                        RequestUtil.getDefault().getmApi_1().insertusershare(
                                RequestBody(this@ResultHomeWorkNewActivity).apply {
                                    type = "1"
                                    sharePerformanceDTO = infoDTO
                                })
                                .compose(RequestUtil.handleResult())
                                .subscribe(object : CommonsSubscriber<String>() {
                                    // The string the server returns becomes the userShareId in the
                                    // shared link.
                                    override fun onSuccess(t: String) {
                                        showShare(result, t)
                                    }
                                })
                    }
                })
            }
        }
    }

    /**
     * The parameter named bean shadows the field, so inside this method bean is the
     * HomeworkResult: the recorded classId and the JSON detail both come from the result.
     */
    fun showShare(bean: HomeworkResult, shareId: String) {
        var shareUrl: String = APP.getInstance().newH5Url_theater
        // The link is built by appending query parameters to the H5 base: user id, bookId of the
        // global curHomeWork, type 1, the share id and the new score, with comefrom and win left
        // empty.
        shareUrl += "learning?userId=" + userId + "&comefrom=&bookId=" + APP.getInstance().curHomeWork.bookId + "&type=1" + "&userShareId=" + shareId + "&score=" + bean.newscore + "&win="
        val shareContent = "好嗨哦，" + PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "") + "学校" + PreferenceUtils.getPrefString(this, Constant.USERNAME, "") + "同学的Lumo机器人作业成果邀您赏析"
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()

        //自动生成的分享部分，自己也可以设定。
        oks.setTitle("Lumo机器人")
        oks.setTitleUrl(shareUrl)
        oks.setText(shareContent)
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png")
        oks.setUrl(shareUrl)
        // 分享评论
        oks.setComment(shareContent)

        //选择分享 显示微信分享和qq分享
        val view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null)
        // Passing true makes the popup focusable, so it takes key input while shown; it spans the
        // full width.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val linearLayout11 = view.findViewById<View>(R.id.linearLayout11)
        // The screenshot preview, its divider and linearLayout11 are hidden, so the popup shows
        // only the platform buttons and the dismiss text.
        view.findViewById<View>(R.id.img_screen_shot).visibility = View.GONE
        linearLayout11.visibility = View.GONE
        view.findViewById<View>(R.id.view_screen_hline).visibility = View.GONE
        // Each platform button logs the same event with its platform label to Umeng and CcLog,
        // picks the platform, opens the share, then closes the popup.
        view.findViewById<View>(R.id.ll_qq).setOnClickListener {
            val map = HashMap<String, String>()
            map["type"] = "QQ"
            MobclickAgent.onEvent(this@ResultHomeWorkNewActivity, "66_1_2_1_2", map)
            CcLog.postData(userId, "66_1_2_1_2", "QQ", "", "")
            oks.setPlatform(QQ.NAME)
            oks.show(this@ResultHomeWorkNewActivity)
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.ll_qq_zone).setOnClickListener {
            val map = HashMap<String, String>()
            map["type"] = "QQ空间"
            MobclickAgent.onEvent(this@ResultHomeWorkNewActivity, "66_1_2_1_2", map)
            CcLog.postData(userId, "66_1_2_1_2", "QQ空间", "", "")
            oks.setPlatform(QZone.NAME)
            oks.show(this@ResultHomeWorkNewActivity)
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.ll_wechat).setOnClickListener {
            val map = HashMap<String, String>()
            map["type"] = "微信"
            MobclickAgent.onEvent(this@ResultHomeWorkNewActivity, "66_1_2_1_2", map)
            CcLog.postData(userId, "66_1_2_1_2", "微信", "", "")
            oks.setPlatform(Wechat.NAME)
            oks.show(this@ResultHomeWorkNewActivity)
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.ll_wechat_zone).setOnClickListener {
            val map = HashMap<String, String>()
            map["type"] = "朋友圈"
            MobclickAgent.onEvent(this@ResultHomeWorkNewActivity, "66_1_2_1_2", map)
            CcLog.postData(userId, "66_1_2_1_2", "朋友圈", "", "")
            oks.setPlatform(WechatMoments.NAME)
            // Only the Moments branch also swaps the title for the full share text before showing.
            oks.setTitle(shareContent)
            oks.show(this@ResultHomeWorkNewActivity)
            popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.tv_dismiss).setOnClickListener { popupWindow.dismiss() }
        popupWindow.isOutsideTouchable = true
        // The background drawable is set together with outside touch, so a tap outside closes the
        // popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.animationStyle = R.style.AnimBottom
        // The window is dimmed to half alpha while the popup is open; the dismiss listener
        // restores full alpha however the popup closes.
        popupWindow.setOnDismissListener { backgroundAlpha(1f) }
        backgroundAlpha(0.5f)
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)

        //分享完成后回调
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                // The record service host follows the current API host: the test environment's goes
                // to the test address, any other host serves it itself.
                val url = when (APP.getInstance().hostUrl) {
                    "https://prestu.example" -> "https://preweschool.example"
                    "https://ccwstu.example" -> "https://weschool.example"
                    UrlConfig.TEST -> "https://testweschool.example"
                    else -> APP.getInstance().hostUrl
                }
                // A new Retrofit is built on each completion against the chosen host, reusing the
                // shared OkHttpClient with Gson and RxJava adapters.
                Retrofit.Builder().baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(RequestUtil.getOkHttpClient()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build().create(API::class.java)
                        .insertMyChildShare(JXTShareBean(
                                userId = userId,
                                classId = bean.classId,
                                shareTitle = "Lumo机器人",
                                shareContent = shareContent,
                                shareUrl = shareUrl,
                                type = "1",
                                detailContent = Gson().toJson(bean)
                        ))
                        .compose(RequestUtil.newHandleResult())
                        .subscribe(object : NewCommonsSubscriber<String>() {
                            override fun onSuccess(t: String?) {

                            }

                            override fun onFail(errorCode: String?, message: String?) {
                            }
                        })
            }

            // Share errors and cancellations are not acted on.
            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            }

            override fun onCancel(platform: Platform?, i: Int) {
                // 取消分享
            }
        })
    }

    /**
     * 跳转到做题页面
     */
    private fun jumpToDetail(item: HomeworkBean) {

        // The written homework path needs teacherId, clue, classTaskId, taskId and classId to be
        // non-null, and clue must parse as an Int, or the call throws before the screen opens.
        if (packageType == "1" || item.checked == "1") {// 书面任务
            WrittenHomeWorkActivity.startAction(this, item.teacherId!!, item.clue!!.toInt(), item.classTaskId!!, item.taskId!!, item.classId!!, item.finishState == "1", item.checked)
            return
        }

        // 作业详情
        val homeWork = HomeWork()
        homeWork.bookId = item.bookId
        homeWork.classId = item.classId
        homeWork.classTaskId = item.classTaskId
        homeWork.teacherId = item.teacherId
        // Sets the app-wide current homework before starting any task screen; showShare later
        // reads bookId from it.
        APP.getInstance().curHomeWork = homeWork
        val task = CourseListBean.WeekTaskListBean()
        task.taskId = item.taskId
        task.power = 0
        task.name = item.taskName
        // content "1" with multiple "1" opens the multi-task screen, content "1" alone opens
        // course content, and any other content opens the exercise screen; multiple is read only
        // when content is "1" and throws if it is null.
        if ("1" == item.content && "1" == item.multiple!!)
            MultipleTaskActivity.startAction(this, item.taskId!!, task, item.clue!!, false, "2", true)
        else {
            if ("1" == item.content) {
                CourseContentActivity.startActionWithHomeWork(this, item.taskId!!, task, item.clue!!, false, "2", "0",
                        item.bookId!!, item.classId!!, item.teacherId!!, item.classTaskId!!)
            } else {
                ExerciseActivity.startActionWithHomeWork(this, item.taskId!!, "2", item.clue!!.toInt(),
                        item.bookId!!, item.teacherId!!, item.classId!!, item.classTaskId!!, false)
            }
        }
    }

}
