/*
 * Runs a timed exercise session. The launch extras are copied into a RequestBody, a question set
 * is fetched from one of two endpoints depending on type, and each top-level question is shown as
 * a page of the vp_exercise ViewPager. Top-level items of type "1" get a
 * SmallQuestionReturnLessonFragment and other items get a BigQuestionFragment, whose sub-questions
 * are stepped through by posting SwitchBigQuestionEvent. The activity keeps the question counter,
 * the pre/next styling, the cl_ok submit button and a jump-to-question popup in step with the
 * current page and smallIndex. Fragments report back over EventBus (correctness, submit
 * visibility, next state, navigation visibility, score), so registration in initView has to happen
 * before they post. Submitting sends the elapsed seconds and examination id, then opens a result
 * screen chosen by type and finishes.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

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
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean2
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean
import cn.drarovik.ccstudentsclient.business.bean.Zaizuobean
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.business.challenge.ChallengeResultActivity
import cn.drarovik.ccstudentsclient.business.eventbean.ClosePaperResultEvent
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.FillBean
import cn.drarovik.ccstudentsclient.business.eventbean.NextBean
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.eventbean.ShowExerciseOkEvent
import cn.drarovik.ccstudentsclient.business.eventbean.SubmitFillEvent
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import cn.drarovik.ccstudentsclient.business.eventbean.TurnonNavigationBean
import cn.drarovik.ccstudentsclient.business.homework.BigQuestionFragment
import cn.drarovik.ccstudentsclient.business.homework.ResultExerciseActivity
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

import java.util.Random
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ExerciseReturnLessonActivity: BaseActivity(), BigQuestionFragment.MyInterface  {

    private var taskId: String? = ""
    /**
     * Launch mode from the intent: "1", "2", "4" or "6". initView maps it to fetch types "5", "6"
     * or "7", or to the error-question endpoint for "6". submitExercise, exerciseScore and goBack
     * branch on it again.
     */
    private var type: String? = ""
    var materialId: String? = ""
    private var teacherId: String? = ""
    private var classId: String? = ""
    /**
     * Read with default 0 and sent as its decimal string in both the fetch and the submit
     * requests.
     */
    private var clue: Int? = 0
    /**
     * Copied into the fetch and submit requests unchanged; the homework and challenge starters
     * always put "0" here.
     */
    private var moreExercise: String? = ""
    private var classTaskId: String? = ""

    private var bookId: String? = ""
    private var challenger: String? = ""
    private var challengId: String? = ""
    private var challengType: String? = ""
    /**
     * When it equals "result", a successful challenge submit first finishes the existing
     * ChallengeResultActivity and posts the string "1" before opening a new result screen.
     */
    private var pageFrom: String? = ""

    /**
     * Null until a fetch succeeds. initSwitchQuestion, setViewInfo, the page listener and
     * updateZitiInfo dereference its list with !!, so they rely on onSuccess having assigned it.
     */
    private var exerciseBean: ExerciseBean? = null
    /**
     * Count of answerable questions, equal to questionSwitchList.size: a type "1" item counts once
     * and a big question counts once per sub-question. Example: items [small, big with 3
     * sub-questions, small] give 5. It is the denominator of the "题目：n/sumCount" label and of the
     * error rate.
     */
    var sumCount: Int = 0
    /**
     * One fragment per top-level question in list order, so a pager position is also an index into
     * exerciseBean.list.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Seconds elapsed since setViewInfo started the timer. It is formatted into tv_right and sent
     * as overTime, and submitExercise refuses to submit while it is below 10.
     */
    var timeCount:Int=0
    /**
     * Each tick adds one to timeCount, shows it in tv_right and schedules the next tick 1000 ms
     * later. Once started, it keeps rescheduling itself until onDestroy.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            timeCount++
            val right = findViewById<TextView>(R.id.tv_right)
            right.text = ParamsUtil.millsecondsToStr2(timeCount)
            sendEmptyMessageDelayed(0, 1000)
        }
    }
    /**
     * True when the current page is a type "2" item. setViewInfo sets it for page 0 and
     * onPageSelected sets it afterwards. The pre, next and cl_ok handlers read it to choose
     * between moving pages and posting sub-question events.
     */
    var isBigQuestion = false

    /**
     * Stays true until the first fetch ends in success or failure; until then onResume leaves the
     * progress bar alone.
     */
    var isFrist = true

    /**
     * When true, a fragment-reported score of 60 or more triggers the getTaskPower request in
     * exerciseScore.
     */
    private var isOnlyTrain = false

    private val INTRO_FOCUS_1 = "exercise_intro_1"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android only accepts requestFeature before content is added, so both transition features
        // are requested ahead of super.onCreate.
        if (Build.VERSION.SDK_INT >= 21) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
        super.onCreate(savedInstanceState)

        // Shown while the question set loads; the fetch callbacks hide it on success and on
        // failure.
        val barProgress = findViewById<ProgressBar>(R.id.bar_progress)
        barProgress.visibility= View.VISIBLE

        // nextInt(9)+1 gives 1..9 and the wrong-answer pick uses 11 minus that, i.e. 2..10, so the
        // two animations always differ. Example: 3 picks RubberBand for right and 8, Wave, for
        // wrong; 1 picks Flash and 10, which falls to BounceInRight.
        var animationRandomNo=Random().nextInt(9)+1
        animationRight=getAnimation(animationRandomNo)
        animationWrong=getAnimation(11-animationRandomNo)

        // On API 21+ loading waits until the 1000 ms explode transition ends, because initView
        // runs from onTransitionEnd, or starts at once when the activity is recreated. Older
        // devices load immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val explode = Explode()
            explode.duration = 1000
            window.enterTransition = explode
            window.reenterTransition = explode
            window.allowEnterTransitionOverlap = false
            window.allowReturnTransitionOverlap = false
            explode.addListener(object: Transition.TransitionListener {
                override fun onTransitionPause(transition: Transition?){}
                override fun onTransitionCancel(transition: Transition?) {}
                override fun onTransitionStart(transition: Transition?) {}
                override fun onTransitionResume(transition: Transition?) {}
                override fun onTransitionEnd(transition: Transition?) = initView()
            })
            if (savedInstanceState != null) {
                initView()
            }
        } else {
            initView()
        }
    }

    /**
     * Both are set in onCreate before any view is loaded, so the lateinit values are ready by the
     * time questions appear.
     */
    lateinit var animationRight:Techniques
    lateinit var animationWrong:Techniques

    /**
     * Maps 1..9 to fixed Techniques values. Any other number, including 10 from the wrong-answer
     * draw, yields BounceInRight.
     */
    private fun getAnimation(animationRandomNo:Int): Techniques {
        var and= when(animationRandomNo){
            1-> Techniques.Flash
            2-> Techniques.Pulse
            3-> Techniques.RubberBand
            4-> Techniques.Shake
            5-> Techniques.Swing
            6-> Techniques.Bounce
            7-> Techniques.StandUp
            8-> Techniques.Wave
            9-> Techniques.BounceInLeft
            else->Techniques.BounceInRight
        }
        return and
    }




    override fun getLayoutResID(): Int = R.layout.activity_exercise

    /**
     * Left empty because setup happens in the no-argument initView, which onCreate or the
     * transition end starts.
     */
    override fun initView(savedInstanceState: Bundle?) {


    }

    override fun onResume() {
        super.onResume()
        // After the first load has finished, returning to this screen hides the progress bar;
        // during the first load the fetch callbacks handle it instead.
        if(!isFrist) {
            val barProgress = findViewById<ProgressBar>(R.id.bar_progress)
            barProgress.visibility = View.GONE
        }
    }


    /**
     * 使用活动模式全面屏
     */
    override fun hideTitle(flag: Boolean) {
        JavaHelp.full(flag,this)
        // true hides the relativeLayout7 title bar and false shows it. The page listener and the
        // next button pass false so the bar returns after a page change.
        if (flag) {
            val titleBar = findViewById<RelativeLayout>(R.id.relativeLayout7)
            titleBar.visibility = View.GONE
        }else{
            val titleBar=findViewById<RelativeLayout>(R.id.relativeLayout7)
            titleBar.visibility=View.VISIBLE
        }
    }

    /**
     * Registers with EventBus, copies the extras for the current type into a new RequestBody and
     * starts the fetch, then wires the back button and the page listener. Any exception is printed
     * and reported to CcLog together with the RequestBody as JSON.
     */
    fun initView(){
        try {
            // Pairs with the unregister in onDestroy; events from fragments reach the @Subscribe
            // methods only after this call.
            EventBus.getDefault().register(this)
            moreExercise = intent.getStringExtra("moreExercise")
            type = intent.getStringExtra("type")
            taskId = intent.getStringExtra("taskId")
            isOnlyTrain = intent.getBooleanExtra("isOnlyTrain",false)
            clue = intent.getIntExtra("clue", 0)
            requestBody = RequestBody(this)
            requestBody.packageType = "10"
            requestBody.clue = clue.toString()
            requestBody.moreExercise = moreExercise
            // Type "1" sends fetch type "5"; "2" sends "6" with material, teacher, class and
            // class-task ids; "4" sends "7" with challenge fields and bookId as materialId. Type
            // "6" copies the Zaizuobean search fields and calls the error-question endpoint. Other
            // values start no fetch.
            when(type) {
                "1" -> {
                    requestBody.taskId = taskId
                    requestBody.type = "5"

                    paramErrorr(taskId, type, clue.toString())

                    getExercises(requestBody)
                }
                "2" -> {
                    materialId = intent.getStringExtra("materialId");
                    teacherId = intent.getStringExtra("teacherId");
                    classId = intent.getStringExtra("classId");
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
                "4" -> {
                    classId = intent.getStringExtra("classId")
                    bookId = intent.getStringExtra("bookId")
                    challenger = intent.getStringExtra("challenger")
                    challengId = intent.getStringExtra("challengId")
                    challengType = intent.getStringExtra("challengType")
                    pageFrom = intent.getStringExtra("pageFrom")
                    // Stored as materialId because submitExercise sends materialId as bookId for
                    // every type except "1".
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
                "6"->{
                    // The cast throws if no Zaizuobean was passed under "zaizuoBean"; the
                    // surrounding catch then logs it.
                    val zaizuoBean=intent.getSerializableExtra("zaizuoBean") as Zaizuobean
                    requestBody.content=zaizuoBean.content
                    requestBody.timeFrom=zaizuoBean.timeFrom
                    requestBody.timeUntil=zaizuoBean.timeUntil
                    requestBody.sortAsc=zaizuoBean.sortAsc
                    requestBody.sortBy=zaizuoBean.sortBy
                    requestBody.questionContent=zaizuoBean.questionContent
                    requestBody.pageSize=zaizuoBean.pageSize
                    requestBody.pageNum=zaizuoBean.pageNum
                    requestBody.pageNo=zaizuoBean.pageNum
                    requestBody.bookId=zaizuoBean.bookId
                    requestBody.materialId=zaizuoBean.bookId
                    // Kept in materialId for the same reason as the challenge path: submitExercise
                    // uses it as bookId.
                    materialId = zaizuoBean.bookId
                    getExercisesFromError(requestBody)
                    println("========================>>>>666666666666666")
                }
            }

            val back = findViewById<ImageView>(R.id.img_back)
            // Routes the toolbar back icon through the same confirmation dialog as the hardware
            // back key.
            back.setOnClickListener { goBack() }

            findViewById<ViewPager>(R.id.vp_exercise).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    val elPlayer = ELPlayer.getInstance()
                    if(elPlayer.isPlaying){
                        ELPlayer.getInstance().stop()
                    }
                    var questionTop = exerciseBean?.list!![position]
                    isBigQuestion = questionTop.type == "2"
                    // With a single page nothing is restyled here.
                    if (exerciseBean?.list!!.size>1) {
                        // A big question at either end is skipped here because its first or last
                        // sub-question is not necessarily the end of the whole set; updateZitiInfo
                        // styles it from the sub-question indexes.
                        if (position == 0) {
                            if (!isBigQuestion) {
                                findViewById<TextView>(R.id.tv_pre).setTextColor(Color.parseColor("#FF999999"))
                                findViewById<TextView>(R.id.tv_pre).background = resources.getDrawable(R.drawable.courses_bu_pre)
                                findViewById<TextView>(R.id.tv_next).setTextColor(Color.parseColor("#FFF77E3A"))
                                findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.courses_bu_next)
                            }
                        } else if (position == exerciseBean?.list!!.size - 1) {
                            if (!isBigQuestion) {
                                findViewById<TextView>(R.id.tv_pre).setTextColor(Color.parseColor("#FFF77E3A"))
                                findViewById<TextView>(R.id.tv_pre).background = resources.getDrawable(R.drawable.courses_bu_next)
                                findViewById<TextView>(R.id.tv_next).setTextColor(Color.parseColor("#FF999999"))
                                findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.courses_bu_pre)
                                hideTitle(false)
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_pre).setTextColor(Color.parseColor("#FFF77E3A"))
                            findViewById<TextView>(R.id.tv_pre).background = resources.getDrawable(R.drawable.courses_bu_next)
                            findViewById<TextView>(R.id.tv_next).setTextColor(Color.parseColor("#FFF77E3A"))
                            findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.courses_bu_next)
                        }

                    }

                    if (isBigQuestion){
                        // Entering a big question always starts at its sub-question 0, which also
                        // resets smallIndex.
                        updateZitiInfo(position, 0)
                    }else{
                        // For a small question, submit shows only when the question is not done
                        // and its kind is not 1.
                        findViewById<ConstraintLayout>(R.id.cl_ok).visibility = when{
                            questionTop.kind == 1 -> View.GONE
                            else -> if (!questionTop.done) View.VISIBLE else View.GONE
                        }
                        // seqNo was assigned in initSwitchQuestion, so the label shows the running
                        // number across all questions, not the page number.
                        findViewById<TextView>(R.id.tv_left).text = "题目：${questionTop.seqNo}/$sumCount"
                    }

                    // Whenever the page left of the new one is a big question, a
                    // SwitchBigQuestionEvent with first argument 0 is posted for that page index,
                    // whichever direction the user came from.
                    if (position > 0){
                        if (exerciseBean?.list!![position - 1].type == "2"){
                            EventBus.getDefault().post(SwitchBigQuestionEvent(0, position - 1))
                        }
                    }
                    hideSoftInputView()
                    hideTitle(false)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            CcLog.putCustomData("ExerciseReturnLessonActivity", Gson().toJson(this.requestBody))
            CcLog.handleException(e)
        }

    }

    /**
     * Follows the same flow as getExercises, except that the ExerciseBean2 reply is converted to
     * an ExerciseBean by JavaHelp.resBea before use.
     */
    private fun getExercisesFromError(requestBody: RequestBody){
        RequestUtil.getDefault().getmApi_1().getExercisesFromError(requestBody)
                .compose(RequestUtil.handleResult<ExerciseBean2>())
                .subscribe(object : CommonsSubscriber<ExerciseBean2>() {
                    override fun onSuccess(response: ExerciseBean2?) {
                        exerciseBean = JavaHelp.resBea(response)
                        // Order matters: initSwitchQuestion numbers seqNo and sets sumCount, and
                        // setViewInfo then writes sumCount into the counter label.
                        initSwitchQuestion()
                        setViewInfo()
                        findViewById<ProgressBar>(R.id.bar_progress).visibility = View.GONE
                        isFrist = false
                    }

                    // A failed fetch closes the screen; isFrist is still cleared.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        findViewById<ProgressBar>(R.id.bar_progress).visibility = View.GONE
                        finish()
                        isFrist = false
                    }
                })
    }

    private fun getExercises(requestBody: RequestBody){
        RequestUtil.getDefault().getmApi_1().getV3Exercises(requestBody)
                .compose(RequestUtil.handleResult<ExerciseBean>())
                .subscribe(object : CommonsSubscriber<ExerciseBean>() {
                    override fun onSuccess(response: ExerciseBean?) {
                        exerciseBean = response
                        // Same ordering as the error-question path: numbering and sumCount first,
                        // then the pager and labels.
                        initSwitchQuestion()
                        setViewInfo()
                        findViewById<ProgressBar>(R.id.bar_progress).visibility = View.GONE
                        isFrist = false
                    }

                    // A failed fetch closes the screen; isFrist is still cleared.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        findViewById<ProgressBar>(R.id.bar_progress).visibility = View.GONE
                        finish()
                        isFrist = false
                    }
                })
    }

    /**
     * One entry per answerable question in display order, holding the top index, the sub index,
     * whether it belongs to a big question and its zero-based running number. initSwitchQuestion
     * only appends to it, and switchQustion updates the entries in place.
     */
    private var questionSwitchList: ArrayList<SwitchQustionBean> = ArrayList()

    /**
     * Built in initView for the fetch. The submit, score and abandon requests each build their own
     * RequestBody.
     */
    lateinit var requestBody : RequestBody

    /**
     * Assigned only when the question list is non-empty; switchQustion redraws it after
     * correctness changes.
     */
    lateinit var switchAdapter: BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>

    /**
     * 初始化切换题目列表
     */
    private fun initSwitchQuestion(){
        // One running counter spans all top-level items, so sub-questions continue the numbering.
        // Example: items [small, big of 2, small] get seqNo 1, 2, 3, 4, and their switch entries
        // hold 0, 1, 2, 3.
        var seqNum = 0
        if(exerciseBean!!.list!!.isNotEmpty()) {
            findViewById<ImageView>(R.id.iv_switch_question).visibility = View.VISIBLE

            exerciseBean!!.list!!.forEachIndexed { index, questionTop ->
                when(questionTop.type){
                    "1"->{
                        questionSwitchList.add(SwitchQustionBean(index, 0, false, seqNum))
                        questionTop.seqNo = (++seqNum).toString()
                    }
                    else->{
                        // Any non-"1" item must carry a questionList; each sub-question gets its
                        // own switch entry and seqNo.
                        questionTop.questionList!!.forEachIndexed { i, second ->
                            questionSwitchList.add(SwitchQustionBean(index, i, true, seqNum))
                            second?.seqNo = (++seqNum).toString()
                        }
                    }
                }
            }

            sumCount = questionSwitchList.size

            val view = LayoutInflater.from(this).inflate(R.layout.pop_select_question, null)
            val recycleSwitch = view.findViewById<RecyclerView>(R.id.recycle_switch_question)
            val backSwitch = view.findViewById<ImageView>(R.id.imageView30)

            // The popup is focusable. The empty BitmapDrawable background, together with
            // isOutsideTouchable, lets a touch outside the popup dismiss it on older platform
            // versions.
            val popSwitch = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popSwitch.isOutsideTouchable = true
            popSwitch.setBackgroundDrawable(BitmapDrawable())

            findViewById<ImageView>(R.id.iv_switch_question).setOnClickListener { popSwitch.showAsDropDown(findViewById<ImageView>(R.id.iv_switch_question)) }
            backSwitch.setOnClickListener { popSwitch.dismiss() }

            switchAdapter = object : BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>(R.layout.item_switch_question, questionSwitchList) {
                override fun convert(helper: BaseViewHolder, item: SwitchQustionBean) {
                    // Tapping an entry jumps only to its top-level page. For a sub-question the
                    // pager lands on the big question, and onPageSelected then starts it at
                    // sub-question 0.
                    helper.itemView.setOnClickListener {
                        popSwitch.dismiss()
                        findViewById<ViewPager>(R.id.vp_exercise).currentItem = item.bigIndex
                    }
                }
            }
            // Eight cells per row, each with 4 dp converted to pixels on every side.
            recycleSwitch.layoutManager= GridLayoutManager(this, 8)
            recycleSwitch.adapter = switchAdapter
            recycleSwitch.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    val margin2 = DipUtil.dip2px(this@ExerciseReturnLessonActivity, 4f)
                    outRect.set(margin2, margin2, margin2, margin2)
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchQustion(event: SwitchQustionBean){
        questionSwitchList.forEach {
            if (it.isBigQuestion){
                if (event.bigIndex == it.bigIndex && event.smallIndex == it.smallIndex) {
                    it.isRight = event.isRight
                }
            }else{
                if (event.bigIndex == it.bigIndex) {
                    it.isRight = event.isRight
                }
            }
        }
        switchAdapter.notifyDataSetChanged()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showExerciseOk(event: ShowExerciseOkEvent){
        findViewById<ConstraintLayout>(R.id.cl_ok).visibility = when (event.isShow) {
            true -> View.VISIBLE
            else -> View.GONE
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exerciseScore(event: ExerciseScoreEventBean){
        if (isOnlyTrain && event.score >= 60){
            val requestBody = RequestBody(this)
            requestBody.taskId = taskId
            requestBody.type = type
            requestBody.materialId = if (type == "1") APP.getInstance().bookId else APP.getInstance().curHomeWork.bookId
            if (type == "2") {
                requestBody.classId = APP.getInstance().getCurHomeWork().classId
                requestBody.classTaskId = APP.getInstance().getCurHomeWork().classTaskId
            }

            RequestUtil.getDefault().getmApi_1().getTaskPower(requestBody)
                    .compose(RequestUtil.handleResult<GetPowerBean>())
                    .subscribe(object : CommonsSubscriber<GetPowerBean>() {

                        override fun onSuccess(response: GetPowerBean?) {
                            if (type == "1"){
                                EventBus.getDefault().post(RefreshWeekTaskEvent())
                            }else{
                                EventBus.getDefault().post(RefreshHomeEvent())
                            }
                        }
                    })
        }
    }

    /**
     * Index of the shown sub-question inside the current big question. updateZitiInfo sets it, and
     * the pre, next and cl_ok handlers read it.
     */
    var smallIndex = 0

    /**
     * Asks before leaving. Type "4" uses a give-up wording chosen by challengType and, on confirm,
     * calls abandonChallenge, which finishes only after the server accepts. Other types finish at
     * once on confirm. The dialog is dismissed whether or not the user confirmed.
     */
    private fun goBack() {
        var content = "中途退出练习不计成绩，是否退出?"
        if (type == "4")
            content = if (challengType == "1")
                "确定放弃应战么?"
            else
                "确定放弃挑战么?"
        val commonDialog = CommonDialog(this@ExerciseReturnLessonActivity, R.style.dialog, content, CommonDialog.OnCloseListener { dialog, confirm ->
            if (confirm) {
                if (type == "4") {
                    abandonChallenge()
                }else{
                    finish()
                }
            }
            dialog.dismiss()
        })
        commonDialog.setNegativeButtonTextColor("#F59323")
        commonDialog.setCancelable(true)
        commonDialog.setCanceledOnTouchOutside(true)
        commonDialog.setVisibilityTitle(View.GONE)
        commonDialog.show()
    }

    override fun onBackPressed() {
        // Back never leaves directly; it always goes through the confirmation dialog.
        goBack()
    }



    /**
     * 更新大题中当前小题的信息：确定按钮、题号以及上一题/下一题按钮的样式
     */
    fun updateZitiInfo(bigIndex: Int?, smallIndex: Int?) {
        // Returns silently on a null argument, a missing list or an empty sub-question list.
        if (smallIndex == null) return
        if (exerciseBean?.list == null) return
        if (bigIndex == null) return

        val questionList = exerciseBean?.list!![bigIndex].questionList
        if (questionList!!.isEmpty()) return

        // Stored before the current-page check, so a later pre/next click uses this index even
        // when no styling was applied.
        this.smallIndex = smallIndex

        //已做过的题目不显示确定按钮，其余按题目的kind决定
        val isOkShowCondition = when {
            questionList[smallIndex]!!.done -> false
            questionList[smallIndex]!!.kind == 1 -> false
            questionList[smallIndex]!!.kind == 2 -> true
            questionList[smallIndex]!!.kind == 4 -> questionList[smallIndex]!!.doCorrect
            else -> false
        }

        // A call for a page other than the pager's current one only updates smallIndex and leaves
        // the shared label and buttons untouched.
        if (findViewById<ViewPager>(R.id.vp_exercise).currentItem == bigIndex) {
            findViewById<ConstraintLayout>(R.id.cl_ok).visibility = when {
                isOkShowCondition -> View.VISIBLE
                else -> View.GONE
            }

            findViewById<TextView>(R.id.tv_left).text = "题目：${questionList?.get(smallIndex)!!.seqNo}/$sumCount"
            // First overall means page 0 at sub-question 0; last overall means the last page at
            // its last sub-question. Example: with 3 pages where the last has 4 sub-questions, (2,
            // 3) greys the next button.
            if (bigIndex == 0 && smallIndex == 0) {
                findViewById<TextView>(R.id.tv_pre).setTextColor(Color.parseColor("#FF999999"))
                findViewById<TextView>(R.id.tv_pre).background = resources.getDrawable(R.drawable.courses_bu_pre)
                findViewById<TextView>(R.id.tv_next).setTextColor(Color.parseColor("#FFF77E3A"))
                findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.courses_bu_next)
            } else if (bigIndex == exerciseBean?.list!!.size - 1 && smallIndex == questionList.size - 1) {
                findViewById<TextView>(R.id.tv_pre).setTextColor(Color.parseColor("#FFF77E3A"))
                findViewById<TextView>(R.id.tv_pre).background = resources.getDrawable(R.drawable.courses_bu_next)
                findViewById<TextView>(R.id.tv_next).setTextColor(Color.parseColor("#FF999999"))
                findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.courses_bu_pre)
            } else {
                findViewById<TextView>(R.id.tv_pre).setTextColor(Color.parseColor("#FFF77E3A"))
                findViewById<TextView>(R.id.tv_pre).background = resources.getDrawable(R.drawable.courses_bu_next)
                findViewById<TextView>(R.id.tv_next).setTextColor(Color.parseColor("#FFF77E3A"))
                findViewById<TextView>(R.id.tv_next).background = resources.getDrawable(R.drawable.courses_bu_next)
            }
        }
    }



    /**
     * Builds the pager UI from exerciseBean. It keeps every page alive, sets the first page's
     * submit visibility and wires pre, next and cl_ok. It also creates the fragments and adapter,
     * fills the labels, starts the one-second timer and throttles tv_submit.
     */
    @SuppressLint("SetTextI18n")
    private fun setViewInfo() {
        var list = exerciseBean!!.list!!
        // A limit equal to the page count keeps every page fragment attached while the user moves
        // between them.
        findViewById<ViewPager>(R.id.vp_exercise).offscreenPageLimit = list.size

        //根据第一个题目设置提交按钮是否显示
        isBigQuestion = list[0].type == "2"
        if (isBigQuestion){
            // A first big question hides submit when its first sub-question is kind 1 or done, or
            // when the big item itself is kind 7.
            findViewById<ConstraintLayout>(R.id.cl_ok).visibility = when{
                exerciseBean!!.list!![0].questionList!![0]!!.kind == 1 -> View.GONE
                exerciseBean!!.list!![0].questionList!![0]!!.done -> View.GONE
                list[0].kind == 7 -> View.GONE
                else -> View.VISIBLE
            }
        }else{
            findViewById<ConstraintLayout>(R.id.cl_ok).visibility = when{
                exerciseBean!!.list!![0].kind == 1 -> View.GONE
                exerciseBean!!.list!![0].done -> View.GONE
                else -> View.VISIBLE
            }
        }


        // The buttons are wired when there is more than one page, or a single big question with
        // several sub-questions; otherwise both are hidden.
        if (list.size > 1 || (isBigQuestion && list[0].questionList!!.size > 1)) {
            findViewById<TextView>(R.id.tv_pre).setOnClickListener {
                // Each navigation resets nextBeanState to 0 and puts the submit label and icon
                // back to their initial "提交" state.
                nextBeanState = 0

                findViewById<TextView>(R.id.textView12).text = "提交"
                findViewById<ImageView>(R.id.imageView28).setImageDrawable(resources.getDrawable(R.drawable.ok))

                val position = findViewById<ViewPager>(R.id.vp_exercise).currentItem
                if (!isBigQuestion) {
                    if (position - 1 < 0) return@setOnClickListener
                    if (position == 1) {
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(0, true)
                    } else {
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(position - 1, true)
                    }
                }else{
                    // On a big question, pre leaves the page only from sub-question 0. From a
                    // later sub-question it posts SwitchBigQuestionEvent(-1, position) for the
                    // current page instead.
                    if (smallIndex == 0){
                        if (position - 1 < 0) return@setOnClickListener
                        if (position == 1) {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(0, true)
                        } else {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(position - 1, true)
                        }
                    }else{
                        EventBus.getDefault().post(SwitchBigQuestionEvent(-1, position))
                    }
                }
                hideSoftInputView()
            }
            findViewById<TextView>(R.id.tv_next).setOnClickListener {
                // Next resets the same state as pre before moving.
                nextBeanState = 0

                findViewById<TextView>(R.id.textView12).text = "提交"
                findViewById<ImageView>(R.id.imageView28).setImageDrawable(resources.getDrawable(R.drawable.ok))
                val position = findViewById<ViewPager>(R.id.vp_exercise).currentItem
                if (!isBigQuestion) {
                    if (position + 1 >= list.size) return@setOnClickListener
                    if (position == list.size - 2) {
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(list.size - 1, true)
                    } else {
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(position + 1, true)
                        hideTitle(false)
                    }
                }else{
                    val queList = exerciseBean!!.list!![position].questionList
                    // From a big question's last sub-question, next goes to the following page if
                    // there is one; from an earlier sub-question it posts
                    // SwitchBigQuestionEvent(1, position). Example: page 2 of 5 is big with 3
                    // sub-questions; smallIndex 1 posts the event, smallIndex 2 moves to page 3.
                    if (smallIndex == queList!!.size - 1){
                        if (position + 1 >= list.size) return@setOnClickListener
                        if (position == list.size - 2) {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(list.size - 1, true)
                        } else {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(position + 1, true)
                            hideTitle(false)
                        }
                    }else{
                        if (smallIndex + 1 >= queList.size) return@setOnClickListener
                        EventBus.getDefault().post(SwitchBigQuestionEvent(1, position))
                    }
                }
                hideSoftInputView()
            }
        } else {
            findViewById<TextView>(R.id.tv_pre).visibility = View.GONE
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        }
        //cl_ok是题目的提交按钮
        findViewById<ConstraintLayout>(R.id.cl_ok).setOnClickListener {
            if (!isBigQuestion) {
                EventBus.getDefault().post(FillBean(findViewById<ViewPager>(R.id.vp_exercise).currentItem, nextBeanState))
            } else {
                EventBus.getDefault().post(SubmitFillEvent(findViewById<ViewPager>(R.id.vp_exercise).currentItem, smallIndex, nextBeanState))
            }
            hideSoftInputView()
        }

        // Type "1" items get the small-question fragment and every other type gets
        // BigQuestionFragment with this activity as its MyInterface. The order matches
        // exerciseBean.list.
        list.forEachIndexed { index, question ->
            fragmentList.add(
                    if (question.type == "1")
                        SmallQuestionReturnLessonFragment.newInstance(question, index, type, exerciseBean?.examinationId)
                    else
                        BigQuestionFragment.newInstance(this, question, index, type, exerciseBean?.examinationId)
            )
        }
        // The adapter only hands out the prebuilt fragments, so positions line up with
        // fragmentList.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }
        findViewById<ViewPager>(R.id.vp_exercise).adapter = adapter
        // The counter starts at the first question; onPageSelected and updateZitiInfo keep it
        // current afterwards.
        findViewById<TextView>(R.id.tv_left).text = "题目：1/$sumCount"
        findViewById<TextView>(R.id.tv_right).text = ParamsUtil.millsecondsToStr2(timeCount)
        // Starts the timer; the first tick arrives one second later.
        handler.sendEmptyMessageDelayed(0, 1000)

        // throttleFirst lets one tap through per second, so a quick double tap starts a single
        // submit.
        RxView.clicks(findViewById<TextView>(R.id.tv_submit))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    submitExercise()
                }
    }





    /**
     * Refuses with a toast before 10 seconds have passed. Type maps to request type "6" for "2",
     * "5" for "1" and "7" otherwise. bookId and classId come from APP for type "1" and from the
     * stored extras for other types. Type "6" uploads to the error-question endpoint and passes
     * the reply to JavaHelp.gotoER; other types use upV3Examination and open their result screen.
     * Both paths finish only in onSuccess.
     */
    fun submitExercise(){
        if (timeCount < 10) {
            showToast("交卷太快了吧，认真审题了吗，Civa建议你再检查哦！")
            return
        }
        val requestBody = RequestBody(this)
        requestBody.taskId = taskId
        requestBody.overTime = timeCount.toString()
        requestBody.type = when(type){
            "2" -> "6"
            "1" -> "5"
            else -> "7"
        }
        requestBody.bookId = if (type == "1") APP.getInstance().bookId else materialId
        requestBody.classId = if (type == "1") APP.getInstance().classId else classId
        requestBody.studentExaminationId = exerciseBean?.examinationId
        requestBody.clue = clue.toString()
        requestBody.moreExercise = moreExercise
        when(type){
            "4" -> {
                requestBody.challenge = challengType
                // The challenge id is taken from the fetched bean rather than the launch extra.
                requestBody.challengId = exerciseBean?.challengId
            }
            "2" -> requestBody.classTaskId = classTaskId
        }
        if (type == "6") {
            RequestUtil.getDefault().getmApi_1().upExercisesForErrorQuestion(requestBody)
                    .compose(RequestUtil.handleResult<UpExaminationBean>())
                    .subscribe(object: CommonsSubscriber<UpExaminationBean>() {
                        override fun onSuccess(response: UpExaminationBean?) {
                            JavaHelp.gotoER(this@ExerciseReturnLessonActivity, response, exerciseBean, timeCount)
                            finish()
                        }
                    })
        }else{
            RequestUtil.getDefault().getmApi_1().upV3Examination(requestBody)
                    .compose(RequestUtil.handleResult<UpExaminationBean>())
                    .subscribe(object: CommonsSubscriber<UpExaminationBean>() {
                        override fun onSuccess(response: UpExaminationBean?) {
                            when(type) {
                                "1" -> ResultExerciseActivity.startAction(this@ExerciseReturnLessonActivity, response, taskId, clue)
                                "2" -> {
                                    WriteWorkResultTestActivity.startAction(this@ExerciseReturnLessonActivity, taskId, clue.toString(), materialId, teacherId, classId, classTaskId, exerciseBean?.examinationId, false)
                                    EventBus.getDefault().post(ClosePaperResultEvent())
                                }
                                "4" -> {
                                    // Coming from a result screen, the old ChallengeResultActivity
                                    // is closed and "1" is posted before the new one opens.
                                    if (!TextUtils.isEmpty(pageFrom) && "result" == pageFrom) {
                                        AppManager.getAppManager().finishActivity(ChallengeResultActivity::class.java)
                                        EventBus.getDefault().post("1")
                                    }
                                    ChallengeResultActivity.startAction(this@ExerciseReturnLessonActivity, exerciseBean?.challengId!!, challengType!!, classId!!, bookId!!, clue!!, taskId!!, "exercise")
                                }
                                else -> null
                            }
                            finish()
                        }
                    })
        }
    }

    /**
     * Sends the fetched challengId with request type "1" when challengType is "0" and "2"
     * otherwise. The request runs on the io scheduler and its result arrives on the main thread.
     * On a success flag it finishes and posts "1"; otherwise it toasts returnInfo.
     */
    private fun abandonChallenge() {
        val requestBody = RequestBody(this@ExerciseReturnLessonActivity)
        requestBody.challengId =  exerciseBean?.challengId
        requestBody.type = if ("0" == challengType) "1" else "2"

        RequestUtil.getDefault().getmApi_1().abandonChallenge(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
     * Kept as a Float so the division by sumCount yields a fraction.
     */
    var errorCount:Float= 0f
    /**
     * 班级任务中错题占比超过40%时，弹出对话框
     */
    fun getErrorRate() {
        // Each call counts one more error. For type "2", once errors exceed 40% of sumCount a
        // non-cancelable dialog appears whose button finishes the screen. Example: with sumCount
        // 10, the 4th call gives 0.4 (not above) and the 5th gives 0.5, which shows it. With
        // sumCount 0 the float division gives Infinity, which also passes.
        errorCount++
        if (errorCount / sumCount > 0.4 && type == "2") {
            NewCommonDialog.Companion.Builder(this)
                    .setContentView(R.layout.layout_error_high)
                    .setCancelable(false)
                    .setText(R.id.tvContent, getString(R.string.tips_error_high))
                    .setText(R.id.tvCancel, "确定")
                    .setOnClick(R.id.tvCancel, object : NewCommonDialog.IDialogClickListener {
                        override fun onDialogClick(dialog: NewCommonDialog) {
                            dialog.dismiss()
                            finish()
                        }
                    })
                    .create()
                    .show()
        }

        Log.e("TAG", "错题数" + errorCount + "" + " ,总数" + sumCount + ",占比" + errorCount / sumCount)
    }

    override fun onDestroy() {
        // Pending timer messages are dropped after super.onDestroy, and the EventBus registration
        // made in initView is released.
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Starts at 2, is replaced by each NextBean state and reset to 0 by pre/next clicks, and
     * travels with every cl_ok post.
     */
    var nextBeanState = 2

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getNextEvent(fillBean: NextBean){
        nextBeanState = fillBean.state
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun turnonNavigation(turnonNavigationBean: TurnonNavigationBean){
        if(turnonNavigationBean.state==2){
            findViewById<TextView>(R.id.tv_pre).visibility=View.GONE
            findViewById<TextView>(R.id.tv_next).visibility=View.GONE
        }
        if (turnonNavigationBean.state==1){
            findViewById<TextView>(R.id.tv_pre).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_next).visibility=View.VISIBLE
        }
    }

    /**
     * Starters for this screen. The two auth variants hand their arguments to a callback through
     * APP.getAPPAuthValue; the others check connectivity and build the intent directly.
     */
    companion object {

        /**
         * type   1：每周任务训练，2：班级任务，4：班级排位挑战
         */
        fun startActionWithZaizuo(context: Activity?, taskId: String, type: String, clue: Int, moreExercise: String, isOnlyTrain:Boolean,zaizuoBean:Zaizuobean) {
            APP.getInstance().getAPPAuthValue(context, "66000001003", StartZaizuoAuthCallBack(context, taskId, type, clue, moreExercise, isOnlyTrain, zaizuoBean))
        }

        /**
         * type   1：每周任务训练，2：班级任务，4：班级排位挑战
         */
        fun startActionWithExercise(context: Activity?, taskId: String, type: String, clue: Int, moreExercise: String, isOnlyTrain:Boolean) {
            APP.getInstance().getAPPAuthValue(context, "66000001003", StartExerciseAuthCallBack(context, taskId, type, clue, moreExercise, isOnlyTrain))
        }
        /**
         * type   1：每周任务训练，2：班级任务，4：班级排位挑战
         */
        fun startActionWithExerciseWithoutAuthValue(context: Activity?, taskId: String, type: String, clue: Int, moreExercise: String, isOnlyTrain:Boolean) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseReturnLessonActivity::class.java)
                intent.putExtra("taskId", taskId)
                intent.putExtra("type", type)
                intent.putExtra("clue", clue)
                intent.putExtra("moreExercise", moreExercise)
                intent.putExtra("isOnlyTrain",isOnlyTrain)
                if (Build.VERSION.SDK_INT >= 21) {
                    val pairs = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, *pairs)
                    context.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context?.startActivity(intent)
                }
            }
        }
        /** type 1：每周任务，2：班级任务，4：班级排位挑战  */
        fun startActionWithHomeWork(context: Activity?, taskId: String, type: String, clue: Int, materialId: String, teacherId: String, classId: String, classTaskId: String, isOnlyTrain:Boolean) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseReturnLessonActivity::class.java)
                intent.putExtra("materialId", materialId)
                intent.putExtra("teacherId", teacherId)
                intent.putExtra("taskId", taskId)
                intent.putExtra("type", type)
                intent.putExtra("classId", classId)
                intent.putExtra("clue", clue)
                intent.putExtra("moreExercise", "0")
                intent.putExtra("classTaskId", classTaskId)
                intent.putExtra("isOnlyTrain",isOnlyTrain)
                if (Build.VERSION.SDK_INT >= 21) {
                    val pairs = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, *pairs)
                    context.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context?.startActivity(intent)
                }
            }
        }


        /**
         * Carries the type "4" challenge extras, including pageFrom; moreExercise is fixed to "0".
         * Offline calls do nothing.
         */
        fun startActionWithChallenge(context: Activity?, classId: String, bookId: String, type: String, challenger: String, taskId: String, challengId: String, clue: Int, challengType: String, pageFrom: String, isOnlyTrain:Boolean) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, ExerciseReturnLessonActivity::class.java)
                intent.putExtra("classId", classId)
                intent.putExtra("bookId", bookId)
                intent.putExtra("type", type)
                intent.putExtra("challenger", challenger)
                intent.putExtra("taskId", taskId)
                intent.putExtra("challengId", challengId)
                intent.putExtra("clue", clue)
                intent.putExtra("challengType", challengType)
                intent.putExtra("pageFrom", pageFrom)
                intent.putExtra("isOnlyTrain",isOnlyTrain)
                intent.putExtra("moreExercise", "0")

                if (Build.VERSION.SDK_INT >= 21) {
                    val pairs = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, *pairs)
                    context.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context?.startActivity(intent)
                }
            }
        }
    }
}
