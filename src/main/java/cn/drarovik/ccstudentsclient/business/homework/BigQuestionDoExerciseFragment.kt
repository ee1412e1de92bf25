/*
 * Shows one sub-question of a larger exercise and grades the student's answer, either by tapping
 * one of several choices or by typing into fill-in blanks. newInstance packs the arguments,
 * onCreate unpacks them, and onViewCreated builds either the choice list or one EditText per
 * blank, copies materialId and the reveal animations from the host activity, and registers with
 * EventBus. Fill-in grading runs in getScoreEvent when a SubmitFillEvent matches this fragment's
 * bigIndex and index; choice grading runs in the SelectAdapter click handler. A completed answer
 * sets bean.done, plays a sound, posts SwitchQustionBean and sends a NextQuestionRequestBean
 * through getNextQuestion, while type "3" only shows a stored answer for review.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Answer
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionRequestBean
import cn.drarovik.ccstudentsclient.business.bean.QuestionSecond
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionBean
import cn.drarovik.ccstudentsclient.business.eventbean.NextBean
import cn.drarovik.ccstudentsclient.business.eventbean.SubmitFillEvent
import cn.drarovik.ccstudentsclient.business.returnlesson.ExerciseReturnLessonActivity
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.business.zx.JavaHelp
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity
import cn.drarovik.ccstudentsclient.common.widget.Player

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import kotlinx.android.synthetic.main.fragment_do_exercise_big_question.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BigQuestionDoExerciseFragment: Fragment() {

    /**
     * The sub-question being shown; its done flag stops a second grading once an answer has been
     * submitted.
     */
    internal var bean: QuestionSecond? = null
    /**
     * Zero-based position inside the big question, shown to the user as index + 1 and matched
     * against SubmitFillEvent.smallIndex.
     */
    internal var index: Int? = 0
    /**
     * "3" switches to read-only review of a stored answer, and "1" makes submissions use the
     * app-wide bookId instead of materialId.
     */
    internal var type: String? = ""
    /**
     * Position of the enclosing big question, used together with index to filter EventBus events
     * and to label SwitchQustionBean.
     */
    internal var bigIndex: Int? = 0
    internal var examinationId: String? = null
    /**
     * Copied from the host activity in onViewCreated and sent as bookId whenever type is not "1".
     */
    internal var materialId: String? = ""
    /**
     * Number of sub-questions, shown after a slash next to the current number.
     */
    private var size: Int? = 0
    /**
     * When 2, choices are always laid out in a two-column grid, whatever their content.
     */
    private var mKind: Int? = 0
    private var correctAnswer: String? = null
    /**
     * One EditText per entry of answerList, in the same order; it stays null for choice questions.
     */
    private var answersEts: ArrayList<EditText>? = null

    /**
     * Set from the host activity in onViewCreated and read only by SelectAdapter when it plays its
     * reveal animation.
     */
    private lateinit var animationRight: Techniques
    private lateinit var animationWrong: Techniques


    /**
     * Reads the values newInstance stored under the ARG_PARAMn keys; Bundle.getInt yields 0 for an
     * absent key.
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
            mKind = arguments?.getInt(ARG_PARAM7)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_do_exercise_big_question, container, false)
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only these two host activities supply materialId and the right/wrong animations; with
        // any other host they keep their initial values.
        if(activity is ExerciseActivity){
            materialId = (activity as ExerciseActivity).materialId
            animationRight = (activity as ExerciseActivity).animationRight
            animationWrong = (activity as ExerciseActivity).animationWrong
        }else if(activity is ExerciseReturnLessonActivity){
            materialId = (activity as ExerciseReturnLessonActivity).materialId
            animationRight = (activity as ExerciseReturnLessonActivity).animationRight
            animationWrong = (activity as ExerciseReturnLessonActivity).animationWrong
        }
        bean?.let {
            it.querstionContent?.apply {
                // Content carrying this marker text is hidden entirely; all other content is
                // rendered as HTML.
                if (contains("虚拟小题")) {
                    tv_question_content.visibility = View.GONE
                } else {
                    tv_question_content.visibility = View.VISIBLE
                    tv_question_content.setHtml(this)
                }
            }
        }

        // Converts the zero-based index to the 1-based number shown, so index 0 displays as "1".
        val no = index!! + 1

        tv_question_size.text = "/$size"
        tv_question_no.text = no.toString()
        // Keeps the content of the first answer flagged isRight "1".
        for (answersBean in bean?.answerList!!) {
            if (answersBean?.isRight == "1") {
                correctAnswer = answersBean.answerContent
                break
            }
        }
        // The image area stays hidden unless an image URL exists; tapping the image opens it in
        // the full-screen viewer.
        if (!bean?.img.isNullOrEmpty()) {
            si_img.visibility = View.VISIBLE

            Glide.with(activity).load(bean?.img).into(img_question)

            img_question.setOnClickListener { CommonPhontoViewActivity.startAction(context, bean?.img) }
        }

        // The audio button is shown only when an audio URL exists and plays it through play().
        if (!bean?.audio.isNullOrEmpty()) {
            video_question.visibility = View.VISIBLE
            video_question.setOnClickListener { play(bean?.audio!!) }

        }
        // Moves the initial focus to ll_no so that no blank starts out focused.
        ll_no.isFocusableInTouchMode = true
        ll_no.requestFocus()
        // Kind 1 is a choice question; every other kind is treated as fill-in blanks.
        if (bean?.kind == 1) {
            val adapter = SelectAdapter()
            recycle_selecr.visibility = View.VISIBLE

            bean?.answerList?.let {
                if (it.isNotEmpty()) {
                    // Layout rule: mKind 2 gives a two-column grid; otherwise the first answer
                    // decides, text giving one column and an image giving two columns, e.g. four
                    // picture answers show as 2×2.
                    if (mKind == 2) {
                        recycle_selecr.layoutManager = GridLayoutManager(activity, 2)
                    } else {
                        if (it[0]?.img.isNullOrEmpty()) {
                            recycle_selecr.layoutManager = LinearLayoutManager(activity)
                        } else {
                            recycle_selecr.layoutManager = GridLayoutManager(activity, 2)
                        }
                    }
                }
            }
            recycle_selecr.adapter = adapter
            adapter.setNewData(bean?.answerList)
        } else {  //填空题
            sl_fill.visibility = View.VISIBLE
            answersEts = ArrayList()

            // Inflates one numbered row per expected answer and records its EditText in answersEts
            // at the same position.
            for ((index, answersBean) in bean?.answerList!!.withIndex()) {
                val v = LayoutInflater.from(activity).inflate(R.layout.include_word_fill, null)
                val tvNo = v.findViewById<TextView>(R.id.tv_number)
                val actv = v.findViewById<EditText>(R.id.et_answer)
                // Stops the parent from taking over the touch while the user scrolls or places the
                // cursor in a blank, and returns false so the EditText still handles the event.
                actv.setOnTouchListener { v, event ->
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
                // Number labels appear only when there are several blanks; a single blank shows no
                // number.
                if (bean?.answerList!!.size > 1) {
                    tvNo.text = "" + (index + 1)
                }
                answersEts!!.add(actv)
                ll_fill.addView(v)
               // The last blank gets "OK" as its keyboard label and earlier ones get the other
               // label, e.g. with three blanks only the third gets "OK".
               var isFinish = if(index+1 == bean?.answerList!!.size) "OK" else "下一项"
                // Inside this loop the name index refers to the loop variable, so this.index is
                // used to pass the fragment's sub-question position to the keyboard setup.
                JavaHelp.initZxKeyboard2(activity, bigIndex, this.index,isFinish, zxLineBreakLayout, kb_bottom, bean?.answerList?.get(index), arrow, bs, sure, actv, answersEts, sv)
            }
        }
        // Review mode: myAnswer has the form "text|pass&text|pass", so each blank shows the text
        // before "|" followed by the expected answer in brackets, e.g. "dg|false" against "dog"
        // shows "dg(dog)".
        if (type == "3") {
            val splitAnwsers = bean?.myAnswer?.split("&")
            // Dropping trailing empty pieces means a stored value ending in "&" does not produce
            // an extra empty answer.
            val answers = splitAnwsers!!.dropLastWhile { it.isEmpty() }.toTypedArray()

            for ((index, answersBean) in bean?.answerList!!.withIndex()) {
                val editText = answersEts?.get(index)
                editText?.setTextColor(getIntColor(R.color.word_wrong))
                editText?.isFocusable = false
                // Blanks with no stored piece show an empty entry before the bracketed expected
                // answer.
                var ss = if (answers.size > index) {
                    answers[index].split("|").let {
                        if (it.isEmpty())
                            ""
                       else
                            it[0]
                    }
                } else {
                    ""
                }
                editText?.setText(ss + "(" + answersBean?.answerContent + ")")
            }
        }
        // The check keeps a re-created view from registering the same instance twice; registration
        // ends in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Hands the wrong-answer count update to whichever of the two host activities is present.
     */
    fun getErrorRate(){
        if(activity is ExerciseActivity){
            (activity as ExerciseActivity).getErrorRate()
        }else if(activity is ExerciseReturnLessonActivity){
            (activity as ExerciseReturnLessonActivity).getErrorRate()
        }
    }

    /**
     * Runs on the main thread because it touches views; events meant for other sub-questions are
     * dropped by the bigIndex/smallIndex check, and nothing happens once bean is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(fillBean: SubmitFillEvent) {
        if (fillBean.bigIndex == bigIndex && fillBean.smallIndex == index) {
            if (bean != null && !bean!!.done) {
                // State 1 grades only the blank that currently has focus, moves focus to the next
                // blank, and leaves bean.done unset.
                if (fillBean.state == 1) {
                    // Scans every blank and keeps the position of the one holding focus.
                    var index = -1
                    for (i in 0 until answersEts!!.size) {
                        val actv = answersEts!![i]
                        if (actv.hasFocus()) {
                            index = i
                        }
                    }
                    val et = answersEts!![index]
                    // trim with it <= ' ' strips spaces and any control characters from both ends.
                    val ans = et.text.toString().trim { it <= ' ' }
                    val answersBean = bean!!.answerList!![index]
                    // A blank can accept several answers separated by '^'; "colour^color" accepts
                    // either spelling, and the input must match one of them exactly after
                    // trimming.
                    val answers = answersBean?.answerContent?.split("\\^".toRegex())?.dropLastWhile { it.isEmpty() }
                    val isPass = answers!!.contains(ans)
                    // A graded blank is made unfocusable so it cannot be edited or graded again.
                    answersEts!![index].isFocusable = false
                    if (isPass) {
                        answersEts!![index].setTextColor(getIntColor(R.color.word_right))
                        Player.playRaw(activity, R.raw.right_sound)
                    } else {
                        answersEts!![index].setTextColor(getIntColor(R.color.word_wrong))
                        Player.playRaw(activity, R.raw.wrong_sound)
                    }
                    answersEts!!.getOrNull(index + 1)?.requestFocus()
                    if (index + 1 < answersEts!!.size - 1) {
                        EventBus.getDefault().post(NextBean(3))
                    } else { //光标在大题最后一个输入框
                        EventBus.getDefault().post(NextBean(3))
                    }
                } else {
                    // Any other state submits the whole sub-question: the keyboard is hidden, done
                    // is set, and every blank is graded.
                    JavaHelp.hideKeyboard(zxLineBreakLayout, kb_bottom, arrow, sv)
                    bean?.done = true
                    val sb = StringBuilder()
                    var isRight = true
                    for ((i, answersBean) in bean!!.answerList!!.withIndex()) {
                        val editText = answersEts?.get(i)
                        editText?.isFocusable = false
                        val ans = editText?.text.toString().trim { it <= ' ' }
                        val answers = answersBean?.answerContent?.split("\\^".toRegex())?.dropLastWhile { it.isEmpty() }
                        val isPass = answers!!.contains(ans.toString())
                        if (isPass) {
                            editText?.setTextColor(getIntColor(R.color.word_right))
                            Player.playRaw(activity, R.raw.right_sound)
                        } else {
                            // A wrong blank is rewritten to show the typed text plus the correct
                            // answer content, and it counts toward the error rate.
                            editText?.setText(ans.toString() + "(正确：" + answersBean.answerContent + ")")
                            editText?.setTextColor(getIntColor(R.color.word_wrong))
                            getErrorRate()
                            Player.playRaw(activity, R.raw.wrong_sound)
                            isRight = false
                        }
                        // Each blank adds "text|pass&", with empty input stored as a space; for
                        // "red" right and an empty wrong blank this builds "red|true& |false&".
                        sb.append((if (TextUtils.isEmpty(ans)) " " else ans.toString()) + "|" + isPass + "&")
                    }
                    val answer = sb.toString()
                    val bean1 = NextQuestionRequestBean()
                    bean1.examinationQuestionId = bean?.examinationQuestionId
                    // Removing the final character drops the trailing "&", giving "red|true&
                    // |false" from the example above.
                    bean1.myAnswer = answer.substring(0, answer.length - 1)
                    // The sub-question counts as correct only if every blank passed.
                    bean1.isCorrect = if (isRight) "1" else "0"
                    val nextQuestionRequestBean = ArrayList<NextQuestionRequestBean>()
                    nextQuestionRequestBean.add(bean1)
                    val requestBody = RequestBody(activity)
                    requestBody.bookId = if (type == "1") APP.getInstance().bookId else materialId
                    requestBody.commitList = nextQuestionRequestBean
                    requestBody.examinationId = examinationId
                    // The answer is submitted and the response is not used; the UI moves on
                    // through the events below without waiting for the request.
                    RequestUtil.getDefault()
                        .getmApi_1().getNextQuestion(requestBody)
                        .compose(RequestUtil.handleResult<NextQuestionBean>())
                        .subscribe(object : CommonsSubscriber<NextQuestionBean>() {

                            override fun onSuccess(t: NextQuestionBean?) {

                            }
                        })
                    // Reports the result for this big/small position with 1 for correct and 0 for
                    // wrong, then requests the next step with NextBean(3).
                    EventBus.getDefault().post(SwitchQustionBean(bigIndex!!, index!!, if (isRight) 1 else 0, true))
                    EventBus.getDefault().post(NextBean(3))
                }
            }
        }
    }

    /**
     * An empty URL stops playback instead of playing; a clip that is already playing is stopped
     * before the new one starts.
     */
    private fun play(url: String) {
        if (TextUtils.isEmpty(url)) {
            ELPlayer.getInstance().stop()
            return
        }
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
        // Every listener callback is empty, so playback state does not feed back into the UI.
        ELPlayer.getInstance().play(url, object : ELPlayer.EPlayerListener {
            override fun onPlaying(player: MediaPlayer) {

            }

            override fun onPause() {

            }

            override fun onCompleted() {

            }

            override fun onStop() {

            }

            override fun onError() {

            }
        })
    }



    /**
     * Resolves a color resource against the host activity, so it must only be called while the
     * fragment is attached.
     */
    private fun getIntColor(color: Int): Int {
        return ContextCompat.getColor(activity!!, color)
    }

    /**
     * Matches the registration made in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Lists the choices of a kind-1 question and grades the first tap; choices with an image use
     * view type 0 and text-only choices use type 1.
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null) {
        /**
         * Stays false until a tap, so a question already done or opened in review mode shows its
         * colors without animating.
         */
        var showAnimation = false

        init {
            multiTypeDelegate = object : MultiTypeDelegate<Answer>() {
                override fun getItemType(answersBean: Answer): Int {
                    return if (answersBean.img.isNullOrEmpty()) {
                        1
                    } else {
                        0
                    }
                }
            }
            // Type 0 uses the image item layout and type 1 the large text item layout, matching
            // getItemType.
            multiTypeDelegate.registerItemType(0, R.layout.item_word_select_img).registerItemType(1, R.layout.item_word_select_tv_big)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, answersBean: Answer) {
            // Every item layout must contain item_select_bg, since both branches below color it
            // and attach click handling to it.
            val item_select_bg = helper.getView<CardView>(R.id.item_select_bg)

            when (helper.itemViewType) {
                0 -> {
                    val img_word = helper.getView<ImageView>(R.id.img_word)
                    Glide.with(activity).load(answersBean.img).into(img_word)
                    // Only image choices get a letter label, taken from the adapter position
                    // through getNo.
                    helper.setText(R.id.tv_item_no, getNo(helper.layoutPosition) + ".")
                }
                1 -> {
                    val textView = helper.getView<TextView>(R.id.tv_word)
                    textView.text = answersBean.answerContent
                }
            }
            // && binds tighter than ||, so colors are revealed when bean is done or in review mode
            // even if bean is null.
            if (bean != null && bean!!.done || type == "3") {
                // Background rule: the right choice is green, a tapped wrong choice is red, a
                // choice unequal to bean.myAnswer is grey, and one equal to bean.myAnswer is red;
                // in review mode a stored answer equal to a wrong option marks it red.
                val color = if (answersBean.isRight == "1") {
                    R.color.word_right2
                } else if (answersBean.myAnswer == "1" && answersBean.isRight != "1") {
                    R.color.word_wrong2
                } else if (answersBean.answerContent!! != bean?.myAnswer) {
                    R.color.word_gray2
                } else {
                    R.color.word_wrong2
                }
                // The right choice gets a check icon or right-colored text, a tapped wrong choice
                // gets a cross icon or wrong-colored text, and other choices lose the icon or
                // return to black text.
                if (answersBean.isRight == "1") {
                    when (helper.itemViewType) {
                        0 -> {
                            helper.setVisible(R.id.img_isRight, true)
                            helper.setImageResource(R.id.img_isRight, R.drawable.right_exercise)
                        }
                        1 -> helper.setTextColor(R.id.tv_word, resources.getColor(R.color.word_right))
                    }
                } else if (answersBean.myAnswer == "1" && answersBean.isRight != "1") {
                    when (helper.itemViewType) {
                        0 -> {
                            helper.setVisible(R.id.img_isRight, true)
                            helper.setImageResource(R.id.img_isRight, R.drawable.wrong_exercise)
                        }
                        1 -> helper.setTextColor(R.id.tv_word, resources.getColor(R.color.word_wrong))
                    }
                } else {
                    when (helper.itemViewType) {
                        0 -> helper.setVisible(R.id.img_isRight, false)
                        1 -> helper.setTextColor(R.id.tv_word, resources.getColor(R.color.base_text_black))
                    }
                }
                item_select_bg.setCardBackgroundColor(getIntColor(color))
                // Replaces any earlier listener on this recycled view, so tapping after the reveal
                // does nothing.
                item_select_bg.setOnClickListener { }
                if (showAnimation) {
                    // Animates every item on each rebind while showAnimation is true, using the
                    // right animation for the correct choice and the wrong one for the rest.
                    YoYo.with(if (answersBean.isRight == "1") animationRight else animationWrong).duration(700).playOn(item_select_bg)
                }
            } else {
                // Unanswered items get a neutral background and grade the question on tap.
                item_select_bg.setCardBackgroundColor(getIntColor(R.color.c_f8f8f8))
                item_select_bg.setOnClickListener {
                    // Marks the tapped choice, locks the question through bean.done and redraws
                    // all items so the reveal branch above paints them.
                    answersBean.myAnswer = "1"
                    bean?.done = true
                    showAnimation = true
                    notifyDataSetChanged()
                    if (answersBean.isRight == "1") {
                        Player.playRaw(activity, R.raw.right_sound)
                    } else {
                        getErrorRate()
                        Player.playRaw(activity, R.raw.wrong_sound)
                    }
                    // Reports the result at once, before the network submission below.
                    EventBus.getDefault().post(SwitchQustionBean(bigIndex!!, index!!, if (answersBean.isRight == "1") 1 else 0, true))
                    val bean1 = NextQuestionRequestBean()
                    bean1.examinationQuestionId = bean?.examinationQuestionId
                    // Image choices submit their image URL as the answer; text choices submit
                    // their text.
                    bean1.myAnswer = if (helper.itemViewType == 0) answersBean.img else answersBean.answerContent
                    bean1.isCorrect = if (answersBean.isRight == "1") "1" else "0"
                    val nextQuestionRequestBean = ArrayList<NextQuestionRequestBean>()
                    nextQuestionRequestBean.add(bean1)

                    val requestBody = RequestBody(activity)
                    requestBody.commitList = nextQuestionRequestBean
                    requestBody.bookId = if (type == "1") APP.getInstance().bookId else materialId
                    requestBody.examinationId = examinationId
                    RequestUtil.getDefault()
                        .getmApi_1().getNextQuestion(requestBody)
                        .compose(RequestUtil.handleResult<NextQuestionBean>())
                        .subscribe(object : CommonsSubscriber<NextQuestionBean>() {

                            override fun onSuccess(t: NextQuestionBean?) {
                                System.out.println()
                            }
                        })
                }
            }
        }
    }

    /**
     * Maps positions 0–6 to letters A–G; any other position yields an empty string.
     */
    private fun getNo(position: Int): String {
        var title = ""
        when (position) {
            0 -> title = "A"
            1 -> title = "B"
            2 -> title = "C"
            3 -> title = "D"
            4 -> title = "E"
            5 -> title = "F"
            6 -> title = "G"
            else -> {
            }
        }
        return title
    }

    /**
     * Bundle keys shared by newInstance and onCreate; the two must use the same key for each
     * value.
     */
    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        private val ARG_PARAM3 = "param3"
        private val ARG_PARAM4 = "param4"
        private val ARG_PARAM5 = "param5"
        private val ARG_PARAM6 = "param6"
        private val ARG_PARAM7 = "param7"

        /**
         * @param param1 数据实体
         * @param index index
         * @param type type
         * @param bigIndex bigQuestionIndex
         * @param size size
         * @param examinationId examinationId
         */
        fun newInstance(kind: Int?, param1: QuestionSecond?, index: Int, type: String?, bigIndex: Int?, size: Int, examinationId: String?): BigQuestionDoExerciseFragment {
            // bigIndex must be non-null because of the !! below, while a null kind is stored as 0.
            val fragment = BigQuestionDoExerciseFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            args.putInt(ARG_PARAM2, index)
            args.putString(ARG_PARAM3, type)
            args.putInt(ARG_PARAM4, bigIndex!!)
            args.putInt(ARG_PARAM5, size)
            args.putString(ARG_PARAM6, examinationId)
            args.putInt(ARG_PARAM7, kind?:0)
            fragment.arguments = args
            return fragment
        }
    }
}
