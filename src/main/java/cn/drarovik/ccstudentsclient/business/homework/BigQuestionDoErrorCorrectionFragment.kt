/*
 * Shows one error-correction sub-question inside a larger question, grades the student's answer
 * and reports the result. The student first judges whether the passage is correct; a wrong
 * judgement is graded at once, while judging it "needs change" when it does builds one editable
 * row per expected correction. Those rows are graded only when a SubmitFillEvent for this
 * fragment's bigIndex and index arrives over EventBus. Every graded outcome goes through
 * submitQuestion to the getNextQuestion request, and most also post a SwitchQustionBean. The host
 * activity, ExerciseActivity or ExerciseReturnLessonActivity, supplies getErrorRate and
 * materialId.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionBean
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionRequestBean
import cn.drarovik.ccstudentsclient.business.bean.QuestionSecond
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.business.eventbean.ShowExerciseOkEvent
import cn.drarovik.ccstudentsclient.business.eventbean.SubmitFillEvent
import cn.drarovik.ccstudentsclient.business.returnlesson.ExerciseReturnLessonActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.widget.Player

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.sufficientlysecure.htmltextview.HtmlTextView

class BigQuestionDoErrorCorrectionFragment : Fragment() {
    /**
     * Zero-based position of this sub-question within its big question; the screen shows index +
     * 1, and submitFill matches it against the event's smallIndex.
     */
    private var index: Int? = 0
    /**
     * Only the value "1" is tested, in submitQuestion, where it picks the app-wide bookId instead
     * of the host activity's materialId.
     */
    private var type: String? = ""
    /**
     * Together with index, identifies this fragment when filtering SubmitFillEvent and when
     * posting SwitchQustionBean.
     */
    private var bigIndex: Int? = 0
    private var size: Int? = 0
    private var examinationId: String? = ""
    private var bean: QuestionSecond? = null
    /**
     * True when the first answer's isRight is "1", meaning the passage needs no change; it stays
     * false if answerList is empty.
     */
    private var correctIsRight: Boolean = false
    private var correctAnswer: String? = null
    /**
     * One row per answerList entry, in the same order. It is filled by showDoExercise, and
     * submitFill reads it by position, so the rows must exist before grading runs.
     */
    private var answerslls: ArrayList<LinearLayout>? = null

    /**
     * Reads the arguments written by newInstance under the same keys; a missing int key yields 0
     * from the Bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            bean = arguments?.getSerializable(ARG_PARAM1) as QuestionSecond?
            index = arguments?.getInt(ARG_PARAM2)
            type = arguments?.getString(ARG_PARAM3)
            bigIndex = arguments?.getInt(ARG_PARAM4)
            size = arguments?.getInt(ARG_PARAM5)
            examinationId = arguments?.getString(ARG_PARAM6)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_do_error_correction_big_question, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // for the same fragment instance, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        bean?.querstionContent?.let {
            view.findViewById<HtmlTextView>(R.id.tv_question_content).setHtml(it)
        }
        // For example, index 0 with size 5 shows "1" followed by "/5".
        val serialNo = index!! + 1
        view.findViewById<TextView>(R.id.tv_question_size).text = "/$size"
        view.findViewById<TextView>(R.id.tv_question_no).text = serialNo.toString()


        if (bean?.answerList?.size != 0) {
            // Only the first answer's isRight flag decides whether the passage counts as correct.
            correctIsRight = bean?.answerList!![0]!!.isRight == "1"
        }

        // The student claims the passage is correct and needs no change.
        view.findViewById<TextView>(R.id.tv_right).setOnClickListener {
            if (correctIsRight) {
                this.view!!.findViewById<TextView>(R.id.tv_right).setBackgroundResource(R.drawable.shape_oval_green)
                Player.playRaw(activity, R.raw.right_sound)
                // A right claim submits empty answer strings with isCorrect "1".
                submitQuestion("", "", "1")
            } else {
                getErrorRate()
                // Builds the numbered answer key. A type "3" answer with content "go" and describe
                // "went" gives "(1) go改成went"; a type "1" answer with content "the" gives "(2) 增加
                // the".
                val s = StringBuilder()
                this.view!!.findViewById<TextView>(R.id.tv_right).setBackgroundResource(R.drawable.shape_oval_orange)
                var index = 0
                bean?.answerList!!.forEach {
                    val text = if (it!!.type == "3") {
                        it.answerContent + "改成" + it.answerDescribe
                    } else {
                        (if (it.type == "1") "增加" else "删除") + " " + it.answerContent
                    }
                    index += 1
                    s.append("($index) $text\n")
                }
                // The first argument records the student's judgement and the second the expected
                // corrections; isCorrect is "0".
                submitQuestion("原文正确，无需修改", "原文有错，需要修改\n$s", "0")
                Player.playRaw(activity,R.raw.wrong_sound)
            }
            // Swapping in empty listeners locks both buttons, so a second tap cannot grade or
            // submit the question again.
            this.view!!.findViewById<TextView>(R.id.tv_right).setOnClickListener {}
            this.view!!.findViewById<TextView>(R.id.tv_wrong).setOnClickListener {}
            // The result flag is 1 only when the "correct" claim matched.
            EventBus.getDefault().post(SwitchQustionBean(bigIndex!!, index!!, if (correctIsRight) 1 else 0, true))
        }
        // The student claims the passage has errors.
        view.findViewById<TextView>(R.id.tv_wrong).setOnClickListener {
            if (!correctIsRight) {
                this.view!!.findViewById<TextView>(R.id.tv_wrong).setBackgroundResource(R.drawable.shape_oval_green)
                Player.playRaw(activity, R.raw.right_sound)
                // A right claim is not submitted yet: it opens the correction rows, and submission
                // waits for submitFill.
                showDoExercise()
            } else {
                this.view!!.findViewById<TextView>(R.id.tv_wrong).setBackgroundResource(R.drawable.shape_oval_orange)
                Player.playRaw(activity, R.raw.wrong_sound)
                getErrorRate()
                // A wrong claim is posted as 0 straight away and then submitted.
                EventBus.getDefault().post(SwitchQustionBean(bigIndex!!, index!!, 0, true))
                submitQuestion("原文有错，需要修改", "原文正确，无需修改", "0")
            }
            this.view!!.findViewById<TextView>(R.id.tv_right).setOnClickListener {}
            this.view!!.findViewById<TextView>(R.id.tv_wrong).setOnClickListener {}
        }

    }


    /**
     * Marks the question as being corrected, tells listeners via ShowExerciseOkEvent, hides the
     * passage and fills ll_fill with one row per expected answer. Each row lets the student pick
     * add, delete or change and type the words.
     */
    private fun showDoExercise() {
        bean?.doCorrect = true
        EventBus.getDefault().post(ShowExerciseOkEvent(true))
        view!!.findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_fill).visibility = View.VISIBLE
        answerslls = ArrayList()


        bean?.answerList!!.forEach { answer ->
            val contentView1 = LayoutInflater.from(activity).inflate(R.layout.include_error_correction_to, null)
            contentView1.apply {
                val llType: RelativeLayout = findViewById(R.id.ll_type)
                val tvTo: TextView = findViewById(R.id.tv_to)
                val llChange: LinearLayout = findViewById(R.id.ll_change)
                val imgDot: ImageView = findViewById(R.id.img_dot)
                val tvType: TextView = findViewById(R.id.tv_type)
                this@BigQuestionDoErrorCorrectionFragment.view!!.findViewById<LinearLayout>(R.id.ll_fill).addView(contentView1)
                answerslls!!.add(contentView1 as LinearLayout)
                // Tapping the type area opens a popup to choose the kind of edit; once bean.done
                // is set by grading, taps are ignored.
                llType.setOnClickListener {
                    if (bean?.done!!) {
                        return@setOnClickListener
                    }
                    //初始化组件
                    val popView = View.inflate(activity, R.layout.layout_add_delete_update, null)
                    //创建弹窗
                    val window = PopupWindow(
                        popView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true
                    )

                    val tvAdd: TextView = popView.findViewById(R.id.tv_add)
                    val tvDelete: TextView = popView.findViewById(R.id.tv_delete)
                    val tvChange: TextView = popView.findViewById(R.id.tv_change)
                    // Each choice stores myType "1", "2" or "3", which submitFill compares with
                    // answer.type. Only "change" shows the second input (tvTo and llChange) for
                    // the replacement word.
                    tvAdd.setOnClickListener {
                        window.dismiss()
                        tvType.visibility = View.VISIBLE
                        imgDot.visibility = View.GONE
                        tvType.text = "增"
                        tvTo.visibility = View.GONE
                        llChange.visibility = View.GONE
                        answer!!.myType = "1"
                    }
                    tvDelete.setOnClickListener {
                        window.dismiss()
                        tvType.visibility = View.VISIBLE
                        imgDot.visibility = View.GONE
                        tvType.text = "删"
                        tvTo.visibility = View.GONE
                        llChange.visibility = View.GONE
                        answer!!.myType = "2"
                    }

                    tvChange.setOnClickListener {
                        window.dismiss()
                        tvType.visibility = View.VISIBLE
                        imgDot.visibility = View.GONE
                        tvType.text = "改"
                        tvTo.visibility = View.VISIBLE
                        llChange.visibility = View.VISIBLE
                        answer!!.myType = "3"
                    }
                    popView.findViewById<ImageView>(R.id.tv_zhanwei).setOnClickListener {
                        window.dismiss()
                    }

                    // 设置好参数之后再show
                    window.isOutsideTouchable = true
                    // A background drawable together with isOutsideTouchable lets a tap outside
                    // close the popup.
                    window.setBackgroundDrawable(BitmapDrawable())
                    // The negative offset shifts the popup up by 24dp so it overlaps the tapped
                    // row.
                    window.showAsDropDown(llType, 0, -ParamsUtil.dpToPx(activity, 24))
                }
            }
        }
    }

    /**
     * Grades the correction rows when the host posts SubmitFillEvent. It runs on the main thread
     * because it changes views and plays sounds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun submitFill(fillBean: SubmitFillEvent) {
        val bigIndex = fillBean.bigIndex
        val smallIndex = fillBean.smallIndex
        // Every fragment on the bus receives the event; only the one whose bigIndex and index both
        // match continues.
        if (bigIndex != this.bigIndex || smallIndex != this.index) {
            return
        }
        // Setting done before grading makes repeated events no-ops and also disables the type
        // popup.
        if (bean != null && !bean!!.done) {
            bean!!.done = true
        } else {
            return
        }
        var isAllRight = 1   // 1 only when every item is answered correctly
        var poisition = 0
        val myAnswers = StringBuilder()
        val answers = StringBuilder()
        // The answers are walked in the same order as answerslls, so poisition picks the matching
        // row and gives the 1-based number in the summaries.
        bean?.answerList!!.forEach { item ->
            val contentView = answerslls?.get(poisition)!!
            val tvRight: TextView = contentView.findViewById(R.id.tv_right_content)
            val answer = item!!
            //正确结果综合
            val contentType = when (answer.type) {
                "1" -> "增加"
                "2" -> "删除"
                "3" -> "修改"
                else -> "未设置类型"
            }
            val myType = when (answer.myType) {
                "1" -> "增加"
                "2" -> "删除"
                "3" -> "修改"
                else -> "未选择类型"
            }
            // A type mismatch is wrong whatever was typed, and that includes picking no type at
            // all (myType then matches none of "1" to "3").
            if (answer.type != answer.myType) {
                getErrorRate()
                Player.playRaw(activity, R.raw.wrong_sound)
                tvRight.visibility = View.VISIBLE
                tvRight.text = if (answer.type == "3") {
                    "(正确：${answer.answerContent}改成${answer.answerDescribe})"
                } else {
                    "(正确：${if (answer.type == "1") "增加" else "删除"} ${answer.answerContent})"
                }

                val contentText = if (answer.type == "3") {
                    answer.answerContent + "改成" + answer.answerDescribe
                } else {
                    (if (answer.type == "1") "增加" else "删除") + " " + answer.answerContent
                }
                val et: EditText = contentView.findViewById(R.id.et_word_fill)
                et.setTextColor(getIntColor(R.color.word_wrong))
                val inputText = et.text.toString().trim()
                et.isFocusable = false
                // When the student picked "change", both typed parts are recorded, for example
                // "(1) go 改成 went".
                if (answer.myType == "3") {
                    val et2: EditText = contentView.findViewById(R.id.et_word_fill_2)
                    et2.setTextColor(getIntColor(R.color.word_wrong))
                    val inputText2 = et2.text.toString().trim()
                    val number = poisition + 1
                    answers.append("($number) $contentText\n")
                    myAnswers.append("($number) $inputText 改成 $inputText2\n")
                    et2.isFocusable = false
                } else {
                    val number = poisition + 1
                    answers.append("($number) $contentText\n")
                    // An empty input is written as 未作答 in the student's summary.
                    myAnswers.append("($number) $myType ${(if (inputText.isEmpty()) " 未作答" else inputText)}\n")
                }
                isAllRight = 0
            } else {
                when (answer.type) {
                    "1",
                    "2" -> {
                        val et: EditText = contentView.findViewById(R.id.et_word_fill)
                        //检查
                        et.isFocusable = false
                        val inputText = et.text.toString().trim()
                        // answerContent may list accepted alternatives separated by '^', so "a^an"
                        // accepts either "a" or "an"; trailing empty pieces are dropped before the
                        // exact match on trimmed input.
                        val answerStrings = answer.answerContent?.split(Regex("\\^"))!!
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        if (!answerStrings.contains(inputText)) {
                            //错误
                            et.setTextColor(
                                getIntColor(
                                    R.color.word_wrong
                                )
                            )
                            getErrorRate()
                            Player.playRaw(activity, R.raw.wrong_sound)
                            tvRight.text = "(正确：$contentType ${answer.answerContent})"
                            tvRight.visibility = View.VISIBLE
                            val number = poisition + 1
                            answers.append("($number) $contentType ${answer.answerContent}\n")
                            myAnswers.append("($number) $myType $inputText\n")
                            isAllRight = 0
                        } else {
                            et.setTextColor(
                                getIntColor(
                                    R.color.word_right
                                )
                            )
                            Player.playRaw(activity, R.raw.right_sound)
                            val number = poisition + 1
                            answers.append("($number) $contentType ${answer.answerContent}\n")
                            myAnswers.append("($number) $myType $inputText\n")
                        }
                    }
                    "3" -> {
                        val et: EditText = contentView.findViewById(R.id.et_word_fill)
                        et.isFocusable = false
                        //检查
                        val inputText = et.text.toString().trim()
                        // Both halves of a change are checked separately against their own
                        // '^'-separated alternatives, and each field is colored on its own; the
                        // item counts as right only when both match.
                        val contentRight = answer.answerContent?.split("^")!!.contains(inputText)
                        et.setTextColor(getIntColor(if (contentRight) R.color.word_right else R.color.word_wrong))
                        val et2: EditText = contentView.findViewById(R.id.et_word_fill_2)
                        et2.isFocusable = false
                        //检查
                        val inputText2 = et2.text.toString().trim()
                        val describeRight = answer.answerDescribe?.split("^")!!.contains(inputText2)
                        et2.setTextColor(getIntColor(if (describeRight) R.color.word_right else R.color.word_wrong))
                        if (contentRight && describeRight) {
                            Player.playRaw(activity, R.raw.right_sound)
                            val number = poisition + 1
                            answers.append("($number) ${answer.answerContent}改成${answer.answerDescribe}\n")
                            myAnswers.append("($number) $inputText 改成 $inputText2\n")
                        } else {
                            Player.playRaw(activity, R.raw.wrong_sound)
                            getErrorRate()
                            tvRight.text = "(正确：${answer.answerContent}改成${answer.answerDescribe})"
                            tvRight.visibility = View.VISIBLE
                            val number = poisition + 1
                            answers.append("($number) ${answer.answerContent}改成${answer.answerDescribe}\n")
                            myAnswers.append("($number) $inputText 改成 $inputText2\n")
                            isAllRight = 0
                        }
                    }
                }
            }
            // Advances in step with the loop, so rows and answers stay paired.
            poisition++
        }
        // isCorrect is "1" only if no item set isAllRight to 0.
        submitQuestion(
            myAnswers.toString(), answers.toString(), if (isAllRight == 0) {
                "0"
            } else {
                "1"
            }
        )

        // Reports the per-question result (1 all right, 0 otherwise) after submission has been
        // started.
        EventBus.getDefault()
            .post(SwitchQustionBean(this.bigIndex!!, index!!, isAllRight, true))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in onViewCreated so the destroyed fragment no longer
        // receives events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delegates to whichever of the two known host activities holds this fragment; with any other
     * host nothing happens.
     */
    fun getErrorRate() {
        when (activity) {
            is ExerciseActivity -> {
                (activity as ExerciseActivity).getErrorRate()
            }
            is ExerciseReturnLessonActivity -> {
                (activity as ExerciseReturnLessonActivity).getErrorRate()
            }
        }
    }

    /**
     * Sends one NextQuestionRequestBean carrying this question's id, the student's answer string
     * and the "0" or "1" correctness flag, together with examinationId and a book id.
     */
    private fun submitQuestion(finalMyAnswerStr: String, finalAnswerStr: String, isRight: String) {
        var materialIdStr = ""
        when (activity) {
            is ExerciseActivity -> {
                // A null materialId becomes an empty string.
                materialIdStr = (activity as ExerciseActivity).materialId ?: ""
            }
            is ExerciseReturnLessonActivity -> {
                materialIdStr = (activity as ExerciseReturnLessonActivity).materialId ?: ""
            }
        }
        val nextQuestionRequestBean = NextQuestionRequestBean()
        nextQuestionRequestBean.examinationQuestionId = bean?.examinationQuestionId
        nextQuestionRequestBean.myAnswer = finalMyAnswerStr
        nextQuestionRequestBean.isCorrect = isRight
        val requestList = ArrayList<NextQuestionRequestBean>()
        requestList.add(nextQuestionRequestBean)
        val requestBody = RequestBody(activity).apply { commitList = requestList }
        // Question type "1" uses the app-wide bookId; any other type uses the host's materialId,
        // which is empty when the host is neither known activity.
        requestBody.bookId =  if (type == "1") {
            APP.getInstance().bookId
        } else {
            materialIdStr
        }
        requestBody.examinationId =examinationId
        RequestUtil.getDefault().getmApi_1().getNextQuestion(requestBody)
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                // The reply is not used here.
                override fun onSuccess(t: NextQuestionBean?) {
                }
            })
    }

    private fun getIntColor(color: Int): Int {
        // Requires the fragment to be attached, since activity is force-unwrapped.
        return ContextCompat.getColor(activity!!, color)
    }


    /**
     * Argument keys shared by newInstance and onCreate; the two must stay in sync.
     */
    companion object {
        // the fragment initialization parameters
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"
        private const val ARG_PARAM6 = "param6"

        /**
         * Builds the fragment with its arguments. bigIndex must be non-null or the force-unwrap
         * throws, and index and bigIndex are stored as ints, which onCreate reads back the same
         * way.
         */
        fun newInstance(param1: QuestionSecond?, index: Int, type: String?, bigIndex: Int?,size:Int,examinationId:String?) =
            BigQuestionDoErrorCorrectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, index)
                    putString(ARG_PARAM3, type)
                    putInt(ARG_PARAM4, bigIndex!!)
                    putInt(ARG_PARAM5, size)
                    putString(ARG_PARAM6, examinationId)
                }
            }
    }
}
