/*
 * Loads one set of exercise questions from the server, shows each top-level item as a page in a
 * ViewPager, and submits the answers with the elapsed seconds. The companion launchers put a mode
 * ("1", "2", "4" or "6") and its ids into the intent. initView reads them back into a RequestBody
 * and fetches the questions. On success, initSwitchQuestion numbers every question and builds the
 * jump popup; it must run before setViewInfo, which reads sumCount, creates the page fragments,
 * wires previous/next/submit and starts the one-second timer. The fragments and this activity
 * exchange answer, navigation and score state only through EventBus events.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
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

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean2
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean
import cn.drarovik.ccstudentsclient.business.bean.Zaizuobean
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
import cn.drarovik.ccstudentsclient.business.eventbean.TurnonNavigationBean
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
 * Hosts the question pages and keeps the state they share: the current page kind, the current
 * sub-question index, the question total, the timer and the error count.
 */
class ExerciseActivity : BaseActivity(), BigQuestionFragment.MyInterface {
    /**
     * Both animations are chosen at random once per activity in onCreate through getAnimation, and
     * they never come out the same.
     */
    lateinit var animationRight: Techniques
    lateinit var animationWrong: Techniques
    /**
     * A Float, so that errorCount / sumCount in getErrorRate is floating-point division; for
     * example, 3f / 5 gives 0.6 rather than 0.
     */
    var errorCount =0f
    /**
     * True when the current page's item has type "2", a group of sub-questions. It is updated on
     * every page change and decides whether navigation and submit act on the page or on a
     * sub-question.
     */
    var isBigQuestion = false
    /**
     * Index of the current sub-question inside a group page, stored by updateZitiInfo and read by
     * the prev/next buttons and SubmitFillEvent.
     */
    var smallIndex = 0
    /**
     * Count of numbered questions from initSwitchQuestion; it is the denominator of the "题目"
     * counter and of the error rate.
     */
    var sumCount = 0
    /**
     * Seconds spent on the set, advanced by handler; it is sent as overTime on submit and blocks
     * submits made under 10 seconds.
     */
    var timeCount = 0
    /**
     * Null until a fetch succeeds. Most readers use !!, so they must run only after loading has
     * finished.
     */
    private var exerciseBean: ExerciseBean? = null
    /**
     * The body for the fetch request, built in initView; submitExercise builds its own separate
     * body.
     */
    lateinit var requestBody: RequestBody

    override fun getLayoutResID(): Int = R.layout.activity_exercise

    /**
     * Left empty: the real loading is in the no-argument initView, which onCreate schedules around
     * the enter transition.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * 试卷taskId
     */

    private var taskId: String? = ""
    /**
     * 试卷类型
     */

    private var type: String? = ""


    /**
     * The book id: from the intent in mode "2", from bookId in mode "4" and from the bean in mode
     * "6". For types other than "1" it is sent as bookId on submit.
     */
    var materialId: String?=""
    /**
     * Set only in mode "2" and passed on to ResultHomeWorkActivity.
     */
    private var teacherId: String?=""
    private var classId: String? = ""
    /**
     * 新增还是错题
     */

    private var clue: Int? = 0
    /**
     * 是否是再练一次
     */

    private var moreExercise: String? = ""

    /**
     * Set only in mode "2"; it is sent with the fetch and the submit and copied into the homework
     * result.
     */
    private var classTaskId: String? = ""
    /**
     * 书本id
     */
    private var bookId: String? = ""

    /**
     * Mode "4" only; sent as requestBody.challenge when fetching.
     */
    private var challenger: String? = ""



    /**
     * From the intent and used only for the fetch; submit and abandon use exerciseBean.challengId
     * instead.
     */
    private var challengId:String? = ""
    /**
     * 挑战类型
     */
   private var challengType:String? = ""
   /**
    * When this equals "result", a successful challenge submit closes the open
    * ChallengeResultActivity before opening a new one.
    */
   private var pageFrom: String? = ""


    /**
     * One fragment per top-level item, in list order, so a page index is also the index into
     * exerciseBean.list.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()


    /**
     * Set from the intent; exerciseScore requests the task power only when this is true.
     */
    private var isOnlyTrain: Boolean = false // 是否只是练习

    private val INTRO_FOCUS_1 = "exercise_intro_1"

