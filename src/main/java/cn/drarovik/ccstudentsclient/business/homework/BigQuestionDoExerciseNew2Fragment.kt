/*
 * Shows one sub-question of a larger exercise and grades the student's answer to it. newInstance
 * packs the arguments, onCreate reads them back, and onViewCreated builds either a choice list
 * through SelectAdapter (kind 1) or one input row per answer for fill-in questions; when type is
 * "3" it shows the stored answers beside the correct ones. Fill-in grading runs when a
 * SubmitFillEvent matching this fragment's bigIndex and index arrives on the EventBus, while
 * choice grading runs on a card click. Both paths set bean.done, play a sound, post
 * SwitchQustionBean and send a NextQuestionRequestBean through getNextQuestion. The fragment stays
 * registered with EventBus from onViewCreated until onDestroyView.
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
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionBean
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionRequestBean
import cn.drarovik.ccstudentsclient.business.bean.QuestionSecond
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.eventbean.NextBean
import cn.drarovik.ccstudentsclient.business.eventbean.SubmitFillEvent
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
import com.daimajia.androidanimations.library.YoYo

import kotlinx.android.synthetic.main.fragment_do_exercise_big_question.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BigQuestionDoExerciseNew2Fragment : Fragment() {
    /**
     * The sub-question being shown; its done flag is what stops the same question from being
     * graded twice.
     */
    private var bean: QuestionSecond? = null
    /**
     * Zero-based position of this sub-question inside the big question; incoming events must carry
     * it as smallIndex, and it is shown to the user as index + 1.
     */
    private var index: Int? = 0
    private var type: String? = ""
    /**
     * Position of the enclosing big question; incoming events must carry it as bigIndex.
     */
    private var bigIndex: Int? = 0
    private var size: Int? = 0
    private var examinationId: String? = null
    /**
     * When this is 2, choices are always laid out in a two-column grid, whatever the first answer
     * holds.
     */
    private var mKind: Int? = 0
    /**
     * Fills the views from bean and builds the answer area; onCreate must already have run, and
     * bean must carry an answerList, which the non-null assertions below require.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails unless the fragment is hosted by ExerciseActivity; parentActivity later
        // supplies materialId and the choice animations.
        parentActivity = activity as ExerciseActivity
        if (bean != null) {
            var content = bean!!.querstionContent
            if (content != null) {

                // When the question text contains this marker, the content view is hidden instead
                // of rendering the HTML.
                if (content.contains("虚拟小题")) {
                    tv_question_content.visibility = View.GONE
                } else {
                    tv_question_content.visibility = View.VISIBLE
                    tv_question_content.setHtml(content)
                }

            }
        }

        // The displayed number is one-based, so index 0 with size 5 shows "1" and "/5".
        val i = index!!+1
        tv_question_size.text = "/" + size
        tv_question_no.text = i.toString()
        val answer = bean?.answerList
        // The first answer flagged isRight "1" becomes correctAnswer, which the choice click
        // handler compares against.
        for (answersBean in answer!!) {
            if (answersBean?.isRight=="1") {
                correctAnswer = answersBean?.answerContent
                break
            }
        }

        // An image is shown only when the URL is non-empty, and tapping it opens the full-screen
        // viewer.
        val imgUrl = bean?.img
        if (!TextUtils.isEmpty(imgUrl)) {
            si_img.visibility = View.VISIBLE
            Glide.with(activity).load(bean?.img).into(img_question)
            img_question.setOnClickListener {
                CommonPhontoViewActivity.startAction(
                        context,
                        bean?.img
                )
            }
        }
        val audio = bean?.audio
        if (!TextUtils.isEmpty(audio)) {

            video_question.visibility = View.VISIBLE
            video_question.setOnClickListener {
                play(bean?.audio!!)
            }
        }



        // Moves the initial focus onto ll_no, so no fill-in field holds focus when the view opens.
        ll_no.isFocusableInTouchMode = true
        ll_no.requestFocus()
        if (bean?.kind == 1) {
            val mAdapter = SelectAdapter()
            recycle_selecr.visibility = View.VISIBLE
            val answerList = bean?.answerList
            if (answerList != null && !answerList.isEmpty()) {
                // Picks the layout: mKind 2 gives a two-column grid; otherwise a first answer with
                // an image gives a grid and a text-only first answer gives a single column. An
                // empty answer list leaves no layout manager set.
                if (mKind != null && mKind == 2) {
                    recycle_selecr.layoutManager = GridLayoutManager(activity, 2)
                } else {
                    val answersBean = answerList[0]
                    val imgUrl1 = answersBean?.img
                    if (TextUtils.isEmpty(imgUrl1)) {
                        recycle_selecr.layoutManager = LinearLayoutManager(activity)
                    } else {
                        recycle_selecr.layoutManager = GridLayoutManager(activity, 2)
                    }
                }
            }
            recycle_selecr.adapter = mAdapter
            mAdapter.setNewData(bean?.answerList)
        } else {
            // Fill-in path, with one inflated row per answer; answersEts is built in the same
            // order as answerList, and the grading code relies on that by index.
            sl_fill.visibility = View.VISIBLE
            var i = 0
            answersEts = ArrayList()
            for (answersBean in bean?.answerList!!) {
                val view = LayoutInflater.from(activity).inflate(R.layout.include_word_fill, null)
                val tvNo = view.findViewById<TextView>(R.id.tv_number)
                val etFill = view.findViewById<EditText>(R.id.et_answer)
                // Keep the scrolling parent from stealing touches on the input field
                etFill.setOnTouchListener { v, _ ->
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
                // Row numbers are shown only when there is more than one blank.
                if (bean?.answerList!!.size > 1) {
                    tvNo.text = (i + 1).toString() + ""
                }
                i++
                answersEts?.add(etFill)
                ll_fill.addView(view)
                // i has already been incremented, so it is one-based here; with three blanks, rows
                // 1 and 2 get the other label and row 3 gets "OK".
                val s = if (i == bean?.answerList!!.size) {
                    "OK"
                } else {
                    "下一项"
                }
                // Binds this field to the shared keyboard views together with its own answer entry
                // and the full answersEts list.
                JavaHelp.initZxKeyboard(activity, index, s, zxLineBreakLayout, kb_bottom,bean?.answerList?.get(i-1), arrow, bs, sure, etFill, answersEts,sv)




            }

        }

        // Review mode. myAnswer is stored as pieces joined by "&", each piece being "text|flag".
        // For "cat|true&dog|false", field 0 shows "cat(" + answerContent + ")" and field 1 shows
        // "dog(...)". A missing piece leaves an empty prefix, and every field is locked and drawn
        // in the wrong-answer color.
        if (type == "3") {
            val split = bean?.myAnswer?.split("&")!!.dropLastWhile { it.isEmpty() }.toTypedArray()
            for ((i, answersBean) in bean?.answerList!!.withIndex()) {
                val editText = answersEts?.get(i)
                editText?.setTextColor(getIntColor(R.color.word_wrong))
                editText?.isFocusable = false
                val mykey: String?
                if (split.size > i) {
                    val splitX = split[i].split("|").toTypedArray()
                    if (splitX.isNotEmpty()) {
                        mykey = splitX[0]
                    } else {
                        mykey = ""
                    }
                } else {
                    mykey = ""
                }
                editText?.setText(mykey + "(" + answersBean?.answerContent + ")")
            }

        }

        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this)
    }

    /**
     * Reads back the arguments written by newInstance; Bundle.getInt yields 0 for an absent key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

            bean = getSerializable(ARG_PARAM1) as QuestionSecond?
            index = getInt(ARG_PARAM2)
            type = getString(ARG_PARAM3)
            bigIndex = getInt(ARG_PARAM4)
            this@BigQuestionDoExerciseNew2Fragment.size = getInt(ARG_PARAM5)
            examinationId = getString(ARG_PARAM6)
            mKind = getInt(ARG_PARAM7)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_do_exercise_big_question, container, false)
    }

    /**
     * An empty path only stops playback; otherwise any current playback is stopped before the new
     * one starts, and the listener callbacks do nothing.
     */
    private fun play(audio: String) {
        if (TextUtils.isEmpty(audio)) {

            ELPlayer.getInstance().stop()
            return
        }
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }

        ELPlayer.getInstance().play(audio, object : ELPlayer.EPlayerListener {
            override fun onPlaying(player: MediaPlayer) {

            }

            override fun onStop() {

            }

            override fun onPause() {

            }

            override fun onCompleted() {
            }

            override fun onError() {
            }

        })
    }

    /**
     * Needs the fragment to be attached, because activity is asserted non-null.
     */
    private fun getIntColor(color: Int): Int {
        return ContextCompat.getColor(activity!!, color)
    }

    /**
     * Matches the register call in onViewCreated, so events stop reaching this fragment once its
     * views are gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Stays null for choice questions; for fill-in questions its indices parallel answerList.
     */
    private var answersEts: ArrayList<EditText>? = null
    private lateinit var parentActivity: ExerciseActivity
    /**
     * Text of the answer flagged as right, used to set isCorrect when a choice is clicked.
     */
    private var correctAnswer: String? = null;


    /**
     * 提交按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(fillBean: SubmitFillEvent) {
        // Every fragment of the exercise receives the event, so it is ignored unless both indices
        // match this one.
        val big = fillBean.bigIndex
        val small = fillBean.smallIndex
        if (bigIndex == null || big != bigIndex) {
            return
        }

        if (index == null || small != index) {
            return
        }



        // Already graded, or with no done flag at all, the event is ignored, so grading happens at
        // most once.
        var isFill = bean?.done
        if (isFill == null || isFill) {
            return
        }


        // State 1 moves on to another blank instead of grading: it finds the highest-indexed field
        // that is still focusable, clicks the field after it and posts NextBean(3).
        if (fillBean.state == 1) {
            //一项

            var index = -1
            for (i in 0 until answersEts!!.size) {
                val editText = answersEts!!.get(i)
                if (editText.isFocusable) {
                    index = i
                }
            }

            index += 1

            val editText = answersEts!!.get(index)
            editText.performClick()
            if (index < answersEts!!.size - 1) {
                EventBus.getDefault().post(NextBean(3))

            } else
                EventBus.getDefault().post(NextBean(3))


            return
        } else {

            // Any other state closes the custom keyboard and grades every blank.
            JavaHelp.hideKeyboard(zxLineBreakLayout, kb_bottom, arrow,sv)
        }



        // done is set before grading, so a repeated submit event returns early at the check above.
        bean?.done = true
        var correctuAnswer = true
        var myAnswer = StringBuilder()
        for ((i, answersBean) in bean?.answerList!!.withIndex()) {
            val editText = answersEts?.get(i)
            editText?.isFocusable = false
            var trim = editText?.text.toString().trim()
            // Any of the "^"-separated alternatives counts as a correct answer
            val contains = answersBean?.answerContent?.split("\\^".toRegex())!!
                    .dropLastWhile { it.isEmpty() }.toTypedArray().contains(trim)
            // With answerContent "colour^color", an input of "color" matches; the comparison is
            // exact and case-sensitive after trimming the input.
            if (contains) {
                editText?.setTextColor(getIntColor(R.color.word_right))
                Player.playRaw(activity, R.raw.right_sound)
            } else {
                // A wrong field is rewritten to show the expected answer in parentheses, and the
                // host's getErrorRate is called once per wrong blank.
                editText?.setText(trim + "(正确：" + answersBean?.answerContent + ")")
                correctuAnswer = correctuAnswer and false
                editText?.setTextColor(getIntColor(R.color.word_wrong))
                (activity as ExerciseActivity).getErrorRate()
                Player.playRaw(activity, R.raw.wrong_sound)
            }

            // An empty entry is stored as a single space, so its piece still has text before the
            // "|".
            if (TextUtils.isEmpty(trim)) {
                trim = " "
            }

            // Builds pieces such as "cat|true&dog|false&"; the trailing "&" is removed after the
            // loop.
            myAnswer.append(trim + "|" + contains + "&")


            val ss = if (i == bean?.answerList!!.size - 1) {
                "OK"
            } else {
                "下一项"
            }
            // Re-binds each graded field to the keyboard, using the same "OK" rule for the last
            // blank.
            JavaHelp.initZxKeyboard(activity, index, ss, zxLineBreakLayout, kb_bottom,bean?.answerList?.get(i), arrow, bs, sure, editText, answersEts,sv)
        }
        // Drops the final "&"; this assumes at least one blank was appended.
        val substring = myAnswer.toString().substring(0, myAnswer.toString().length - 1)
        val nextQuestionRequestBean = NextQuestionRequestBean()
        nextQuestionRequestBean.examinationQuestionId = bean?.examinationQuestionId
        nextQuestionRequestBean.myAnswer = (substring)
        // isCorrect is "1" only when every blank matched.
        nextQuestionRequestBean.isCorrect = (if (correctuAnswer) "1" else "0")
        val list = ArrayList<NextQuestionRequestBean>()
        list.add(nextQuestionRequestBean)
        val requestBody = RequestBody(activity)
        // bookId comes from the application when type is "1", and from the host's materialId
        // otherwise.
        val bookId = if (type == "1") APP.getInstance().bookId else parentActivity.materialId
        requestBody.bookId = bookId
        requestBody.commitList = (list)
        requestBody.examinationId = (examinationId)
        // The response is not used; onSuccess does nothing.
        RequestUtil.getDefault().getmApi_1().getNextQuestion(requestBody).compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                override fun onSuccess(t: NextQuestionBean?) {
                }
            })
        // Reports the result to the rest of the exercise: 1 when every blank is correct, 0
        // otherwise.
        EventBus.getDefault().post(SwitchQustionBean(bigIndex!!, index!!, if (correctuAnswer) 1 else 0, true))
        //自动下一题
        EventBus.getDefault().post(NextBean(3))

    }

    /**
     * Lists the choices. Answers with an image use the image layout (type 0), and text-only
     * answers use the text layout (type 1).
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null) {
        /**
         * Stays false until a choice is clicked, so a question opened already graded draws without
         * animation.
         */
        var showAnimation = false

        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<Answer>() {
                override fun getItemType(answersBean: Answer): Int {
                    val imgUrl = answersBean.img
                    return if (TextUtils.isEmpty(imgUrl)) 1 else 0
                }
            })
            multiTypeDelegate
                    .registerItemType(0, R.layout.item_word_select_img)
                    .registerItemType(1, R.layout.item_word_select_tv_big)
        }

        /**
         * Binds a letter and content to each card, then draws it either graded or clickable,
         * depending on done and type.
         */
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Answer) {
            val cardView : CardView = helper.getView(R.id.item_select_bg)

            val viewType = helper.itemViewType
            when (viewType) {
                0 -> {
                    val imageView : ImageView = helper.getView(R.id.img_word)
                    Glide.with(activity).load(item.img).into(imageView)
                    helper.setText(R.id.tv_item_no, getNo(helper.layoutPosition) + ".")
                }
                1 -> {
                    val tv : TextView = helper.getView(R.id.tv_word)
                    tv.text = getNo(helper.layoutPosition) + ". " + item.answerContent
                }
            }



            // Graded drawing: the right answer turns green; a picked wrong answer turns red; in
            // review mode an answer whose text equals bean.myAnswer also turns red. For example,
            // if bean.myAnswer is "B-text", the card with that text is red unless it is the right
            // one.
            var color = R.color.c_f8f8f8
            if ((bean != null && bean!!.done) || type == "3") {


                if (item.isRight=="1") {
                    color = R.color.word_right
                } else {
                    if (item.myAnswer=="1" && item.isRight!="1") {

                        color = R.color.word_wrong
                    } else {
                        if (item.answerContent!! == bean?.myAnswer) {
                            color = R.color.word_wrong
                        }
                    }

                }

                // Image cards get a right or wrong icon, while text cards get white text only on a
                // wrongly picked answer.
                if (helper.itemViewType == 0) {
                    if (item.isRight=="1") {
                        helper.setVisible(R.id.img_isRight, true)
                        helper.setImageResource(R.id.img_isRight, R.drawable.right_exercise)

                    } else if (item.myAnswer=="1" && !(item.isRight=="1")) {
                        helper.setVisible(R.id.img_isRight, true)
                        helper.setImageResource(R.id.img_isRight, R.drawable.wrong_exercise)
                    } else {
                        helper.setVisible(R.id.img_isRight, false)
                    }
                } else {
                    if (item.myAnswer=="1" && item.isRight!="1") {

                        helper.setTextColor(R.id.tv_word, getIntColor(R.color.white))
                    } else {
                        helper.setTextColor(R.id.tv_word, getIntColor(R.color.base_text_333))
                    }
                }
                cardView.setCardBackgroundColor(getIntColor(color))
                // Replaces the click handler with one that does nothing, so a graded question
                // accepts no further picks.
                cardView.setOnClickListener { }
                if (showAnimation) {

                    val with = YoYo.with(if (item.isRight=="1") parentActivity.animationRight else parentActivity.animationWrong)
                    with.duration(700).playOn(cardView)
                }
            } else {
                cardView.setCardBackgroundColor(getIntColor(R.color.c_f8f8f8))
                // A pick marks the item and the question as done and redraws the whole list, so
                // every card switches to its graded colors with animation.
                cardView.setOnClickListener {

                    item.myAnswer = "1"
                    bean?.done = true
                    showAnimation = true
                    this@SelectAdapter.notifyDataSetChanged()
                    if (item.isRight=="1") {
                        Player.playRaw(activity, R.raw.right_sound)
                    } else {

                        (activity as ExerciseActivity).getErrorRate()
                        Player.playRaw(activity, R.raw.wrong_sound)
                    }
                    // Reports the pick to the rest of the exercise; bigIndex and index must be
                    // non-null here.
                    EventBus.getDefault().post(SwitchQustionBean(bigIndex!!, index!!, if (item.isRight=="1") 1 else 0, true))
                    val nextQuestionRequestBean = NextQuestionRequestBean()
                    nextQuestionRequestBean.examinationQuestionId = bean?.examinationQuestionId
                    nextQuestionRequestBean.myAnswer = item.answerContent
                    // isCorrect compares the picked text with correctAnswer, not the item's
                    // isRight flag.
                    nextQuestionRequestBean.isCorrect = if (item.answerContent == correctAnswer) "1" else "0"
                    val list = ArrayList<NextQuestionRequestBean>()
                    list.add(nextQuestionRequestBean)
                    val requestBody = RequestBody(activity)
                    requestBody.commitList = (list)
                    val bookId = if (type == "1") APP.getInstance().bookId else parentActivity.materialId
                    requestBody.bookId = bookId
                    requestBody.examinationId = (examinationId)
                    RequestUtil.getDefault().getmApi_1().getNextQuestion(requestBody).compose(RequestUtil.handleResult())
                        .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                            override fun onSuccess(t: NextQuestionBean?) {
                                println()
                            }
                        })
                }
            }
        }
    }

    /**
     * Maps adapter positions 0 to 6 to the letters A to G; any later position gets an empty label.
     */
    private fun getNo(position: Int): String {
        return when (position) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            6 -> "G"
            else -> ""
        }
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        private val ARG_PARAM3 = "param3"
        private val ARG_PARAM4 = "param4"
        private val ARG_PARAM5 = "param5"
        private val ARG_PARAM6 = "param6"
        private val ARG_PARAM7 = "param7"

        /**
         * Packs the arguments for onCreate. bigIndex must be non-null, and a null kind is stored
         * as 0.
         */
        fun newInstance(kind: Int?, param1: QuestionSecond?, index: Int, type: String?, bigIndex: Int?, size: Int, examinationId: String?): BigQuestionDoExerciseNew2Fragment {
            val fragment = BigQuestionDoExerciseNew2Fragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            args.putInt(ARG_PARAM2, index)
            args.putString(ARG_PARAM3, type)
            args.putInt(ARG_PARAM4, bigIndex!!)
            args.putInt(ARG_PARAM5, size)
            args.putString(ARG_PARAM6, examinationId)
            args.putInt(ARG_PARAM7, kind ?: 0)
            fragment.arguments = args
            return fragment
        }
    }


}
