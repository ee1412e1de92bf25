/*
 * Runs one exercise session, which is practice, homework, a challenge or a wrong-question review
 * depending on the "type" extra. It loads the question set, shows each top-level item as a
 * ViewPager page, counts elapsed seconds and submits the result. The static launchers put the
 * extras into the Intent. onCreate then calls initView, which builds a RequestBody and fetches the
 * set. A successful fetch stores exerciseBean and calls initSwitchQuestion before setViewInfo,
 * because the seqNo values and sumCount it sets are read later. The question fragments and this
 * activity talk over EventBus, so the activity must stay registered from initView until onDestroy.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.transition.Explode
import android.transition.Transition
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean2
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.business.challenge.ChallengeResultActivity
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.FillBean
import cn.drarovik.ccstudentsclient.business.eventbean.NextBean
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.eventbean.ShowExerciseOkEvent
import cn.drarovik.ccstudentsclient.business.eventbean.SubmitFillEvent
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.business.zx.JavaHelp
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.AppManager
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.net.Response
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils
import cn.drarovik.ccstudentsclient.common.widget.NewCommonDialog
import cn.drarovik.ccstudentsclient.common.widget.TransitionHelper

import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.androidanimations.library.Techniques
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_exercise.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements BigQuestionFragment.MyInterface so that big-question pages can call hideTitle on this
 * activity; setViewInfo passes `this` to each BigQuestionFragment it creates.
 */
class ExerciseNewActivity : BaseActivity(), BigQuestionFragment.MyInterface {

    /**
     * Built in initView from the launch extras and sent to the fetch call; the catch block in
     * initView also serializes it to JSON for the crash log.
     */
    lateinit var requestBody: RequestBody

    /**
     * Assigned in initSwitchQuestion; it must exist before any SwitchQustionBean event arrives,
     * because switchQustion calls notifyDataSetChanged on it.
     */
    lateinit var switchAdapter: BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>

    /**
     * Index of the sub-question being shown inside the current big question; updateZitiInfo sets
     * it, and the previous, next and confirm handlers read it.
     */
    var smallIndex: Int = 0

    /**
     * Last state received in a NextBean event; cl_ok forwards it unchanged inside FillBean or
     * SubmitFillEvent.
     */
    var nextBeanState = 0

    //两套动画
    lateinit var animationWrong: Techniques
    /**
     * Both are set from one random draw at the start of initView, before any question page is
     * built.
     */
    lateinit var animationRight: Techniques

    /**
     * Maps 1..9 to nine distinct techniques, and any other value, including 10 and 0, to
     * BounceInRight. initView passes i and 11 - i; for i = 3 that gives RubberBand and Wave. The
     * two indexes can never be equal, so the right and wrong animations always differ.
     */
    private fun getAnimation(animationRandomNo: Int): Techniques {
        when (animationRandomNo) {
            1 -> {
                return Techniques.Flash
            }
            2 -> {
                return Techniques.Pulse
            }
            3 -> {
                return Techniques.RubberBand
            }
            4 -> {
                return Techniques.Shake
            }
            5 -> {
                return Techniques.Swing
            }
            6 -> {
                return Techniques.Bounce
            }
            7 -> {
                return Techniques.StandUp
            }
            8 -> {
                return Techniques.Wave
            }
            9 -> {
                return Techniques.BounceInLeft
            }
            else -> {
                return Techniques.BounceInRight
            }
        }
    }


    /**
     * Window features have to be requested before content is added to the window, so both
     * requestFeature calls come ahead of super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 API level 是大于等于 21
            // 在Android 5.0及以上设置进入和退出动画
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
        super.onCreate(savedInstanceState)
        val bar_progress = findViewById<ProgressBar>(R.id.bar_progress)
        // The progress bar stays visible until a fetch callback hides it, or until onResume hides
        // it once the first load has finished.
        bar_progress.setVisibility(View.VISIBLE)
        // On API 21+ initView (data loading, EventBus registration, listeners) runs when the
        // 1000 ms explode enter transition ends, or at once when the activity is recreated; below
        // 21 it runs immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val explode = Explode()
            explode.setDuration(1000)
            getWindow().setEnterTransition(explode)
            getWindow().setReenterTransition(explode)
            // Turning overlap off makes the explode enter wait until the calling activity's exit
            // transition has finished, instead of running both at the same time.
            getWindow().setAllowEnterTransitionOverlap(false)
            getWindow().setAllowReturnTransitionOverlap(false)
            explode.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                override fun onTransitionEnd(transition: Transition) {
                    initView()
                }

                override fun onTransitionCancel(transition: Transition) {

                }

                override fun onTransitionPause(transition: Transition) {

                }

                override fun onTransitionResume(transition: Transition) {

                }
            })
            if (savedInstanceState != null) {
                initView()
            }
        } else {
            initView()
        }
    }

    /**
     * Left empty; all setup runs in the no-argument initView, which is timed against the enter
     * transition.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * The layout whose synthetic views (vp_exercise, tv_pre, tv_next, cl_ok, tv_left, tv_right and
     * others) the rest of the class uses directly.
     */
    override fun getLayoutResID(): Int {
        return R.layout.activity_exercise
    }