    /**
     * A one-second tick on the thread that created the activity. Each message advances timeCount,
     * redraws tv_right and queues the next one, so after setViewInfo sends the first message it
     * keeps running until onDestroy removes the queued messages.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            timeCount++
            tv_right.text = ParamsUtil.millsecondsToStr2(timeCount)
            sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Launchers that pack the mode and its ids into intent extras under the same keys initView
     * reads.
     */
    companion object {

        //从zaizuo做题
        fun startActionWithZaizuo(context: Activity?, taskId: String, type: String, clue: Int, moreExercise: String
                                  ,isOnlyTrain:Boolean,zaizuoBean: Zaizuobean) {

            // The activity starts only from the auth callback, with the scene transition its
            // start waits for.
            APP.getInstance().getAPPAuthValue(context, "66000001003", StartZaizuoAuthCallback(context, taskId, type, clue, moreExercise, isOnlyTrain, zaizuoBean))

        }

        /**
         * 单元闯关
         * @param taskId
         * @param type
         * @param clue
         * @param moreExercise
         */
        fun startActionWithExercise(context: Activity?, taskId: String, type: String, clue: Int, moreExercise: String
                                    ,isOnlyTrain:Boolean) {

            // Runs the auth check first; only its callback goes on to the network check and the
            // launch.
            APP.getInstance().getAPPAuthValue(context, "66000001003", AuthValueCallBack {
                startActionWithExerciseWithoutAuthValue(context, taskId, type, clue, moreExercise, isOnlyTrain)
            })

        }

        /**
         * 单元闯关
         * @param taskId
         * @param type
         * @param clue
         * @param moreExercise
         * @param isOnlyTrain
         */
        fun startActionWithExerciseWithoutAuthValue(context: Activity?, taskId: String, type: String, clue: Int, moreExercise: String
                                                    ,isOnlyTrain:Boolean) {
            // Without a connection the method returns and nothing is started.
            if (NetworkUtils.isNetworkConnected(context)) {
                // The extra keys below must match the getStringExtra, getIntExtra and
                // getBooleanExtra keys in initView.
                val intent = Intent(context, ExerciseActivity::class.java)
                intent.putExtra("taskId", taskId)
                intent.putExtra("type", type)
                intent.putExtra("clue", clue)
                intent.putExtra("moreExercise", moreExercise)
                intent.putExtra("isOnlyTrain", isOnlyTrain)

                // From Lollipop on, the launch carries a scene transition bundle; that
                // transition's end is what triggers initView in the new activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context!!,
                            *TransitionHelper.createSafeTransitionParticipants(context, true))
                    context.startActivity(intent, optionsCompat.toBundle())
                }else{
                    context?.startActivity(intent)
                }
            }
        }


        /**
         * Homework mode "2": it also carries the material, teacher, class and class-task ids, and
         * it fixes moreExercise to "0".
         */
        fun startActionWithHomeWork(context: Activity?, taskId: String, type: String, clue: Int, materialId: String,
                                    teacherId: String, classId: String, classTaskId: String,isOnlyTrain:Boolean) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseActivity::class.java)
                intent.putExtra("materialId", materialId)
                intent.putExtra("teacherId", teacherId)
                intent.putExtra("taskId", taskId)
                intent.putExtra("type", type)
                intent.putExtra("classId", classId)
                intent.putExtra("clue", clue)
                intent.putExtra("moreExercise", "0")
                intent.putExtra("classTaskId", classTaskId)
                intent.putExtra("isOnlyTrain", isOnlyTrain)


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context!!,
                            *TransitionHelper.createSafeTransitionParticipants(context, true))
                    context.startActivity(intent, optionsCompat.toBundle())
                }else{
                    context?.startActivity(intent)
                }
            }
        }


        /**
         * Challenge mode "4": the book id becomes materialId in initView, and moreExercise is
         * fixed to "0".
         */
        fun startActionWithChallenge(context: Activity?, classId: String, bookId: String, type: String, challenger: String, taskId: String,
                                     challengId: String, clue: Int, challengType: String, pageFrom: String,isOnlyTrain:Boolean) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseActivity::class.java)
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

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context!!,
                            *TransitionHelper.createSafeTransitionParticipants(context, true))
                    context.startActivity(intent, optionsCompat.toBundle())
                }else{
                    context?.startActivity(intent)
                }
            }
        }

       }

    /**
     * Maps 1 to 9 onto nine distinct techniques; every other value gives BounceInRight. onCreate
     * passes r in 1..9 for a right answer and 11 - r in 2..10 for a wrong one. For example, r = 3
     * gives RubberBand and Wave, and r = 1 gives Flash and BounceInRight (for 10). Because r never
     * equals 11 - r, the two always differ.
     */
    private fun getAnimation(i: Int): Techniques {

        when(i){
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
     * A flat list with one entry per answerable question, in display order. initSwitchQuestion
     * fills it, switchQustion updates its isRight flags and SwitchQuestionAdapter shows it in the
     * popup grid.
     */
    private var questionSwitchList: ArrayList<SwitchQustionBean>? = ArrayList()
    lateinit var switchAdapter: BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>

    /**
     * Window features can only be requested before content is added, so the two requestFeature
     * calls come before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
        super.onCreate(savedInstanceState)

        // Stays visible until a fetch finishes, succeeds or fails, or until onResume finds isFrist
        // false.
        bar_progress.visibility = View.VISIBLE

        // nextInt(9) returns 0..8, so the result is 1..9.
        val animationRandomNo = Random().nextInt(9) + 1//randomBetween 1 - 9
        animationRight  =  getAnimation(animationRandomNo)
        // 11 - r maps 1..9 onto 10..2, the mirror of the right-answer choice.
        animationWrong = getAnimation(11-animationRandomNo)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The same Explode serves as both the enter and re-enter transition, and lasts one
            // second.
            val explode = Explode()
            explode.duration = 1000
            window.enterTransition = explode
            window.reenterTransition = explode
            // With overlap disabled, the enter transition waits for the calling activity's exit to
            // finish first.
            window.setAllowEnterTransitionOverlap(false)
            window.setAllowReturnTransitionOverlap(false)


            // On Lollipop and later, all loading waits until the explode enter transition ends, or
            // runs at once when the activity is recreated. That includes EventBus registration and
            // the exercise request, so until then no events arrive and the progress bar stays up.
            explode.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition?) {
                    initView()
                }

                override fun onTransitionStart(transition: Transition?) {

                }

                override fun onTransitionCancel(transition: Transition?) {

                }

                override fun onTransitionPause(transition: Transition?) {

                }

                override fun onTransitionResume(transition: Transition?) {

                }
            })
            if (savedInstanceState != null) {
                initView()
            }
        } else {
            // Before Lollipop there is no activity transition, so loading starts at once.
            initView()
        }
    }

    /**
     * 答题页面只要有切换成功并且跳转回来 就隐藏 progressbar
     */
    override fun onResume() {
        // isFrist turns false when the first fetch ends. From then on every resume clears the
        // progress bar, including the return from the result screens.
        super.onResume()
        if(!isFrist){
            bar_progress.visibility = View.GONE
        }
    }


    /**
     * 全屏
     */
    override fun hideTitle(flag: Boolean) {
        // A true flag also hides the relativeLayout7 header and a false flag shows it again; page
        // changes always pass false.
        JavaHelp.full(flag,this)
        if (flag){
            relativeLayout7.visibility=View.GONE
        }else{
            relativeLayout7.visibility=View.VISIBLE
        }
    }

    /**
     * Registers for events, reads the intent, fetches the questions for the mode and wires the
     * back button and page listener. Any exception is caught, and it is reported to CcLog together
     * with the request body as JSON.
     */
    fun initView() {
        try {
            // Registration comes before the fetch, so events posted by fragments created later are
            // delivered here.
            EventBus.getDefault().register(this)
            moreExercise = intent.getStringExtra("moreExercise")
            type = intent.getStringExtra("type")
            taskId = intent.getStringExtra("taskId")
            isOnlyTrain = intent.getBooleanExtra("isOnlyTrain",false)
            // A missing clue falls back to 0, so clue.toString() gives "0" in the request.
            clue = intent.getIntExtra("clue",0)
            requestBody = RequestBody(this)
            requestBody.clue = clue.toString()
            requestBody.moreExercise = moreExercise
            println("type==>$type")
            // Request types: mode "1" sends "5", "2" sends "6" and "4" sends "7", while "6" uses
            // the separate error-question endpoint. Any other value sends no request.
            when (type) {
                "1" -> {
                    requestBody.taskId = taskId
                    requestBody.type = "5"
                    paramErrorr(taskId, type, clue.toString())
                    getExercises(requestBody)
                }
                "2" -> {
//                查询习题接口：参数taskId,type,materialId,teacherId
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
                "4" -> { // 挑战
                    classId = intent.getStringExtra("classId")
                    bookId = intent.getStringExtra("bookId")
                    challenger = intent.getStringExtra("challenger")
                    challengId = intent.getStringExtra("challengId")
                    challengType = intent.getStringExtra("challengType")
                    pageFrom = intent.getStringExtra("pageFrom")
                    // materialId takes the book id so that submitExercise, which sends materialId
                    // as bookId for non-"1" types, uses it.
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
                "6" -> {
                    // The cast throws if the extra is missing, and the surrounding catch then logs
                    // the exception.
                    val zaizuoBean = intent.getSerializableExtra("zaizuoBean") as Zaizuobean
                    //加载错题
                    requestBody.content=zaizuoBean.content
                    requestBody.timeFrom=zaizuoBean.timeFrom
                    requestBody.timeUntil=zaizuoBean.timeUntil
                    requestBody.sortAsc=zaizuoBean.sortAsc
                    requestBody.sortBy=zaizuoBean.sortBy
                    requestBody.questionContent=zaizuoBean.questionContent
                    requestBody.pageSize=zaizuoBean.pageSize
                    requestBody.pageNum=zaizuoBean.pageNum
                    // pageNo is filled from pageNum as well, so both fields carry the same page.
                    requestBody.pageNo=zaizuoBean.pageNum
                    requestBody.bookId=zaizuoBean.bookId
                    requestBody.materialId=zaizuoBean.bookId
                    // Kept in materialId for the later submit, as in the challenge mode.
                    materialId = zaizuoBean.bookId
                    getExercisesFromError(requestBody)
                    println("========================>>>>666666666666666")
                    }
                }

            // The back arrow opens the same confirmation as the hardware back key.
            img_back.setOnClickListener {

                goBack()
            }

            // Keeps the prev/next styling, the submit button, the counter and audio in step with
            // the visible page.
            vp_exercise.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    //取消播放
                    if(ELPlayer.getInstance().isPlaying){
                        // Audio from the page being left is stopped so it does not keep playing
                        // over the new page.
                        ELPlayer.getInstance().stop()
                    }

                    // Pages exist only after a successful fetch, so exerciseBean and its list are
                    // non-null here.
                    val questionTop = exerciseBean?.list!![position]
                    isBigQuestion = questionTop.type == "2"
                    // Button colours are set here only when there are several items. On the first
                    // and last page, a group page leaves the colours to updateZitiInfo, which also
                    // looks at the sub-question index.
                    if (exerciseBean?.list!!.size > 1) {
                        if (position == 0) {
                            //第一个
                            if (!isBigQuestion) {
                                tv_pre.setTextColor(Color.parseColor("#FF999999"))
                                tv_pre.background = resources.getDrawable(R.drawable.courses_bu_pre)
                                tv_next.setTextColor(Color.parseColor("#FFF77E3A"))
                                tv_next.background = resources.getDrawable(R.drawable.courses_bu_next)
                            }
                        } else if (position == exerciseBean?.list!!.size - 1) {
                            //最后一个
                            if (!isBigQuestion) {
                                tv_pre.setTextColor(Color.parseColor("#FFF77E3A"))
                                tv_pre.background = resources.getDrawable(R.drawable.courses_bu_next)
                                tv_next.setTextColor(Color.parseColor("#FF999999"))
                                tv_next.background = resources.getDrawable(R.drawable.courses_bu_pre)
                                hideTitle(false)
                            }
                        } else {
                            // Middle pages always show both buttons as active, whatever the item
                            // type.
                            tv_pre.setTextColor(Color.parseColor("#FFF77E3A"))
                            tv_pre.background = resources.getDrawable(R.drawable.courses_bu_next)
                            tv_next.setTextColor(Color.parseColor("#FFF77E3A"))
                            tv_next.background = resources.getDrawable(R.drawable.courses_bu_next)
                        }
                    }
                    if (isBigQuestion) {
                        // Entering a group page resets it to sub-question 0. updateZitiInfo then
                        // stores smallIndex 0 and restyles the buttons for that sub-question.
                        updateZitiInfo(position, 0)
                    } else {
                        // A single question hides submit when its kind is 1 or it is already done.
                        cl_ok.visibility = if ((questionTop.kind == 1) || questionTop.done) View.GONE else View.VISIBLE
                        // seqNo is the 1-based number set in initSwitchQuestion; for example,
                        // "题目：3/12".
                        tv_left.text = "题目：" + questionTop.seqNo + "/" + sumCount
                    }
                    //如果前一页是大题，关闭大题下的小选项
                    if (position > 0) {
                        // Only the page just before is checked, so moving backward does not post
                        // this event.
                        if (exerciseBean?.list!![position - 1].type == "2") {
                            EventBus.getDefault().post(SwitchBigQuestionEvent(0, position - 1))
                        }
                    }
                    // The keyboard and full-screen state are reset on every page change.
                    hideSoftInputView()
                    hideTitle(false)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            CcLog.putCustomData("ExerciseActivity", Gson().toJson(requestBody))
            CcLog.handleException(e)
        }
    }

    /**
     * 获取习题
     *
     * @param requestBody
     */
    private fun getExercisesFromError(requestBody: RequestBody) {

        // Mode "6" fetch. The response comes back as ExerciseBean2 and goes through
        // JavaHelp.resBea to give the ExerciseBean that the rest of the activity uses.
        RequestUtil.getDefault().getmApi_1().getExercisesFromError(requestBody)
                .compose(RequestUtil.handleResult<ExerciseBean2>())
                .subscribe(object : CommonsSubscriber<ExerciseBean2>() {
                    override fun onSuccess(t:ExerciseBean2?) {
                        //变更之后的列表
                        exerciseBean = JavaHelp.resBea(t)
                        // initSwitchQuestion must come first, because it sets sumCount and the
                        // seqNo values that setViewInfo displays.
                        initSwitchQuestion()
                        setViewInfo()
                        bar_progress.visibility = View.GONE
                        isFrist=false
                    }

                    // A failed fetch closes the activity. isFrist is still cleared so the progress
                    // bar logic in onResume stays consistent.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        bar_progress.visibility = View.GONE
                        finish()
                        isFrist=false
                    }
                })
    }
    /**
     * 获取习题
     *
     * @param requestBody
     */
    private fun getExercises(requestBody: RequestBody) {

        // The result arrives as a String, and ExerciseDecoder turns it into an ExerciseBean before
        // the subscriber sees it.
        RequestUtil.getDefault().getmApi_1().getExercises(requestBody)
                .compose(RequestUtil.handleResult<String>())
                .flatMap(ExerciseDecoder)
                .subscribe(object : CommonsSubscriber<ExerciseBean>() {
                    // Same order as the error-question fetch: numbering first, then pages, then
                    // the progress bar is hidden.
                    override fun onSuccess(t: ExerciseBean?) {

                        exerciseBean =  t

                        initSwitchQuestion()
                        setViewInfo()
                        bar_progress.visibility = View.GONE
                        isFrist=false
                    }

                    // As in the other fetch, a failure hides the progress bar and closes the
                    // activity.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        bar_progress.visibility = View.GONE
                        finish()
                        isFrist=false
                    }
                })
    }

    /**
     * Numbers every question 1-based across the set and builds the jump popup. For example,
     * [single, group of 3, single] yields entries (0,0,false,0), (1,0,true,1), (1,1,true,2),
     * (1,2,true,3) and (2,0,false,4), seqNo values 1 to 5 and sumCount 5. Type "1" counts as a
     * single question; any other type is treated as a group.
     */
    private fun initSwitchQuestion() {
        // An empty list adds no entries and leaves sumCount at 0 and the switch icon hidden.
        if(exerciseBean!!.list!!.isNotEmpty()){
            iv_switch_question.visibility = View.VISIBLE
            var count = 0
            exerciseBean!!.list!!.forEachIndexed { index, questionTop ->
                var secondIndex = 0
                if (questionTop.type == "1") {
                    //大题索引 小题索引 是否属于大题 序号
                    questionSwitchList!!.add(SwitchQustionBean(index,0,false,count++))
                    // count has already been post-incremented, so seqNo is the 1-based position.
                    questionTop.seqNo = (count).toString()
                } else {
                    questionTop.questionList!!.forEachIndexed { _, questionSecond ->
                        questionSwitchList!!.add(SwitchQustionBean(index,secondIndex++,true,count++))
                        questionSecond?.seqNo = (count).toString()
                    }

                }
            }
            // The total includes every sub-question, not just the pages.
            sumCount = questionSwitchList?.size!!

            val view = LayoutInflater.from(this).inflate(R.layout.pop_select_question, null)
            val recycler = view.findViewById<RecyclerView>(R.id.recycle_switch_question)
            val back = view.findViewById<ImageView>(R.id.imageView30)
            // A focusable popup. The empty BitmapDrawable background lets outside touches dismiss
            // it on older Android versions.
            val popSwitch = PopupWindow(view, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true)
            popSwitch.isOutsideTouchable = true
            popSwitch.setBackgroundDrawable(BitmapDrawable())
            iv_switch_question.setOnClickListener {
               popSwitch.showAsDropDown(iv_switch_question)
            }
            back.setOnClickListener { popSwitch.dismiss() }

            switchAdapter = SwitchQuestionAdapter(this, popSwitch, R.layout.item_switch_question, questionSwitchList)
            // Eight question cells per row.
            recycler.layoutManager = GridLayoutManager(this@ExerciseActivity, 8)
            recycler.adapter = switchAdapter
            recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    // 4dp on every side, so neighbouring cells end up 8dp apart.
                    val px = DipUtil.dip2px(this@ExerciseActivity, 4f)
                    outRect.set(px, px, px, px)
                }
            })
        }

     }

    /**
     * Marks the answered question in the jump grid. Group entries must match both the big and
     * small index, while single entries match on bigIndex alone. The whole grid is then redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchQustion(event:SwitchQustionBean){
        questionSwitchList!!.forEachIndexed { _, switchQustionBean ->
            if(switchQustionBean.isBigQuestion){
                if(event.bigIndex == switchQustionBean.bigIndex && event.smallIndex ==  switchQustionBean.smallIndex){
                    switchQustionBean.isRight = event.isRight
                }
            }else{
                if(event.bigIndex==switchQustionBean.bigIndex)
                    switchQustionBean.isRight = event.isRight

            }
        }
        switchAdapter.notifyDataSetChanged()
    }

    /**
     * Lets a fragment show or hide the submit button directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showExerciseOk(event: ShowExerciseOkEvent){
        cl_ok.visibility = if(event.isShow) View.VISIBLE else View.GONE
    }

    /**
     * 只做练习且成绩不低于60时获取关卡权限
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exerciseScore(event: ExerciseScoreEventBean) {
        // Runs only in practice-only mode with a score of 60 or more; for example, 60 qualifies
        // and 59 does not. On success, mode "1" refreshes the weekly task list and other modes
        // refresh the home screen.
        if (isOnlyTrain && event.score >= 60) {
            //获取权限接口
            val body = RequestBody(this)
            body.taskId = taskId
            body.type = type
            // Mode "1" takes the book id from the app-wide value, and the other modes take it from
            // the current homework.
            body.materialId = if (type == "1") APP.getInstance().bookId else APP.getInstance().curHomeWork.bookId
            if (type == "2") {
                body.classId = APP.getInstance().curHomeWork.classId
                body.classTaskId = APP.getInstance().curHomeWork.classTaskId
            }
            RequestUtil.getDefault().getmApi_1().getTaskPower(body)
                    .compose(RequestUtil.handleResult<GetPowerBean>())
                    .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                        override fun onSuccess(t: GetPowerBean?) {
                            if (type == "1") {
                                EventBus.getDefault().post(RefreshWeekTaskEvent())
                            } else {
                                EventBus.getDefault().post(RefreshHomeEvent())
                            }
                        }
                    })
        }
    }

    /**
     * Confirms before leaving. In mode "4", confirming abandons the challenge on the server, and
     * the activity closes only when that succeeds; other modes simply finish.
     */
    private fun goBack() {
        val str: String
        if (type == "4") {//放弃挑战弹出框
            // challengType "1" asks about giving up a response to a challenge; any other value
            // asks about giving up the challenge.
            str = if (challengType == "1") "确定放弃应战么?" else "确定放弃挑战么?"
        } else {
            str = "中途退出练习不计成绩，是否退出?"
        }
        val dialog = CommonDialog(this@ExerciseActivity, R.style.dialog,
                str, CommonDialog.OnCloseListener { dialog, confirm ->
            if (confirm) {
                if (type == "4") {
                    abandonChallenge()
                } else {
                    finish()
                }
            }
            dialog.dismiss()
        })
        dialog.setNegativeButtonTextColor("#F59323")
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setVisibilityTitle(View.GONE)
        dialog.show()
    }

    /**
     * Overridden so the hardware back key cannot leave without the confirmation.
     */
    override fun onBackPressed() {
        goBack()
    }

    /**
     * 更新题仔界面的信息
     *
     * @param bigIndex       大题所在位置
     * @param smallIndex 小题所在位置
     */
    fun updateZitiInfo(bigIndex: Int?, smallIndex: Int?) {
        if (smallIndex == null) {
            return
        }
        if (exerciseBean?.list == null) {
            return
        }
        if (bigIndex == null) {
            return
        }
        val questionList1 = exerciseBean?.list!![bigIndex]
        val questionList = questionList1.questionList
        // For an empty group nothing changes, not even smallIndex.
        if (questionList!!.isNotEmpty()) {
            this.smallIndex = smallIndex
            var canSubmit = false
            if (!questionList[smallIndex]!!.done) {

                canSubmit = if (questionList[smallIndex]!!.kind == 1) {
                    false
                } else if (questionList[smallIndex]!!.kind == 2) {

                    true
                } else if (questionList[smallIndex]!!.kind == 4) {
                    questionList[smallIndex]!!.doCorrect
                } else {
                    false
                }

            }
            // smallIndex is stored even for a page that is not visible, but the UI changes only
            // for the visible one.
            if (vp_exercise.currentItem == bigIndex) {
                cl_ok.visibility = if (canSubmit) View.VISIBLE else View.GONE
                tv_left.text = "题目：" + questionList[smallIndex]!!.seqNo + "/" + sumCount

                // With 3 items where the last is a group of 4, bigIndex 2 with smallIndex 3 is the
                // final question, so next turns grey.
                if (bigIndex == 0 && smallIndex == 0) {
                    tv_pre.setTextColor(Color.parseColor("#FF999999"))
                    tv_pre.background = resources.getDrawable(R.drawable.courses_bu_pre)
                    tv_next.setTextColor(Color.parseColor("#FFF77E3A"))
                    tv_next.background = resources.getDrawable(R.drawable.courses_bu_next)
                } else if (bigIndex == exerciseBean?.list!!.size - 1 && smallIndex == questionList.size - 1) {
                    //最后一个

                    tv_pre.setTextColor(Color.parseColor("#FFF77E3A"))
                    tv_pre.background = resources.getDrawable(R.drawable.courses_bu_next)
                    tv_next.setTextColor(Color.parseColor("#FF999999"))
                    tv_next.background = resources.getDrawable(R.drawable.courses_bu_pre)
                } else {
                    tv_pre.setTextColor(Color.parseColor("#FFF77E3A"))
                    tv_pre.background = resources.getDrawable(R.drawable.courses_bu_next)
                    tv_next.setTextColor(Color.parseColor("#FFF77E3A"))
                    tv_next.background = resources.getDrawable(R.drawable.courses_bu_next)
                }
            }
        }
    }

    /**
     * True until the first fetch finishes; it is cleared on success and on failure.
     */
    var isFrist =true

    /**
     * 设置界面信息
     */
    @SuppressLint("SetTextI18n")
    private fun setViewInfo() {
        val list = exerciseBean?.list
        // Keeping every page alive lets each fragment hold its answer state while the user pages
        // back and forth.
        vp_exercise.offscreenPageLimit = list?.size!!
        isBigQuestion = list[0].type == "2"

        // Initial submit state for page 0. A group whose first sub-question is kind 1 hides it. A
        // group whose first sub-question is not done hides it when the item kind is 7, otherwise
        // shows it. A done group hides it. A single question hides it when its kind is 1 or it is
        // done.
        cl_ok.visibility = if (isBigQuestion && exerciseBean?.list!![0].questionList!![0]!!.kind == 1) {
            View.GONE
        } else if (isBigQuestion && !exerciseBean?.list!![0].questionList!![0]!!.done) {
                if (list[0].kind == 7) View.GONE else View.VISIBLE
            } else if (isBigQuestion) {
                View.GONE
            } else {
                if ((exerciseBean?.list!![0].kind == 1) || exerciseBean?.list!![0].done) View.GONE else View.VISIBLE
            }
        // Navigation is hidden only for a single item that is not a group of several
        // sub-questions; one group of 3 still shows prev and next.
        val hideNavigation = list.size <= 1 && !(isBigQuestion && list[0].questionList!!.size > 1)

        if (hideNavigation) {
            tv_pre.visibility = View.GONE
            tv_next.visibility = View.GONE
        } else {
            // Every move resets nextBeanState to 0 and the submit button to its 提交 label and icon,
            // so the next cl_ok click posts state 0.
            tv_pre?.setOnClickListener {

                nextBeanState=0
                //设置恢复默认状态
                textView12.text ="提交"
                imageView28.setImageDrawable(resources.getDrawable(R.drawable.ok))

                val pos = vp_exercise.currentItem
                if (!isBigQuestion) {
                    if (pos - 1 < 0) return@setOnClickListener
                    if (pos == 1) {
                        vp_exercise.setCurrentItem(0, true)
                    } else {
                        vp_exercise.setCurrentItem(pos - 1, true)
                    }
                } else {
                    // Inside a group, sub-question 0 steps back a page. Otherwise
                    // SwitchBigQuestionEvent(-1, pos) asks the group fragment to step back one
                    // sub-question.
                    if (smallIndex == 0) {
                        if (pos - 1 < 0) return@setOnClickListener
                        if (pos == 1) {
                            vp_exercise.setCurrentItem(0, true)
                        } else {
                            vp_exercise.setCurrentItem(pos - 1, true)
                        }
                    } else {
                        EventBus.getDefault().post(SwitchBigQuestionEvent(-1, pos))
                    }
                }
                hideSoftInputView()

            }
            // Mirrors the previous button. On a group page, only the last sub-question moves to
            // the next page; earlier ones post SwitchBigQuestionEvent(1, position).
            tv_next.setOnClickListener {

                nextBeanState=0
                textView12.text ="提交"
                imageView28.setImageDrawable(resources.getDrawable(R.drawable.ok))

                val position = vp_exercise.currentItem
                if (!isBigQuestion) {
                    // On the last page next does nothing.
                    if (position + 1 >= list.size) return@setOnClickListener
                    if (position == list.size - 2) {
                        vp_exercise.setCurrentItem(list.size - 1, true)
                    } else {
                        vp_exercise.setCurrentItem(position + 1, true)
                        hideTitle(false)
                    }
                } else {
                    val smallBeans = exerciseBean!!.list!![position].questionList
                    if (smallIndex == smallBeans!!.size - 1) {
                        if (position + 1 >= list.size) return@setOnClickListener
                        if (position == list.size - 2) {
                            vp_exercise.setCurrentItem(list.size - 1, true)
                        } else {
                            vp_exercise.setCurrentItem(position + 1, true)
                            hideTitle(false)
                        }
                    } else {
                        // Guards against stepping past the group's last sub-question.
                        if (smallIndex + 1 >= smallBeans.size) return@setOnClickListener
                        EventBus.getDefault().post(SwitchBigQuestionEvent(1, position))
                    }
                }
                hideSoftInputView()
            }
        }

        // Submits the current answer through EventBus. A single page posts FillBean with the page
        // index, and a group page posts SubmitFillEvent with the page and sub-question indices;
        // both carry nextBeanState.
        cl_ok.setOnClickListener {
            if (!isBigQuestion) {
                EventBus.getDefault().post(FillBean(vp_exercise.currentItem,nextBeanState))
            } else {
                EventBus.getDefault().post(SubmitFillEvent(vp_exercise.currentItem, smallIndex,nextBeanState))
            }

            hideSoftInputView()
        }

        // Type "1" gets a single-question fragment, and every other type a group fragment. Both
        // receive the page index, mode and examination id.
        list.forEachIndexed { index, questionTop ->
            val fragment: Fragment = if (questionTop.type == "1") {
                SmallQuestionNewFragment.newInstance(questionTop, index, type,exerciseBean?.examinationId)
            } else {
                BigQuestionFragment.newInstance(this, questionTop, index, type,exerciseBean?.examinationId)
            }
            fragmentList.add(fragment)
        }

        val fragmentPagerAdapter = object : FragmentPagerAdapter(this.supportFragmentManager) {
            override fun getItem(p0: Int): Fragment = fragmentList[p0]

            override fun getCount(): Int = fragmentList.size

        }
        vp_exercise.adapter = fragmentPagerAdapter
        // The first question is always numbered 1.
        tv_left.text = "题目：" + 1 + "/" + sumCount
        tv_right.text = ParamsUtil.millsecondsToStr2(timeCount)
        // The only place the timer starts; it runs until onDestroy.
        handler.sendEmptyMessageDelayed(0, 1000)

        //设置点击事件防抖 1秒
        RxView.clicks(tv_submit).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ExerciseSubmitConsumer(this, list))

    }


    /**
     * 提交
     */
    fun submitExercise() {

        // Submitting in under 10 seconds is refused with a toast and nothing is sent.
        if (timeCount < 10) {
            showToast("交卷太快了吧，认真审题了吗，Civa建议你再检查哦！")
            return
        }

        val requestBody = RequestBody(this)
        requestBody.taskId = taskId
        requestBody.overTime = timeCount.toString()
        // Submit types: mode "1" sends "5", "2" sends "6" and any other mode sends "7". Mode "6"
        // is sent to its own endpoint below.
        requestBody.type = if (type == "1") "5" else if (type == "2") "6" else "7"
        // Mode "1" uses the app-wide book and class ids; the other modes use the ids from the
        // intent.
        requestBody.bookId = if (type == "1") APP.getInstance().bookId else materialId
        requestBody.classId = if (type == "1") APP.getInstance().classId else classId
        requestBody.studentExaminationId = exerciseBean?.examinationId
        requestBody.clue = clue.toString()
        requestBody.moreExercise = moreExercise
        if (type == "2") {
            requestBody.classTaskId = classTaskId
        } else if (type == "4") {
            requestBody.challenge = challengType
            requestBody.challengId = exerciseBean?.challengId
        }

        // Mode "6" posts to the error-question endpoint, hands the result, bean and time to
        // JavaHelp.gotoER, then closes this page.
        if (type == "6") {
            //#6#错题再练一次
            RequestUtil.getDefault().getmApi_1().upExercisesForErrorQuestion(requestBody)
                    .compose(RequestUtil.handleResult<UpExaminationBean>())
                    .subscribe(object : CommonsSubscriber<UpExaminationBean>() {
                        override fun onSuccess(t: UpExaminationBean?) {
                            JavaHelp.gotoER(this@ExerciseActivity, t, exerciseBean,timeCount)
                            finish()
                        }
                    })
        } else {
            RequestUtil.getDefault().getmApi_1().upExamination(requestBody)
                    .compose(RequestUtil.handleResult<UpExaminationBean>())
                    .subscribe(object : CommonsSubscriber<UpExaminationBean>() {
                        override fun onSuccess(t: UpExaminationBean?) {

                            // Opens the result screen that matches the mode, then closes this
                            // activity. A mode with no branch here just finishes.
                            if (type != null) {
                                when (type) {
                                    "2" -> {
                                        t?.classTaskId = classTaskId
                                        t?.clue = clue.toString()
                                        t?.examinationId = exerciseBean?.examinationId
                                        t?.classId = classId
                                        // In this branch type is "2", so materialId and classId
                                        // are what get passed.
                                        ResultHomeWorkActivity.startAction(this@ExerciseActivity, t, if (type == "1") APP.getInstance().bookId else materialId,
                                                teacherId, taskId, if (type == "1") APP.getInstance().classId else classId)

                                    }
                                    "1" -> {
                                        //结果页
                                        ResultExerciseActivity.startAction(this@ExerciseActivity, t, taskId, clue)

                                    }
                                    "4" -> {
                                        //判断是否是从结果页进入 如果是 发出刷新页面
                                        if(!TextUtils.isEmpty(pageFrom)&&pageFrom=="result"){
                                            // A challenge started from a result page closes that
                                            // page and posts "1" so the challenge list reloads,
                                            // and a fresh result page opens below.
                                            AppManager.getAppManager().finishActivity(ChallengeResultActivity::class.java)
                                            EventBus.getDefault().post("1")//回到挑战列表  告诉挑战列表页刷新数据
                                        }

                                        // Each of these ids is forced with !!, so a null one
                                        // throws here.
                                        ChallengeResultActivity.startAction(this@ExerciseActivity, exerciseBean?.challengId!!, challengType!!, classId!!, bookId!!, clue!!, taskId!!,"exercise")
                                    }
                                }
                            }
                            // finish also runs for a null type.
                            finish()
                        }
                    })
        }
    }

    /**
     * 	放弃挑战
     */
    private fun abandonChallenge() {
        // Sends the abandon request on the IO thread and handles the reply on the main thread.
        // challengType "0" maps to request type "1", and any other value maps to "2". Success
        // closes the page and posts "1" for the challenge list; failure shows the server's
        // returnInfo.
        val body = RequestBody(this)
        body.challengId = exerciseBean?.challengId
        body.type = if (challengType == "0") "1" else "2"//type 1挑战 2应战

        RequestUtil.getDefault().getmApi_1().abandonChallenge(body)
                .subscribeOn(Schedulers.io()) //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程去处理请求结果
                .subscribe(object : CommonsSubscriber<Response<*>>() {
                    override fun onSuccess(response: Response<*>) {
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
     * 计算答错率，提示
     */
    fun getErrorRate() {
        // Counts one more wrong answer. In mode "2", once the wrong share exceeds 40%, a
        // non-cancelable dialog ends the exercise. With 10 questions, the 4th error gives exactly
        // 0.4 and no dialog, while the 5th gives 0.5 and shows it.
        errorCount++
        if (errorCount / sumCount > 0.4 && type == "2") {
            val builder = NewCommonDialog.Companion.Builder(this@ExerciseActivity)
                    .setContentView(R.layout.layout_error_high).setCancelable(false)
            builder.setText(R.id.tvContent, getString(R.string.tips_error_high))
                    .setText(R.id.tvCancel, "确定")
                    .setOnClick(R.id.tvCancel, object : NewCommonDialog.IDialogClickListener {
                        override fun onDialogClick(dialog: NewCommonDialog) {
                            dialog.dismiss()
                            finish()
                        }
                    }).create().show()
        }
        Log.e("TAG", "错题数" + errorCount + " ,总数" + sumCount + ",占比" + errorCount / sumCount)

    }

    /**
     * Removing all queued messages stops the self-rescheduling timer, and unregistering stops
     * event delivery to this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Starts at 2, is replaced by each NextBean event, is reset to 0 by prev/next, and is sent
     * with every submit event.
     */
    var nextBeanState = 2
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getNextEvent(fillBean:NextBean){
        nextBeanState = fillBean.state
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun turnonNavigation(turnonNavigationBean: TurnonNavigationBean){
        if(turnonNavigationBean.state==2){
            tv_pre.visibility=View.GONE
            tv_next.visibility=View.GONE
        }
        if(turnonNavigationBean.state==1){
            tv_pre.visibility=View.VISIBLE
            tv_next.visibility=View.VISIBLE
        }

    }
}
