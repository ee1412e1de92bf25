/*
 * Runs one level of word training: it reads the level settings from the launching Intent, asks the
 * server for a question set, and shows one question fragment at a time in the fragment_word_train
 * container. modeType "2" uses learningAndPracticing and parses the questions into a bean type
 * chosen by trainWay; any other mode uses the decrypted teachingTesting response. Each answer is
 * reported through nextQuestion, which plays the result banner, takes a life on a wrong answer,
 * updates the progress bar and schedules the next fragment three seconds later. A one-second
 * Handler loop drives the digit-image clock. The run ends in showResult, which submits the outcome
 * and opens the success or fail screen.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshPathView
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceLearnPracticing
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceLinkBean
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceSpellBean
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceSyllabicationBean
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceTestingTrainFragment
import cn.drarovik.ccstudentsclient.business.newadvance.CommitExaminationBean
import cn.drarovik.ccstudentsclient.business.newadvance.TeachingQuestion
import cn.drarovik.ccstudentsclient.business.newadvance.TeachingTestingBean
import cn.drarovik.ccstudentsclient.business.shaoguan.fragment.WordDivisionFragment
import cn.drarovik.ccstudentsclient.business.widget.CivaProgressBar
import cn.drarovik.ccstudentsclient.business.widget.CommonDialogWithBtn
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils
import cn.drarovik.ccstudentsclient.common.utils.EncryptUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

import rx.Observable

//闯关训练页面
class NewAdvanceTrainActivity : BaseActivity() {
    /** 书本id */
    private var bookId: String? = null
    /** 考试id */
    private var examinationId = ""
    /** 生命数 */
    private var lifeNum: Int = 0
    /** 当前进度 */
    private var currentQuestion: Int = 0
    /** 实际题目数     */
    private var questionNumReal: Int = 0
    /** 完成时间 */
    private var finishTime: Int = 0
    /** 练习时间 */
    private var timeCount = 0
    /** 练习题目数  （getIntent() 中获取） */
    private var questionNum: Int = 0
    /**
     * Result banner that showResultView fills in and slides up and back down after every answer.
     */
    lateinit var layout_result: RelativeLayout
    /**
     * Shared by the once-per-second clock loop and the delayed fragment swaps; onDestroy clears
     * every pending callback on it.
     */
    private lateinit var handler: Handler
    /** 当前第几道题目 */
    private var page: Int = 0
    /** 教材id */
    private var wordBookId: String? = null
    /** 大关id */
    private var bigLevelId: String? = null
    /** 小关id */
    private var smallLevelId: String? = null
    /** 类型 练习/测试 */
    private var modeType: String? = null
    /** 训练方式 */
    private var trainWay: String? = null
    //题目
    lateinit var wordQuestionsList : List<Any>


    override fun getLayoutResID(): Int {
        return R.layout.activity_advance_train
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        layout_result = findViewById(R.id.layout_result)
        handler = Handler()
        //getIntent 中获取
        // 教材id
        wordBookId = intent.getStringExtra("wordBookId")
        // 大关id
        bigLevelId = intent.getStringExtra("bigLevelId")
        // 小关id
        smallLevelId = intent.getStringExtra("smallLevelId")
        // 类型 练习/测试
        modeType = intent.getStringExtra("modeType")
        // 训练方式
        trainWay = intent.getStringExtra("trainWay")
        // 题目数量
        questionNum = Integer.parseInt(intent.getStringExtra("questionNum"))

        // getData needs every extra read above, including questionNum; a missing or non-numeric
        // questionNum extra makes Integer.parseInt throw NumberFormatException before this point.
        getData()

        // The back icon and the system back key (onBackPressed) both go through the confirmation
        // dialog instead of closing directly.
        findViewById<ImageView>(R.id.img_back).setOnClickListener { closeAdvance() }
    }

    /**
     * @desc: 进入下一个Fragment
     * @params: []
     * @return: android.support.v4.app.Fragment
     */
    private fun nextFragment(): Fragment? {
        // page is the 0-based index of the next question in wordQuestionsList. Each element is
        // cast to the bean type that getData parsed for the same modeType and trainWay, so the two
        // methods must stay in step. In practice mode, a trainWay outside "2" to "5" leaves the
        // result null.
        Log.e("TAG", "走了nextFragment->$page")
        var frgament: Fragment? = null
        //练习模式
        if ("2" == modeType) {
            //动态消失、音素、音标
            if ("2" == trainWay || "3" == trainWay) {
                //匹配中英文
                frgament = AdvanceLinkFragment.newInstance(wordQuestionsList[page] as AdvanceLinkBean, examinationId,
                        if ("2" == trainWay) "匹配英语与音素、音标"
                        else "匹配中英文、成功匹配单词消失")
            } else if ("4" == trainWay) {
                //分音节
                val b = wordQuestionsList[page] as AdvanceSyllabicationBean
                // The bookId issued by the server in getData is copied onto each bean before the
                // bean reaches its fragment.
                b.bookId = bookId
                frgament = WordDivisionFragment.newInstance(b, examinationId)

            } else if ("5" == trainWay) {
                //补全单词
                val s = wordQuestionsList[page] as AdvanceSpellBean
                s.bookId = bookId
                frgament = AdvanceSpellFragment.newInstance(s, examinationId)
            }
            //测试模式
        } else {
            val teachingQuestion = wordQuestionsList[page] as TeachingQuestion
            teachingQuestion.bookId = bookId
            frgament = AdvanceTestingTrainFragment.newInstance(teachingQuestion, examinationId)
        }
        // page advances only here, so each call consumes one question; nextQuestion compares page
        // with the list size before scheduling another call.
        page++
        return frgament
    }


    /**
     * 获取数据
     */
    private fun getData() {
        //练习模式
        if ("2" == modeType) {
            // Practice mode sends the requested questionNum as a string. The response carries its
            // own question count (questionNumReal), time limit and life count, and the rest of the
            // screen uses these instead of the requested count.
            RequestUtil.getDefault().getmApi_3()
                    .learningAndPracticing(wordBookId, userId, bigLevelId, smallLevelId, trainWay, "" + questionNum.toString())
                    .compose(RequestUtil.newHandleResult())
                    .subscribe(object : NewCommonsSubscriber<AdvanceLearnPracticing>() {
                        override fun onSuccess(learnPracticing: AdvanceLearnPracticing) {
                            bookId = learnPracticing.bookId
                            examinationId = learnPracticing.examinationId
                            // questionTime is the threshold that setClock compares timeCount
                            // against; timeCount grows by one per second, so the threshold is in
                            // seconds.
                            finishTime = learnPracticing.questionTime
                            questionNumReal = learnPracticing.questionNum
                            // Draws the clock once straight away (timeCount is 0, so 00:00),
                            // before the per-second loop starts.
                            setClock()
                            val questionList = learnPracticing.questionList
                            val gson = Gson()
                            // The list is serialised back to JSON and re-read with a TypeToken, so
                            // its elements become the concrete bean class that nextFragment casts
                            // to; trainWay "2" and "3" both yield AdvanceLinkBean.
                            val j = gson.toJson(questionList)
                            if ("2" == trainWay || "3" == trainWay) {
                                //匹配中英文
                                wordQuestionsList = gson.fromJson<List<AdvanceLinkBean>>(j, object : TypeToken<List<AdvanceLinkBean>>() {
                                }.type)
                            } else if ("4" == trainWay) {
                                //分音节
                                wordQuestionsList = gson.fromJson<List<AdvanceSyllabicationBean>>(j, object : TypeToken<List<AdvanceSyllabicationBean>>() {
                                }.type)

                            } else if ("5" == trainWay) {
                                //补全单词
                                wordQuestionsList = gson.fromJson<List<AdvanceSpellBean>>(j, object : TypeToken<List<AdvanceSpellBean>>() {
                                }.type)
                            }
                            // currentQuestion stays 0 until initFirstLoad has shown a question.
                            // This check therefore chooses between showing the first question and
                            // treating the arrival as a correct answer that loads the next one.
                            if (currentQuestion == 0) {
                                //第一次加载
                                initFirstLoad()
                            } else {
                                //已有题目加载（已答一题）
                                nextQuestion(true, true)
                            }
                            // Lives are drawn only after the question is in place. initLife adds
                            // one so that the decrement in subLifeNum leaves the server value on
                            // screen.
                            initLife(learnPracticing.heart)
                            // Starts the clock one second after load. The Runnable re-posts
                            // itself, so timeCount grows by one each second until onDestroy
                            // removes it from the handler.
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    timeCount++
                                    setClock()
                                    handler.postDelayed(this, 1000)
                                }
                            }, 1000)
                        }
                    })
        } else {
            //测试模式
            RequestUtil.getDefault().getmApi_3()
                    .teachingTesting(wordBookId, userId, bigLevelId, smallLevelId, "" + questionNum.toString())
                    .compose(RequestUtil.newHandleResult())
                    .flatMap { t ->
                        val testingBean = Gson().fromJson(EncryptUtils.decryptObject(t), TeachingTestingBean::class.java)
                        // In test mode the result is decrypted with EncryptUtils.decryptObject and
                        // parsed by Gson into TeachingTestingBean before it reaches the
                        // subscriber.
                        Observable.just(testingBean)
                    }
                    .subscribe(object : NewCommonsSubscriber<TeachingTestingBean>() {
                        override fun onSuccess(testingBean: TeachingTestingBean) {
                            bookId = testingBean.bookId
                            examinationId = testingBean.examinationId
                            finishTime = testingBean.questionTime
                            questionNumReal = testingBean.questionNum
                            setClock()
                            // Test questions need no re-parsing; nextFragment casts each element
                            // of this list to TeachingQuestion.
                            wordQuestionsList = testingBean.questionList
                            if (currentQuestion == 0) {
                                //第一次加载
                                initFirstLoad()
                            } else {
                                //已有题目加载（已答一题）
                                nextQuestion(true, true)
                            }
                            initLife(testingBean.heart)
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    timeCount++
                                    setClock()
                                    handler.postDelayed(this, 1000)
                                }
                            }, 1000)
                        }
                    })
        }
    }

    /**
     * @desc: 初始化第一次加载
     * @params: []
     * @return: void
     */
    private fun initFirstLoad() {
        // Shows the first question: nextFragment consumes index 0 (page becomes 1) and
        // currentQuestion becomes 1, so the progress reads "1/N", with N taken from the server.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_word_train, nextFragment()).commitAllowingStateLoss()
        this.currentQuestion++
        val tvProgress = findViewById<TextView>(R.id.tv_progress)
        tvProgress.setText(currentQuestion.toString() + "/" + questionNumReal)
        val progressBar = findViewById<CivaProgressBar>(R.id.bar_progress)
        progressBar.setProgress(questionNumReal, currentQuestion)
    }

    /**
     * @desc: 显示计时，超过完成时间时换用红色数字
     * @params: []
     * @return: void
     */
    private fun setClock() {
        /**
         * 秒(个位)
         */
        val miao6 = this.timeCount % 10
        /**
         * 秒(十位)
         */
        val miao12 = (this.timeCount / 10) % 6
        /**
         * 分(个位)
         */
        val fen6 = (this.timeCount / 60) % 10
        /**
         * 分. (十位)
         */
        val fen12 = this.timeCount / 600
        // Worked example: timeCount 754 gives miao6 4, miao12 3 (75 % 6), fen6 2 (12 % 10) and
        // fen12 1, so the clock shows 12:34. Once timeCount passes finishTime, the red colon and
        // style argument 5 are used; otherwise the plain colon and style argument 2 are used.
        if (this.timeCount > finishTime) {
            val colon = findViewById<ImageView>(R.id.img_fenhao)
            colon.setImageResource(R.drawable.colonred)
            val shiFen = findViewById<ImageView>(R.id.img_clock_shi_fen)
            shiFen.setImageBitmap(NumberImageUtils.getNumber(this, 5, fen12))
            val fen = findViewById<ImageView>(R.id.img_clock_fen)
            fen.setImageBitmap(NumberImageUtils.getNumber(this, 5, fen6))
            val sS = findViewById<ImageView>(R.id.img_clock_shi_s)
            sS.setImageBitmap(NumberImageUtils.getNumber(this, 5, miao12))
            val s = findViewById<ImageView>(R.id.img_clock_s)
            s.setImageBitmap(NumberImageUtils.getNumber(this, 5, miao6))
        } else {
            val colon = findViewById<ImageView>(R.id.img_fenhao)
            colon.setImageResource(R.drawable.colon)
            val shiFen = findViewById<ImageView>(R.id.img_clock_shi_fen)
            shiFen.setImageBitmap(NumberImageUtils.getNumber(this, 2, fen12))
            val fen = findViewById<ImageView>(R.id.img_clock_fen)
            fen.setImageBitmap(NumberImageUtils.getNumber(this, 2, fen6))
            val sS = findViewById<ImageView>(R.id.img_clock_shi_s)
            sS.setImageBitmap(NumberImageUtils.getNumber(this, 2, miao12))
            val s = findViewById<ImageView>(R.id.img_clock_s)
            s.setImageBitmap(NumberImageUtils.getNumber(this, 2, miao6))
        }

    }

    /**
     * @desc: 设置生命数
     * @params: [ln]
     * @return: void
     */
    private fun initLife(ln: Int) {
        // Example: a heart value of 3 sets lifeNum to 4, and the decrement in subLifeNum brings it
        // back to 3 as it redraws, so no life is lost on load.
        lifeNum = ln + 1
        subLifeNum()
    }

    /**
     * @desc: 减去生命数
     * @params: []
     * @return: void
     */
    private fun subLifeNum() {
        // Clears and rebuilds the life digits on every call, so the container never keeps images
        // from an earlier count.
        val llLifeNum = findViewById<LinearLayout>(R.id.ll_life_num)
        llLifeNum.removeAllViews()
        // Each call removes one life and clamps at 0, so wrong answers after the last life keep
        // showing 0 rather than a negative number.
        lifeNum--
        if (lifeNum < 0) {
            lifeNum = 0
        }
        // A two-digit count gets a tens image first: lifeNum 12 adds digit 1, then digit 2.
        if (lifeNum > 9) {
            val img_life = ImageView(this@NewAdvanceTrainActivity)
            img_life.setImageBitmap(NumberImageUtils.getNumber(this, 2, lifeNum / 10))
            val ll_life_num = findViewById<LinearLayout>(R.id.ll_life_num)
            ll_life_num.addView(img_life)
        }

        val img_life2 = ImageView(this)
        img_life2.setImageBitmap(NumberImageUtils.getNumber(this, 2, lifeNum % 10))

        val ll_life_num2 = findViewById<LinearLayout>(R.id.ll_life_num)
        ll_life_num2.addView(img_life2)
    }

    /**
     * @desc: 答案统计
     * @params: [isRight, requestNext]
     * @return: void
     */
    fun nextQuestion(isRight: Boolean, requestNext: Boolean) {
        // The last answer (currentQuestion at questionNumReal) is scored like the others; then a
        // pass ("1") is submitted if lives remain, instead of loading another question.
        val last = this.currentQuestion >= questionNumReal
        // The return statements inside run leave nextQuestion itself, because run is inline. After
        // them, neither the last-question check nor the progress update runs.
        run {
            if (isRight) {
                // rightContinueNum++ passes the current streak and then raises it. Starting from
                // 1, the first correct answer shows a single tick, and the second in a row shows
                // the combo with 2.
                if (this.currentQuestion > 0) {
                    showResultView(true, rightContinueNum++)
                }
                if (requestNext && !last) {
                    Log.e("TAG", "page1->" + page + ",size->" +wordQuestionsList.size)
                    // page is the index of the next unshown question. Reaching the list size while
                    // not on the last question means no item is left to show, so a toast appears
                    // and the method stops without scheduling a fragment or advancing progress.
                    if (page >= wordQuestionsList.size) {
                        showToast("数据有误")
                        return
                    }
                    // The 3000 ms delay matches the banner animation (500 up, 2000 hold, 500
                    // down), so the next question appears as the banner returns.
                    handler.postDelayed({
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_word_train, nextFragment()).commitAllowingStateLoss()
                    }, 3000)
                }
            } else {
                // A wrong answer resets the streak, so the next correct answer again shows the
                // single tick.
                rightContinueNum = 1
                showResultView(false, currentQuestion)
                subLifeNum()
                // Losing the last life submits a fail at once and schedules no further question.
                if (lifeNum <= 0) {
                    showResult("0")
                } else if (requestNext && !last) {
                    Log.e("TAG", "page2->" + page + ",size->" + wordQuestionsList.size)
                    if (page >= wordQuestionsList.size) {
                        showToast("数据有误")
                        return
                    }
                    handler.postDelayed({
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_word_train, nextFragment()).commitAllowingStateLoss()
                    }, 3000)
                }
            }
            // Trace with questionNumReal 10 and currentQuestion 10: a correct answer skips loading
            // and submits "1". A wrong answer that drops lifeNum to 0 has already submitted "0"
            // above, and the lifeNum > 0 check stops a second submission.
            if (last) {
                if (lifeNum > 0) showResult("1")
                return
            }
            // currentQuestion moves ahead at once, but the matching fragment arrives 3 s later, so
            // during the banner the progress text is one ahead of the visible question.
            this.currentQuestion++
            val tvProgress = findViewById<TextView>(R.id.tv_progress)
            tvProgress.setText(this.currentQuestion.toString() + "/" + questionNumReal)
            val progressBar = findViewById<CivaProgressBar>(R.id.bar_progress)
            progressBar.setProgress(questionNumReal, this.currentQuestion)
        }
    }

    /**
     * @desc: 显示结果界面
     * @params: [isPass]
     * @return: void
     */
    private fun showResult(isPass: String) {
        // Submits the finished attempt, including the elapsed timeCount in seconds and isPass ("1"
        // or "0" as passed by nextQuestion). The screen moves to the outcome view only after the
        // server answers.
        RequestUtil.getDefault().getmApi_3()
                .commitExamination(bookId, wordBookId, userId, bigLevelId, modeType, smallLevelId, trainWay,
                        "" + questionNumReal.toString(), isPass, examinationId, "" + timeCount.toString())
                .compose(RequestUtil.newHandleResult())
                .subscribe(object : NewCommonsSubscriber<CommitExaminationBean>() {
                    override fun onSuccess(s: CommitExaminationBean) {
                        // mode is copied onto the response so the outcome screen receives the mode
                        // that was played.
                        s.mode = modeType
                        if ("1" == isPass) {
                            AdvanceSuccessActivity.startAction(this@NewAdvanceTrainActivity, s)
                            // RefreshPathView is posted on the EventBus only on a pass.
                            EventBus.getDefault().post(RefreshPathView())
                        } else {
                            AdvanceFailActivity.startAction(this@NewAdvanceTrainActivity, s)
                        }

                        // finish runs after the next activity is started, so going back from the
                        // outcome screen does not return to this run.
                        finish()
                    }
                })
    }

    /**
     * @desc: 退出闯关
     * @params: []
     * @return: void
     */
    private fun closeAdvance() {
        // Confirmation dialog; only its submit callback closes the screen, and cancelling leaves
        // the run as it was.
        object : CommonDialogWithBtn(this, "退出闯关", "闯关尚未完成，是否要退出闯关？") {
            override fun submit() {
                finish()
            }
        }.show()
    }

    override fun onBackPressed() {
        closeAdvance()
    }

    override fun onDestroy() {
        // Removes the clock loop and any pending fragment swap, so none of them touch views after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** 连续答对次数 */
    private var rightContinueNum = 1

    /**
     * @desc: 显示回答结果，在动画结束后还原
     * @params: [result, rightNumber]
     * @return: void
     */
    private fun showResultView(result: Boolean, rightNumber: Int) {
        // The same views are reused for every answer, so both branches set the visibility of the
        // single result image and of the combo layout explicitly.
        if (result) {
            layout_result.findViewById<ImageView>(R.id.img_buttom_bgs).setBackgroundResource(R.drawable.right_di)
            val context = layout_result.findViewById<ImageView>(R.id.img_gif).getContext()
            Glide.with(context).load(R.drawable.icon_right_b)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(layout_result.findViewById<ImageView>(R.id.img_gif))
            layout_result.findViewById<LinearLayout>(R.id.llayout_double_right).visibility = View.VISIBLE
            // A rightNumber below 2 means no streak yet, so only the plain tick is shown.
            if (rightNumber < 2) {
                layout_result.findViewById<ImageView>(R.id.img_result_a).visibility = View.VISIBLE
                layout_result.findViewById<LinearLayout>(R.id.llayout_double_right).visibility = View.GONE
                layout_result.findViewById<ImageView>(R.id.img_result_a).setImageResource(R.drawable.icon_right)
            } else {
                layout_result.findViewById<ImageView>(R.id.img_result_a).visibility = View.GONE
                layout_result.findViewById<LinearLayout>(R.id.llayout_double_right).visibility = View.VISIBLE
                // The streak is split into digit images: 15 gives a 1 and b 5, drawn as two 36x53
                // dp images, while 7 gives a 0 and only one image.
                val a = rightNumber / 10
                val b = rightNumber % 10
                if (a > 0) {
                    val aSrc = getImage(a)
                    val bSrc = getImage(b)
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number).removeAllViews()
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number).addView(ImageView(this).apply {
                        setImageResource(aSrc)
                        layoutParams = ViewGroup.LayoutParams(BaseUtils.dpToPx(context, 36f).toInt(), BaseUtils.dpToPx(context, 53f).toInt())
                    })
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number).addView(ImageView(this).apply {
                        setImageResource(bSrc)
                        layoutParams = ViewGroup.LayoutParams(BaseUtils.dpToPx(context, 36f).toInt(), BaseUtils.dpToPx(context, 53f).toInt())
                    })
                } else {
                    val aSrc = getImage(b)
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number).removeAllViews()
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number).addView(ImageView(this).apply {
                        setImageResource(aSrc)
                        layoutParams = ViewGroup.LayoutParams(BaseUtils.dpToPx(context, 36f).toInt(), BaseUtils.dpToPx(context, 53f).toInt())
                    })
                }

            }
        } else {
            layout_result.findViewById<ImageView>(R.id.img_result_a).visibility = View.VISIBLE
            layout_result.findViewById<LinearLayout>(R.id.llayout_double_right).visibility = View.GONE
            layout_result.findViewById<ImageView>(R.id.img_buttom_bgs).setBackgroundResource(R.drawable.wrong_di)
            Glide.with(layout_result.findViewById<ImageView>(R.id.img_gif).context)
                    .load(R.drawable.icon_error)
                    .into(layout_result.findViewById<ImageView>(R.id.img_gif))
            layout_result.findViewById<ImageView>(R.id.img_result_a).setImageResource(R.drawable.icon_wrong)
            layout_result.findViewById<LinearLayout>(R.id.llayout_double_right).visibility = View.GONE
        }
        // Slides the banner 66 dp up over 500 ms, holds it for the 2000 ms start delay, then
        // slides it back over 500 ms; playSequentially starts animatorDown only after animatorUp
        // ends.
        val startY = BaseUtils.dpToPx(this, -66f)
        val animatorUp = ObjectAnimator.ofFloat(layout_result, "translationY", 0f, startY)
        val animatorDown = ObjectAnimator.ofFloat(layout_result, "translationY", startY, 0f)
        val animatorSet = AnimatorSet()
        animatorUp.duration = 500
        animatorDown.duration = 500
        animatorDown.startDelay = 2000
        // 按照代码添加顺序执行
        animatorSet.playSequentially(animatorUp, animatorDown)
        animatorSet.start()
    }


    /**
     * @desc: 转换成图片ID
     * @params: [unit]
     * @return: int
     */
    private fun getImage(unit: Int): Int {
        // Digit-to-drawable map for the streak counter: 1 to 9 map to icon_a through icon_i, while
        // 0 and any value outside 0 to 9 map to icon_j.
        return when (unit) {
            0 -> R.drawable.icon_j
            1 -> R.drawable.icon_a
            2 -> R.drawable.icon_b
            3 -> R.drawable.icon_c
            4 -> R.drawable.icon_d
            5 -> R.drawable.icon_e
            6 -> R.drawable.icon_f
            7 -> R.drawable.icon_g
            8 -> R.drawable.icon_h
            9 -> R.drawable.icon_i
            else -> R.drawable.icon_j
        }
    }


    companion object {
        /**
         * @desc: 新闯关页面
         * @params: [context, wordBookId, bigLevelId, smallLevelId, modeType, trainWay, questionNum]
         * @return: void
         */
        fun startAction(context: Context, wordBookId: String, bigLevelId: String, smallLevelId: String,
                        modeType: String, trainWay: String, questionNum: String) {
            // Every extra is a String, including questionNum, which initView parses with
            // Integer.parseInt.
            val intent = Intent(context, NewAdvanceTrainActivity::class.java).apply {
                putExtra("wordBookId", wordBookId)
                putExtra("bigLevelId", bigLevelId)
                putExtra("smallLevelId", smallLevelId)
                putExtra("modeType", modeType)
                putExtra("trainWay", trainWay)
                putExtra("questionNum", questionNum)
            }
            context.startActivity(intent)
        }
    }

}