    companion object {
        /**
         * Does not start the activity itself; it hands every launch argument to
         * StartExerciseNewAuthCallback together with the auth-value lookup on APP.
         */
        fun startActionWithExercise(context: Activity?, taskId: String, type: String, clue: Int, moreExercise: String, isOnlyTrain: Boolean) {
            APP.getInstance().getAPPAuthValue(context, "66000001003", StartExerciseNewAuthCallback(context, taskId, type, clue, moreExercise, isOnlyTrain))
        }

        fun startActionWithExerciseWithoutAuthValue(context: Activity?, taskId: String, type: String, clue: Int,
                                                    moreExercise: String, isOnlyTrain: Boolean) {
            // When there is no network connection, nothing is launched and no message is shown.
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseNewActivity::class.java)
                intent.putExtra("taskId", taskId)
                intent.putExtra("type", type)
                intent.putExtra("clue", clue)
                intent.putExtra("moreExercise", moreExercise)
                intent.putExtra("isOnlyTrain", isOnlyTrain)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 SDK 版本（当前手机系统版本）>= 5.0
                    val activity = context
                    // On API 21+ the context is force-unwrapped, so a null context is only
                    // tolerated by the pre-21 branch, where the safe call skips the start.
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, *TransitionHelper.createSafeTransitionParticipants(activity, true))
                    activity.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context?.startActivity(intent)
                }
            }
        }

        /**
         * 开始作业，不进行权限判断
         */
        fun startActionWithHomeWork(context: Activity?, taskId: String, type: String, clue: Int,
                                    materialId: String, teacherId: String, classId: String, classTaskId: String, isOnlyTrain: Boolean) {
            // The homework launcher always sends moreExercise "0" and adds the material, teacher,
            // class and class-task ids that initView reads for type "2".
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseNewActivity::class.java)
                intent.putExtra("materialId", materialId)//bookId
                intent.putExtra("teacherId", teacherId)//teacherId
                intent.putExtra("taskId", taskId)//taskId
                intent.putExtra("type", type)//2:作业 4:挑战 1：练习
                intent.putExtra("classId", classId)
                intent.putExtra("clue", clue)
                intent.putExtra("moreExercise", "0")
                intent.putExtra("classTaskId", classTaskId)
                intent.putExtra("isOnlyTrain", isOnlyTrain)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 SDK 版本（当前手机系统版本）>= 5.0
                    val activity = context
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, *TransitionHelper.createSafeTransitionParticipants(activity, true))
                    activity.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context?.startActivity(intent)
                }
            }
        }

        fun startActionWithChallenge(context: Activity?, classId: String, bookId: String, type: String, challenger: String, taskId: String,
                                     challengId: String, clue: Int, challengType: String, pageFrom: String, isOnlyTrain: Boolean) {
            // The challenge launcher sends bookId rather than materialId; initView copies bookId
            // into materialId for type "4", and submitExercise then sends it as the book id.
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseNewActivity::class.java)
                intent.putExtra("classId", classId)
                intent.putExtra("bookId", bookId)
                intent.putExtra("type", type)
                intent.putExtra("challenger", challenger)
                intent.putExtra("taskId", taskId)
                intent.putExtra("challengId", challengId)
                intent.putExtra("clue", clue)
                intent.putExtra("challengType", challengType)
                intent.putExtra("pageFrom", pageFrom)
                intent.putExtra("isOnlyTrain", isOnlyTrain)
                intent.putExtra("moreExercise", "0")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 SDK 版本（当前手机系统版本）>= 5.0
                    val activity = context
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, *TransitionHelper.createSafeTransitionParticipants(activity, true))
                    activity.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context?.startActivity(intent)
                }
            }
        }
    }


    /**
     * Each field starts as "" and is overwritten from the Intent in initView, but only for the
     * extras that the launch type uses; the rest keep "".
     */
    private var taskId: String? = ""
    private var type: String? = ""
    /**
     * Public and, for challenges, a copy of bookId; submitExercise sends it as bookId for every
     * type except "1".
     */
    var materialId: String? = ""
    private var teacherId: String? = ""
    private var classId: String? = ""
    private var clue: Int? = 0
    private var moreExercise: String? = ""
    private var classTaskId: String? = ""
    private var bookId: String? = ""
    private var challenger: String? = ""
    private var challengId: String? = ""
    private var challengType: String? = ""
    private var pageFrom: String? = ""

    /**
     * Gates exerciseScore: the power request is only sent when this flag is true.
     */
    private var isOnlyTrain: Boolean = false

    //是否被第一次加载
    var isFrist = true

    /**
     * Hides the progress bar only after the first load has finished, in either the success or the
     * failure callback. The first resume leaves it visible while the request is in flight.
     */
    override fun onResume() {
        super.onResume()
        if (!isFrist) {
            val bar_progress = findViewById<ProgressBar>(R.id.bar_progress)
            bar_progress.setVisibility(View.GONE)
        }
    }


    /**
     * Called by big-question pages; true passes the full-screen request to JavaHelp.full and hides
     * the title bar relativeLayout7, and false shows it again.
     */
    override fun hideTitle(type: Boolean) {
        JavaHelp.full(type, this@ExerciseNewActivity)
        if (type) {
            relativeLayout7.setVisibility(View.GONE)
        } else {
            relativeLayout7.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Null until a fetch succeeds; the order of its list sets the page order, and every index used
     * by events refers to that list.
     */
    private var exerciseBean: ExerciseBean? = null

    /**
     * Tracks whether the current page has type "2". setViewInfo sets it for page 0 and
     * onPageSelected sets it on each page change, and it selects the big or small branch in the
     * button handlers.
     */
    var isBigQuestion: Boolean = false

    /**
     * Total number of answerable questions: one for each small page plus one for each sub-question
     * of each big page, as counted by initSwitchQuestion.
     */
    var sumCount: Int = 0

    /**
     * Seconds elapsed, since the handler adds 1 about once per second; submitExercise sends it as
     * overTime and rejects values below 10.
     */
    var timeCount = 0
    /**
     * Filled once in setViewInfo, one fragment per top-level item, and served as-is by the pager
     * adapter.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()

    /**
     * Self-rescheduling one-second timer: each message adds a second, redraws tv_right and posts
     * the next message. setViewInfo starts it and onDestroy removes pending messages. It is
     * created on the main thread, so the no-argument Handler uses that looper.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            timeCount += 1
            tv_right.text = ParamsUtil.millsecondsToStr2(timeCount)
            sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * A Float, so getErrorRate's division is floating-point and not integer division.
     */
    var errorCount = 0f

    /**
     * Starts the session. The EventBus registration comes first so that fragment events reach this
     * activity. The extras then decide which request body is built and which endpoint is called.
     */
    fun initView() {
        // nextInt(9) + 1 yields 1..9, so 11 - i ranges over 2..10.
        val i = Random().nextInt(9) + 1
        animationRight = getAnimation(i)
        animationWrong = getAnimation(11 - i)

        try {
            EventBus.getDefault().register(this)
            moreExercise = intent.getStringExtra("moreExercise")
            type = intent.getStringExtra("type")
            taskId = intent.getStringExtra("taskId")
            isOnlyTrain = intent.getBooleanExtra("isOnlyTrain", false)
            clue = intent.getIntExtra("clue", 0)
            requestBody = RequestBody(this)
            requestBody.clue = clue.toString()
            requestBody.moreExercise = moreExercise
            println("type==>$type")
            // Each launch type adds its own ids and a request type code ("1" → "5", "2" → "6", "4"
            // → "7"). Type "6" goes to a different endpoint, and any other type sends no request,
            // leaving the progress bar shown.
            when (type) {
            //练习
                "1" -> {
                    requestBody.taskId = taskId
                    requestBody.type = "5"
                    paramErrorr(taskId, type, clue.toString())
                    getExercises(requestBody)
                }
            //作业
                "2" -> {
                    materialId = intent.getStringExtra("materialId")
                    teacherId = intent.getStringExtra("teacherId")
                    classId = intent.getStringExtra("classId")
                    classTaskId = intent.getStringExtra("classTaskId")

                    requestBody.materialId = materialId
                    requestBody.teacherId = teacherId
                    requestBody.classId = classId
                    requestBody.taskId = taskId
                    requestBody.type = "6"
                    requestBody.classTaskId = classTaskId
                    paramErrorr(materialId, teacherId, type, clue.toString())
                    getExercises(requestBody)
                }
            //挑战
                "4" -> {
                    classId = intent.getStringExtra("classId")
                    bookId = intent.getStringExtra("bookId")
                    challenger = intent.getStringExtra("challenger")
                    challengId = intent.getStringExtra("challengId")
                    challengType = intent.getStringExtra("challengType")
                    pageFrom = intent.getStringExtra("pageFrom")
                    materialId = bookId

                    requestBody.materialId = bookId
                    requestBody.classId = classId
                    requestBody.challenge = challenger
                    requestBody.challengId = challengId
                    requestBody.type = "7"
                    requestBody.challengType = challengType
                    requestBody.taskId = taskId

                    getExercises(requestBody)
                }
            //错题
                "6" -> {
                    // For wrong-question review, the body carries only what was set above it (clue
                    // and moreExercise); no task or material ids are added.
                    getExercisesFromError(requestBody)
                    System.out.println("========================>>>>666666666666666")
                }
            }


            img_back!!.setOnClickListener { goBack() }

            // Keeps the title bar, confirm button and navigation buttons in step with the page the
            // user lands on, whether by swiping or through setCurrentItem.
            vp_exercise.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    //页面滑动 暂停播放
                    if (ELPlayer.getInstance().isPlaying) {
                        ELPlayer.getInstance().stop()
                    }
                    // exerciseBean must already be loaded here; the listener is added in initView,
                    // but pages only exist after setViewInfo has run.
                    val top = exerciseBean?.list!![position]
                    isBigQuestion = top.type == "2"
                    top.apply {
                        // With more than one page, the first page greys out previous and the last
                        // greys out next, both only for small questions. For a big question at
                        // either end, updateZitiInfo colors the buttons, using sub-question 0.
                        if (exerciseBean?.list!!.size > 1) {
                            if (position == 0) {
                                if (!isBigQuestion) {
                                    tv_pre.setTextColor(Color.parseColor("#FF999999"))
                                    tv_pre.background = resources.getDrawable(R.drawable.courses_bu_pre)
                                    tv_next.setTextColor(Color.parseColor("#FFF77E3A"))
                                    tv_next.background = resources.getDrawable(R.drawable.courses_bu_next)
                                }
                            } else if (position == exerciseBean?.list!!.size - 1) {
                                if (!isBigQuestion) {
                                    tv_pre.setTextColor(Color.parseColor("#FFF77E3A"))
                                    tv_pre.background = resources.getDrawable(R.drawable.courses_bu_next)
                                    tv_next.setTextColor(Color.parseColor("#FF999999"))
                                    tv_next.background = resources.getDrawable(R.drawable.courses_bu_pre)
                                }
                            } else {
                                tv_pre.setTextColor(Color.parseColor("#FFF77E3A"))
                                tv_pre.background = resources.getDrawable(R.drawable.courses_bu_next)
                                tv_next.setTextColor(Color.parseColor("#FFF77E3A"))
                                tv_next.background = resources.getDrawable(R.drawable.courses_bu_next)
                            }
                        }
                        // A big page is reset to its first sub-question in the title; a small page
                        // shows its own seqNo and hides cl_ok when kind is 1 or it is already
                        // done.
                        if (isBigQuestion) {
                            updateZitiInfo(position, 0)
                            view_bg.setBackgroundResource(R.drawable.bg_big_question)
                        } else {
                            cl_ok.setVisibility(if (kind == 1 || done) View.GONE else View.VISIBLE)
                            tv_left.text = "题目：" + seqNo + "/" + sumCount
                            view_bg.setBackgroundResource(R.drawable.exercise_bg)
                        }
                    }
                    // When the page just before the new one is a big question, it receives a
                    // SwitchBigQuestionEvent with 0 as the first argument, unlike the -1 and 1
                    // sent by the previous and next buttons. The page after is not notified.
                    if (position > 0) {
                        if (exerciseBean?.list!![position - 1].type == "2") {
                            val swichEvent = SwitchBigQuestionEvent(0, position - 1)
                            EventBus.getDefault().post(swichEvent)
                        }
                    }

                    hideSoftInputView()
                }
            })

        } catch (e: Exception) {
            // Any setup error is logged and reported with the request body attached; the activity
            // stays open with the progress bar still visible.
            e.printStackTrace()
            val gson = Gson()
            val s = gson.toJson(requestBody)
            CcLog.putCustomData("ExerciseActivity", s)
            CcLog.handleException(e)

        }

    }

    /**
     * 错题的请求
     */
    private fun getExercisesFromError(requestBody: RequestBody) {
        // Wrong-question fetch: the ExerciseBean2 result is converted by JavaHelp.resBea into the
        // same ExerciseBean shape that the normal fetch yields, and the same setup order follows.
        RequestUtil.getDefault()
                .getmApi_1()
                .getExercisesFromError(requestBody)
                .compose(RequestUtil.handleResult<ExerciseBean2>())
                .subscribe(object : CommonsSubscriber<ExerciseBean2>() {
                    override fun onSuccess(t: ExerciseBean2?) {
                        //处理题目接口
                        exerciseBean = JavaHelp.resBea(t)
                        initSwitchQuestion()
                        setViewInfo()
                        bar_progress.setVisibility(View.GONE)
                        isFrist = false
                    }

                    // A failed load closes the activity; isFrist is still cleared so that onResume
                    // no longer keeps the bar visible.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        bar_progress.setVisibility(View.GONE)
                        finish()
                        isFrist = false
                    }
                })
    }

    /**
     * 获取题目
     */
    private fun getExercises(requestBody: RequestBody) {
        // Normal fetch: the result arrives as a String and is flat-mapped through
        // DecryptExerciseMapper into ExerciseBean before the subscriber sees it.
        RequestUtil.getDefault()
                .getmApi_1()
                .getExercises(requestBody)
                .compose(RequestUtil.handleResult<String>())
                .flatMap(DecryptExerciseMapper)
                .subscribe(object : CommonsSubscriber<ExerciseBean>() {
                    override fun onSuccess(t: ExerciseBean?) {
                        //处理题目接口
                        exerciseBean = t
                        initSwitchQuestion()
                        setViewInfo()
                        bar_progress.setVisibility(View.GONE)
                        isFrist = false
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        bar_progress.setVisibility(View.GONE)
                        finish()
                        isFrist = false
                    }
                })
    }


    /**
     * Flattens the question tree into the jump list and numbers it from 1. For [small, big with 3
     * subs, small], the entries are (0,0), (1,0), (1,1), (1,2), (2,0), with seqNo "1" to "5" and
     * sumCount 5. Each entry also stores the running count before its own number. Any item whose
     * type is not "1" is treated as big, and its questionList must be non-null.
     */
    private fun initSwitchQuestion() {
        if (exerciseBean?.list!!.isNotEmpty()) {
            iv_switch_question.visibility = View.VISIBLE
            var count = 0
            for (i in 0 until exerciseBean!!.list!!.size) {
                if (exerciseBean!!.list!![i].type == "1") {
                    questionSwitchList.add(SwitchQustionBean(i, 0, false, count))
                    count++
                    exerciseBean!!.list!![i].seqNo = count.toString()
                } else {
                    for (j in 0 until exerciseBean!!.list!![i].questionList!!.size) {
                        questionSwitchList.add(SwitchQustionBean(i, j, true, count))
                        count++
                        exerciseBean!!.list!![i].questionList!![j]?.seqNo = count.toString()
                    }

                }
            }
            // Counted after the loop, so it includes every sub-question of every big item.
            sumCount = questionSwitchList.size
            val contentView = LayoutInflater.from(this@ExerciseNewActivity).inflate(R.layout.pop_select_question, null)
            val rvSwitchQuestion = contentView.findViewById<RecyclerView>(R.id.recycle_switch_question)
            val imageView30 = contentView.findViewById<ImageView>(R.id.imageView30)
            // Width -1 (match parent) and height -2 (wrap content); the last argument makes the
            // popup focusable, so it takes touches and key events while shown.
            val popSwitch = PopupWindow(contentView, -1, -2, true)
            popSwitch.setOutsideTouchable(true)
            // A background drawable is set so that setOutsideTouchable can dismiss the popup when
            // the user touches outside it.
            popSwitch.setBackgroundDrawable(BitmapDrawable())
            iv_switch_question.setOnClickListener() {
                popSwitch.showAsDropDown(iv_switch_question)
            }
            imageView30.setOnClickListener { popSwitch.dismiss() }
            // The adapter receives the popup so that picking a question can close it; it shares
            // questionSwitchList, which switchQustion updates in place.
            switchAdapter = SwitchQuestionNewAdapter(this, popSwitch, R.layout.item_switch_question, questionSwitchList)
            // Eight cells per row; the decoration below adds 4dp on every side of each cell, so
            // neighbouring cells end up 8dp apart.
            rvSwitchQuestion.setLayoutManager(GridLayoutManager(this@ExerciseNewActivity, 8))
            rvSwitchQuestion.setAdapter(switchAdapter)
            rvSwitchQuestion.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    val left = DipUtil.dip2px(this@ExerciseNewActivity, 4f)
                    outRect.set(left, left, left, left)
                }
            })
        }
    }

    /**
     * Records a result in the jump list. A big-question entry matches only on both bigIndex and
     * smallIndex; a small entry matches on bigIndex alone, because its smallIndex is always 0. It
     * then redraws the whole grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchQustion(event: SwitchQustionBean) {
        questionSwitchList.forEach {
            if (it.isBigQuestion()) {
                if (event.bigIndex == it.bigIndex && event.smallIndex == it.smallIndex) {
                    it.setIsRight(event.getIsRight())
                }
            } else {
                if (event.bigIndex == it.bigIndex) {
                    it.setIsRight(event.getIsRight())
                }
            }
        }
        switchAdapter.notifyDataSetChanged()
    }


    private val INTRO_FOCUS_1 = "exercise_intro_1"

    private var questionSwitchList = ArrayList<SwitchQustionBean>()
    /**
     * Lets a fragment show or hide the confirm button directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showExerciseOk(event: ShowExerciseOkEvent) {
        cl_ok.setVisibility(if (event.isShow) View.VISIBLE else View.GONE)
    }

    /**
     * Only acts when isOnlyTrain is set and the score is at least 60; for example, 59 sends
     * nothing. The request uses the book id from APP for practice and from the current homework
     * otherwise, and homework also sends its class and class-task ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exerciseScore(event: ExerciseScoreEventBean) {
        if (isOnlyTrain && event.score >= 60) {
            val body = RequestBody(this)
            body.taskId = taskId
            body.type = type
            body.materialId = if (type == "1")
                APP.getInstance().bookId
            else
                APP.getInstance().curHomeWork.bookId
            if (type == "2") {
                body.classId = APP.getInstance().curHomeWork.classId
                body.classTaskId = APP.getInstance().curHomeWork.classTaskId
            }
            RequestUtil.getDefault().getmApi_1().getTaskPower(body).compose(RequestUtil.handleResult<GetPowerBean>()).subscribe(object : CommonsSubscriber<GetPowerBean>() {
                // On success, practice posts RefreshWeekTaskEvent and every other type posts
                // RefreshHomeEvent; failures go only to the CommonsSubscriber default handling.
                override fun onSuccess(t: GetPowerBean?) {
                    if (type == "1")
                        EventBus.getDefault().post(RefreshWeekTaskEvent())
                    else
                        EventBus.getDefault().post(RefreshHomeEvent())
                }
            })
        }
    }

    /**
     * 中途退出的提醒
     */
    private fun goBack() {
        // Challenges pick their prompt by challengType ("1" versus any other value); every other
        // type gets the quit-practice prompt.
        val str = if (type == "4") if (challengType == "1") "确定放弃应战么?" else "确定放弃挑战么?" else "中途退出练习不计成绩，是否退出?"
        val dialog = CommonDialog(this@ExerciseNewActivity, R.style.dialog, str, object : CommonDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                // Confirming a challenge does not close the activity here; abandonChallenge closes
                // it only after the server accepts. The dialog is dismissed whichever button is
                // pressed.
                if (confirm) {
                    if (type == "4") {
                        abandonChallenge()
                    } else
                        finish()
                }
                dialog.dismiss()
            }
        })
        dialog.setNegativeButtonTextColor("#F59323")
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setVisibilityTitle(View.GONE)
        dialog.show()
    }

    /**
     * 监听返回键
     */
    override fun onBackPressed() {
        // Back never closes the activity directly; it always goes through the confirmation dialog
        // in goBack.
        goBack()
    }

    /**
     * Updates state for sub-question sindex of big item bindex and returns at once if an index or
     * the list is null. smallIndex is set even when bindex is not the shown page. The confirm
     * button, title and button colors only change when it is shown.
     */
    fun updateZitiInfo(bindex: Int?, sindex: Int?) {
        if (sindex == null) {
            return
        }
        if (exerciseBean?.list == null) {
            return
        }
        if (bindex == null) {
            return
        }
        val questionSecond = exerciseBean?.list!![bindex].questionList
        if (questionSecond!!.isNotEmpty()) {
            smallIndex = sindex
            var isFill = false
            //未完成的
            val isNotDone = !questionSecond[sindex]!!.done
            val isFillQuestion = questionSecond[sindex]!!.kind == 2
            val isFixQuestion = questionSecond[sindex]!!.kind == 4
            val isAudionTyle = questionSecond[sindex]!!.kind == 1
            // The confirm button shows only for an unfinished kind 2 or kind 4 question; kind 4
            // also needs doCorrect to be true. For example, an undone kind 4 with doCorrect false
            // stays hidden, and every done question is hidden.
            if (isNotDone && (isFillQuestion || isFixQuestion)) {
                isFill = true
            }
            if (isNotDone && isFixQuestion) {
                isFill = questionSecond[sindex]!!.doCorrect
            }
            if (isNotDone && isAudionTyle) {
                isFill = false
            }

            if (vp_exercise.getCurrentItem() == bindex) {
                cl_ok?.setVisibility(if (isFill) View.VISIBLE else View.GONE)
                tv_left?.text = "题目：" + questionSecond[sindex]!!.seqNo + "/" + sumCount
                // The very first sub-question of the whole set greys out previous, and the last
                // sub-question of the last page greys out next. Any other position enables both.
                // The ends are checked against the entire set, not just the current page.
                if (bindex == 0 && sindex == 0) {
                    tv_pre.setTextColor(getColorResource(R.color.c_d8d8d8))
                    tv_next.setTextColor(getColorResource(R.color.base_text_333))
                } else if (bindex == exerciseBean?.list!!.size - 1 && sindex == questionSecond.size - 1) {
                    tv_pre.setTextColor(getColorResource(R.color.base_text_333))
                    tv_next.setTextColor(getColorResource(R.color.c_d8d8d8))
                } else {
                    tv_pre.setTextColor(getColorResource(R.color.base_text_333))
                    tv_next.setTextColor(getColorResource(R.color.base_text_333))
                }
            }
        }
    }

    /**
     * Builds the pager and its controls from the loaded set. It needs a non-empty list, and for a
     * big first item a non-empty questionList. It also shows the first question's title and starts
     * the timer and submit throttling.
     */
    @SuppressLint("SetTextI18n")
    private fun setViewInfo() {
        val questionTop = exerciseBean?.list
        // The offscreen limit equals the page count, so every fragment stays alive for the whole
        // session and keeps its answers when the user pages away.
        vp_exercise.setOffscreenPageLimit(questionTop!!.size)
        isBigQuestion = questionTop[0].type == "2"
        if (isBigQuestion) {
            // For a big first page, the confirm button is hidden when the first sub-question is
            // kind 1 or done, or when the item itself is kind 7.
            cl_ok.setVisibility(if (exerciseBean?.list!![0].questionList!![0]!!.kind == 1 || exerciseBean?.list!![0].questionList!![0]!!.done || questionTop[0].kind == 7) View.GONE else View.VISIBLE)
            view_bg.setBackgroundResource(R.drawable.bg_big_question)
        } else {
            cl_ok.setVisibility(if (questionTop[0].kind == 1 || exerciseBean?.list!![0].done) View.GONE else View.VISIBLE)
            view_bg.setBackgroundResource(R.drawable.exercise_bg)
        }
        // Navigation is wired when there is more than one page or when the first page is big with
        // more than one sub-question; otherwise both buttons are hidden for the rest of the
        // session.
        if (questionTop.size > 1 || isBigQuestion && questionTop[0].questionList!!.size > 1) {
            // On a small page, or on sub-question 0 of a big page, previous moves the pager back
            // one page and does nothing on page 0. Inside a big page it posts
            // SwitchBigQuestionEvent(-1, position) so that the fragment moves to its previous
            // sub-question.
            tv_pre.setOnClickListener(View.OnClickListener {

                val position = vp_exercise.getCurrentItem()
                if (!isBigQuestion) {
                    if (position - 1 < 0) return@OnClickListener
                    if (position == 1) {
                        vp_exercise.setCurrentItem(0, true)
                    } else {
                        vp_exercise.setCurrentItem(position - 1, true)

                    }
                } else {
                    if (smallIndex == 0) {
                        if (position - 1 < 0) return@OnClickListener
                        if (position == 1) {
                            vp_exercise.setCurrentItem(0, true)
                        } else {
                            vp_exercise.setCurrentItem(position - 1, true)

                        }
                    } else {
                        val switchBigQuestionEvent = SwitchBigQuestionEvent(-1, position)
                        EventBus.getDefault().post(switchBigQuestionEvent)
                    }
                }
                hideSoftInputView()
            })


            // Mirrors previous: it moves to the next page from a small page or from a big page's
            // last sub-question and stops on the last page. Otherwise it posts
            // SwitchBigQuestionEvent(1, position), guarded so that it is never sent past the last
            // sub-question.
            tv_next.setOnClickListener {
                val position = vp_exercise.getCurrentItem()
                if (!isBigQuestion) {
                    if (position + 1 >= questionTop.size) return@setOnClickListener
                    if (position == questionTop.size - 2) {
                        vp_exercise.setCurrentItem(questionTop.size - 1, true)

                    } else {
                        vp_exercise.setCurrentItem(position + 1, true)
                    }
                } else {
                    if (smallIndex == exerciseBean?.list!![position]?.questionList!!.size - 1) {
                        if (position + 1 >= questionTop.size) return@setOnClickListener
                        if (position == questionTop.size - 2) {
                            vp_exercise.setCurrentItem(questionTop.size - 1, true)

                        } else {
                            vp_exercise.setCurrentItem(position + 1, true)
                        }
                    } else {
                        if (smallIndex + 1 >= exerciseBean?.list!![position]?.questionList!!.size) return@setOnClickListener
                        val switchBigQuestionEvent = SwitchBigQuestionEvent(1, position)
                        EventBus.getDefault().post(switchBigQuestionEvent)

                    }
                }
                hideSoftInputView()
            }
        } else {
            tv_pre.visibility = View.GONE
            tv_next.visibility = View.GONE
        }

        // Sends the current answer for checking. Small pages get FillBean(page, nextBeanState),
        // and big pages get SubmitFillEvent with smallIndex as well, so the fragment knows which
        // sub-question is meant.
        cl_ok.setOnClickListener {
            if (!isBigQuestion) {
                EventBus.getDefault().post(FillBean(vp_exercise.getCurrentItem(), nextBeanState))

            } else {
                EventBus.getDefault().post(SubmitFillEvent(vp_exercise.getCurrentItem(), smallIndex, nextBeanState))
            }
            hideSoftInputView()
        }

        // Type "1" items become SmallQuestionNewFragment pages and every other type a
        // BigQuestionFragment. Each receives its page index, which the later events use to address
        // it.
        questionTop.forEachIndexed { bindex, item ->
            val fragment: Fragment?
            if (item.type == "1") {
                val type1 = type
                val examinationId = exerciseBean?.examinationId
                fragment = SmallQuestionNewFragment.newInstance(item, bindex, type1, examinationId)
            } else {
                val type1 = type
                val examinationId = exerciseBean?.examinationId
                fragment = BigQuestionFragment.newInstance(this, item, bindex, type1, examinationId)
            }
            fragmentList.add(fragment!!)
        }
        // Returns the prebuilt fragments instead of creating new ones, so positions match the
        // indexes in fragmentList and exerciseBean.list.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }
        }

        vp_exercise.adapter = adapter
        // Shows question 1 of sumCount; later updates come from onPageSelected and updateZitiInfo
        // using each question's seqNo.
        tv_left.text = "题目：1/" + sumCount
        tv_right.text = ParamsUtil.millsecondsToStr2(timeCount)
        // The first tick comes one second after the page is set up, so timeCount counts from the
        // moment the questions are shown.
        handler.sendEmptyMessageDelayed(0, 1000)

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap produces one submit action.
        RxView.clicks(tv_submit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(SubmitQuestionsConsumer(this, exerciseBean?.list!!))
    }

    /**
     * Rejects submissions under 10 seconds with a toast and no request. The request type code
     * follows the launch type: "1" → "5", "2" → "6", and any other type, including "6", → "7".
     * Practice takes its book and class ids from APP; every other type uses the fields read from
     * the Intent.
     */
    internal fun submitExercise() {
        if (timeCount < 10) {
            showToast("交卷太快了吧，认真审题了吗，Lumi建议你再检查哦！")
            return
        }
        val body = RequestBody(this@ExerciseNewActivity)
        body.taskId = taskId
        body.overTime = timeCount.toString()
        body.type = when (type) {
            "1" -> "5"
            "2" -> "6"
            else -> "7"
        }
        body.bookId = if (type == "1") APP.getInstance().bookId else materialId
        body.classId = if (type == "1") APP.getInstance().classId else classId
        body.studentExaminationId = exerciseBean?.examinationId
        body.clue = clue.toString()
        body.moreExercise = moreExercise
        if (type == "2") {
            body.classTaskId = classTaskId
        } else if (type == "4") {
            // For challenges, the challenge field carries challengType, and the challenge id comes
            // from the loaded set rather than from the launch extra.
            body.challenge = challengType
            body.challengId = exerciseBean?.challengId
        }
        // Wrong-question review uploads to its own endpoint, and its result page is opened through
        // JavaHelp.gotoER with the set and the elapsed time.
        if (type == "6") {
            RequestUtil.getDefault()
                    .getmApi_1()
                    .upExercisesForErrorQuestion(body)
                    .compose(RequestUtil.handleResult<UpExaminationBean>())
                    .subscribe(object : CommonsSubscriber<UpExaminationBean>() {
                        override fun onSuccess(t: UpExaminationBean?) {
                            //跳转到错题结果页
                            JavaHelp.gotoER(this@ExerciseNewActivity, t, exerciseBean, timeCount)
                            finish()
                        }
                    })
        } else {
            RequestUtil.getDefault()
                    .getmApi_1()
                    .upExamination(body)
                    .compose(RequestUtil.handleResult<UpExaminationBean>())
                    .subscribe(object : CommonsSubscriber<UpExaminationBean>() {
                        override fun onSuccess(t: UpExaminationBean?) {
                            // Practice and homework open their own result pages; homework first
                            // copies its class ids, clue and examination id into the response. The
                            // activity finishes after a successful upload, even for a type with no
                            // result page.
                            when (type) {
                                "1" -> {
                                    ResultExerciseActivity.startAction(this@ExerciseNewActivity, t, taskId, clue)
                                }
                                "2" -> {
                                    t?.classTaskId = classTaskId
                                    t?.clue = clue.toString()
                                    t?.examinationId = exerciseBean?.examinationId
                                    t?.classId = classId
                                    ResultHomeWorkActivity.startAction(this@ExerciseNewActivity, t, if (type == "1") APP.getInstance().bookId else materialId, teacherId, taskId, if (type == "1") APP.getInstance().classId else classId)
                                }
                                "4" -> {
                                    // When the challenge was started from a result page, that page
                                    // is closed and the string event "1" is posted before the new
                                    // result page opens.
                                    if (!TextUtils.isEmpty(pageFrom) && pageFrom == "result") {
                                        AppManager.getAppManager().finishActivity(ChallengeResultActivity::class.java)
                                        EventBus.getDefault().post("1")
                                    }
                                    // Any null argument throws a NullPointerException inside the
                                    // success callback, so every one of these ids must be present
                                    // after a challenge submit.
                                    ChallengeResultActivity.startAction(this@ExerciseNewActivity, exerciseBean?.challengId
                                            ?: throw NullPointerException(), challengType
                                            ?: throw NullPointerException(), classId
                                            ?: throw NullPointerException(), bookId
                                            ?: throw NullPointerException(), clue
                                            ?: throw NullPointerException(), taskId
                                            ?: throw NullPointerException(),
                                            "exercise")
                                }
                            }
                            finish()
                        }
                    })
        }
    }

    private fun abandonChallenge() {
        val body = RequestBody(this)
        body.challengId = exerciseBean?.challengId
        // challengType "0" is sent as "1" and every other value as "2".
        body.type = if (challengType == "0") "1" else "2"
        RequestUtil.getDefault().getmApi_1().abandonChallenge(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CommonsSubscriber<Response<*>>() {
            override fun onSuccess(response: Response<*>) {
                // The activity closes and the string event "1" is posted only when the server
                // reports success; otherwise its returnInfo is shown and the user stays in the
                // challenge.
                if (response.isSUccess) {
                    finish()
                    EventBus.getDefault().post("1")
                } else {
                    showToast("" + response.returnInfo)
                }
            }
        })
    }

    /**
     * Adds one wrong answer and compares the share of wrong answers with sumCount. For homework
     * with sumCount 10, the fourth error gives 0.4 and nothing happens, while the fifth gives 0.5
     * and opens a dialog that cannot be cancelled. Its only button closes the activity.
     */
    fun getErrorRate() {
        errorCount += 1
        val errorRate = errorCount / sumCount
        if (errorRate > 0.4 && type == "2") {

            NewCommonDialog.Companion.Builder(this)
                    .setContentView(R.layout.layout_error_high).setCancelable(false)
                    .setText(R.id.tvContent, getString(R.string.tips_error_high))
                    .setText(R.id.tvCancel, "确定")
                    .setOnClick(R.id.tvCancel, object : NewCommonDialog.IDialogClickListener {
                        override fun onDialogClick(dialog: NewCommonDialog) {
                            dialog.dismiss()
                            finish()
                        }
                    })
                    .create().show()

        }
        Log.e("TAG", "错题数" + errorCount + " ,总数" + sumCount + ",占比" + errorCount / sumCount)
    }

    /**
     * Unregistering stops fragment events from reaching a destroyed activity, and clearing the
     * handler stops the one-second timer from posting again.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 控制显示“下一项”还是“提交”
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getNextEvent(fillBean: NextBean) {
        // The state is stored before the switch, so any value, including ones without a case here,
        // is forwarded by the next confirm tap. 2 and 1 set the button label, and 3 hides the
        // button.
        nextBeanState = fillBean.state
        when (fillBean.state) {
            2 -> {
                textView12.setText("提交")
            }
            1 -> {
                textView12.setText("下一项")
            }
            3 -> cl_ok.visibility = View.GONE
        }
    }

}
