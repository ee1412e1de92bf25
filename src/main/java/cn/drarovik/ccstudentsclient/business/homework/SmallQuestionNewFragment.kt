/*
 * Shows one exercise question hosted by ExerciseActivity and grades the student's answer, either
 * by a tap on a choice option or by typing into fill-in fields driven by a custom keyboard.
 * newInstance stores the arguments and onCreate reads them back, so bean, index, type and
 * examinationId are set before onViewCreated builds the view. Typed answers are graded in
 * getScoreEvent, which receives FillBean events over EventBus, and choices are graded in
 * SelectAdapter click handlers. Both paths set bean.done, post SwitchQustionBean and submit the
 * answer through getNextQuestion. When type is "3", the question is shown read-only with the
 * stored answer and its analysis.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Answer
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionRequestBean
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.eventbean.FillBean
import cn.drarovik.ccstudentsclient.business.eventbean.NextBean
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.business.zx.JavaHelp
import cn.drarovik.ccstudentsclient.business.zx.ZxLineBreakLayout
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity
import cn.drarovik.ccstudentsclient.common.widget.Player
import cn.drarovik.ccstudentsclient.common.widget.SquareItem
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionBean
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.daimajia.androidanimations.library.YoYo
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.sufficientlysecure.htmltextview.HtmlTextView
import cn.drarovik.ccstudentsclient.common.utils.requireView

class SmallQuestionNewFragment : Fragment() {
    /**
     * Set in onViewCreated by casting the host activity. It is read for materialId and the
     * right/wrong animations, so it must not be used before the view is created.
     */
    private lateinit var parentActivity: ExerciseActivity
    /**
     * The question being shown. Its done flag is changed here and acts as the shared lock between
     * typing and choosing: once it is true, options render as results and getScoreEvent ignores
     * further events.
     */
    private var bean: QuestionTop? = null
    /**
     * Position of this question. It is compared with FillBean.index so each fragment reacts only
     * to its own keyboard events, and it is sent back in SwitchQustionBean. getInt yields 0 when
     * the key is missing.
     */
    private var index: Int? = 0
    /**
     * Mode string: "3" puts the view in read-only review mode, and "1" makes submissions use the
     * app-wide bookId instead of the activity's materialId.
     */
    private var type: String? = ""
    private var examinationId: String? = ""
    private var correctAnswer: String? = null
    /**
     * Filled only for fill-in questions, with one EditText per answerList entry in the same order,
     * so position i of this list pairs with answerList[i]. It stays null for choice questions.
     */
    private var answersEts: ArrayList<EditText>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_small_question, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            parentActivity = activity as ExerciseActivity
            // The guard avoids a second registration when the view is created again for the same
            // fragment instance. onDestroy removes the registration.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            //题目内容
            bean?.querstionContent?.let {
                requireView().findViewById<HtmlTextView>(R.id.tv_question_content).setHtml(it)
            }
            //正确答案
            for (answer in bean?.answerList!!) {
                if (answer?.isRight == "1") {
                    correctAnswer = answer.answerContent
                    break
                }
            }
            //图片
            if (bean?.img.isNullOrEmpty().not()) {
                requireView().findViewById<SquareItem>(R.id.si_img).visibility = View.VISIBLE
                Glide.with(activity).load(bean?.img).into(requireView().findViewById<ImageView>(R.id.img_question))
                requireView().findViewById<ImageView>(R.id.img_question).setOnClickListener {
                    CommonPhontoViewActivity.startAction(
                        context,
                        bean?.img
                    )
                }
            }
            //音频
            if (bean?.audio.isNullOrEmpty().not()) {
                requireView().findViewById<ImageView>(R.id.video_question).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_question_audio_big)
                // Clicks are throttled, so only the first tap in each two-second window starts
                // playback and later taps inside that window are dropped.
                RxView.clicks(requireView().findViewById(R.id.video_question))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe {
                        // The drawable is read from the view at click time rather than captured
                        // once. Every callback below calls setImageResource, which replaces the
                        // drawable that the next click must start.
                        val drawable =
                            requireView().findViewById<ImageView>(R.id.video_question).drawable as AnimationDrawable
                        drawable.start()
                        // The error, stop, pause and completion callbacks all do the same thing:
                        // stop the animation and reload the static resource. onPlaying does
                        // nothing. The isRunning check keeps a repeated callback from reloading
                        // again.
                        ELPlayer.getInstance().play(bean?.audio!!, object : ELPlayer.EPlayerListener {
                            override fun onPlaying(currTime: MediaPlayer?) {

                            }

                            override fun onError() {
                                if (drawable.isRunning) {
                                    drawable.stop()
                                    requireView().findViewById<ImageView>(R.id.video_question)
                                        .setImageResource(R.drawable.animlist_question_audio_big)
                                }
                            }

                            override fun onStop() {
                                if (drawable.isRunning) {
                                    drawable.stop()
                                    requireView().findViewById<ImageView>(R.id.video_question)
                                        .setImageResource(R.drawable.animlist_question_audio_big)
                                }
                            }

                            override fun onPause() {
                                if (drawable.isRunning) {
                                    drawable.stop()
                                    requireView().findViewById<ImageView>(R.id.video_question)
                                        .setImageResource(R.drawable.animlist_question_audio_big)
                                }
                            }

                            override fun onCompleted() {
                                if (drawable.isRunning) {
                                    drawable.stop()
                                    requireView().findViewById<ImageView>(R.id.video_question)
                                        .setImageResource(R.drawable.animlist_question_audio_big)
                                }
                            }
                        })
                    }
            }
            // The analysis sheet is wired for every kind of question, before the answer area is
            // built.
            initAnalysis()
            //选择
            if (bean?.kind == 1) {
                requireView().findViewById<RecyclerView>(R.id.recycle_selecr).visibility = View.VISIBLE
                val adapter = SelectAdapter()
                // Only the first option decides the layout: a two-column grid when it has an
                // image, a single-column list otherwise. Options are therefore expected to be all
                // image or all text.
                if (bean?.answerList!![0]?.img.isNullOrEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager =
                        LinearLayoutManager(activity)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager =
                        GridLayoutManager(activity, 2)
                }
                requireView().findViewById<RecyclerView>(R.id.recycle_selecr).adapter = adapter
                adapter.setNewData(bean?.answerList)
            } else {
                // Fill-in mode: one row per answerList entry is inflated into ll_fill, and its
                // EditText is collected into answersEts in the same order.
                requireView().findViewById<ScrollView>(R.id.sl_fill).visibility = View.VISIBLE
                answersEts = arrayListOf()
                // The loop variable is an IndexedValue named index, which shadows the field. That
                // is why the keyboard call below passes this.index to get the question position.
                for (index in bean?.answerList!!.withIndex()) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.include_word_fill, null)
                    val tv_no = view.findViewById<TextView>(R.id.tv_number)
                    val et_answer = view.findViewById<EditText>(R.id.et_answer)

                    // The numbers 1, 2, … appear only when there are several blanks. A single
                    // blank leaves tv_number unset.
                    if (bean?.answerList!!.size > 1) {
                        tv_no.text = "" + (index.index + 1)
                    }
                    answersEts!!.add(et_answer)
                    requireView().findViewById<LinearLayout>(R.id.ll_fill).addView(view)

                    var isLast = false
                    // The last blank gets the label "OK" and every earlier blank gets the other
                    // label. The label is passed to initZxKeyboard together with this field.
                    isLast = if (index.index + 1 == bean?.answerList!!.size) {
                        true
                    } else {
                        false
                    }
                    val str = if (isLast) {
                        "OK"
                    } else {
                        "下一项"
                    }
                    // Each field is registered with the shared keyboard views, the answersEts
                    // list, its own Answer entry and the scroll view.
                    JavaHelp.initZxKeyboard(activity, this.index, str, requireView().findViewById<ZxLineBreakLayout>(R.id.zxLineBreakLayout),
                        requireView().findViewById<LinearLayout>(R.id.kb_bottom),
                        bean?.answerList?.get(index.index),
                        requireView().findViewById<ImageView>(R.id.arrow),
                        requireView().findViewById<TextView>(R.id.bs),
                        requireView().findViewById<TextView>(R.id.sure),
                        et_answer,
                        answersEts, requireView().findViewById<ScrollView>(R.id.sv)
                    )
                }
            }
            //解析
            if (type == "3") {
                if (!TextUtils.isEmpty(bean?.kpName) || !TextUtils.isEmpty(bean?.questionParse)) {
                    requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.VISIBLE
                }
                // Example: myAnswer "cat|true& |false" splits into two entries. With answerContent
                // "cat" and "dog", field 0 shows "cat(cat)" and field 1 shows " (dog)". Trailing
                // empty entries are dropped, and a field with no entry shows only
                // "(answerContent)".
                val answers = bean?.myAnswer?.split("&")?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: arrayOf()
                for (index in bean?.answerList!!.withIndex()) {
                    // For a choice question answersEts is null, so nothing happens here. Every
                    // field is drawn in the wrong colour and made unfocusable, whatever its
                    // content.
                    answersEts?.get(index.index)?.run {
                        setTextColor(getIntColor(R.color.word_wrong))
                        isFocusable = false
                        setText(
                            if (answers.size > index.index) {
                                "${answers[index.index].split("|").toTypedArray().let {
                                    if (it.isNotEmpty()) {
                                        it[0]
                                    } else {
                                        ""
                                    }
                                }}(${index.value?.answerContent})"
                            } else {
                                "(${index.value?.answerContent})"
                            }
                        )
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     *输入框回调*/
    @Subscribe(threadMode = ThreadMode.MAIN) //在UI线程执行
    fun getScoreEvent(fillBean: FillBean) {
        // There are two event states: state 1 grades only the focused field and moves on, and any
        // other state grades every field and submits. Events are ignored in review mode, for
        // another question's index, and when bean is null or already done.
        if (type != "3") {
            if (fillBean.index != index) return
            if (bean?.done != false) return
            if (fillBean.state == 1) {
                // The last field that reports focus wins. The list order matches answerList, so
                // focusIndex also selects the expected answer.
                var focusIndex = -1
                for (i in answersEts!!.indices) {
                    if (answersEts?.get(i)?.hasFocus()!!) {
                        focusIndex = i
                    }
                }
                // The trim with it <= ' ' strips spaces and control characters at both ends before
                // the comparison.
                val answer = answersEts?.get(focusIndex)?.text.toString().trim { it <= ' ' }
                // answerContent holds accepted alternatives separated by "^", so for
                // "color^colour" either spelling counts as correct. The comparison is exact and
                // case-sensitive.
                val isCorrect = bean?.answerList?.get(focusIndex)?.answerContent?.split("^")?.dropLastWhile { it.isEmpty() }!!
                    .toTypedArray().contains(answer)
                // The field is locked before focus moves on, so a graded blank cannot be edited
                // again.
                answersEts?.get(focusIndex)?.isFocusable = false
                if (isCorrect) {
                    answersEts?.get(focusIndex)?.setTextColor(getIntColor(R.color.word_right))
                    Player.playRaw(activity, R.raw.right_sound)
                } else {
                    answersEts?.get(focusIndex)?.setTextColor(getIntColor(R.color.word_wrong))
                    Player.playRaw(activity, R.raw.wrong_sound)
                }
                // Focus moves to the next blank. getOrNull makes this a no-op after the last
                // blank.
                answersEts?.getOrNull(focusIndex + 1)?.requestFocus()
                if ((focusIndex + 1) < answersEts!!.size - 1) {
                    EventBus.getDefault().post(NextBean(3))
                } else {
                    EventBus.getDefault().post(NextBean(3))
                }
            } else {
                // Final submit. The keyboard is hidden and done is set before grading, so any
                // later event for this question returns early at the done check.
                val zxLineBreakLayout = requireView().findViewById<ZxLineBreakLayout>(R.id.zxLineBreakLayout)
                val llKbBottom = requireView().findViewById<LinearLayout>(R.id.kb_bottom)
                val ivKbArrow = requireView().findViewById<ImageView>(R.id.arrow)
                val view = requireView().findViewById<ScrollView>(R.id.sv)
                JavaHelp.hideKeyboard(zxLineBreakLayout, llKbBottom, ivKbArrow, view)
                bean?.done = true
                var isCorrect = true
                val builder = StringBuilder()
                // Every field is graded again here, including blanks already graded by state 1
                // events. A wrong field's text is replaced with the typed answer followed by a
                // label and the raw answerContent, including its "^" separators. Each wrong field
                // calls getErrorRate once.
                for (i in bean?.answerList!!.withIndex()) {
                    answersEts?.get(i.index)?.isFocusable = false
                    val answer = answersEts?.get(i.index)?.text.toString().trim { it <= ' ' }
                    if (i.value?.answerContent?.split("^")?.dropLastWhile { it.isEmpty() }!!
                            .toTypedArray().contains(answer)
                    ) {
                        answersEts?.get(i.index)?.setTextColor(getIntColor(R.color.word_right))
                        Player.playRaw(activity, R.raw.right_sound)
                    } else {
                        answersEts?.get(i.index)?.setText("${answer}(正确：${i.value?.answerContent})")
                        answersEts?.get(i.index)?.setTextColor(getIntColor(R.color.word_wrong))
                        Player.playRaw(activity, R.raw.wrong_sound)
                        (activity as ExerciseActivity).getErrorRate()
                        isCorrect = false
                    }
                    // An empty answer is stored as a single space, so its entry still has text
                    // before the "|".
                    val mAnswer = if (TextUtils.isEmpty(answer)) {
                        " "
                    } else {
                        answer
                    }
                    // Each field adds "answer|true&" or "answer|false&". For fields "cat" (right)
                    // and "" (wrong), the builder holds "cat|true& |false&", and the substring
                    // below drops the final "&".
                    builder.append(
                        mAnswer + "|" + i.value?.answerContent?.split("^")?.dropLastWhile { it.isEmpty() }!!
                            .toTypedArray().contains(answer) + "&"
                    )
                }
                val ans = builder.toString()
                val nextQuestionRequestBean = NextQuestionRequestBean()
                nextQuestionRequestBean.examinationQuestionId = bean?.examinationQuestionId
                nextQuestionRequestBean.myAnswer = ans.substring(0, ans.length - 1)
                // isCorrect is "1" only when every field matched one of its alternatives.
                nextQuestionRequestBean.setIsCorrect(if (isCorrect) "1" else "0")
                val nextQuestionRequestBeanList: MutableList<NextQuestionRequestBean> = ArrayList<NextQuestionRequestBean>()
                nextQuestionRequestBeanList.add(nextQuestionRequestBean)

                val body = cn.drarovik.ccstudentsclient.common.net.RequestBody(activity)
                // Type "1" takes the book id from the APP singleton. All other types use the host
                // activity's materialId.
                body.bookId = if (type=="1"){
                    APP.getInstance().bookId
                } else{
                    parentActivity.materialId
                }
                body.commitList = nextQuestionRequestBeanList
                body.examinationId = examinationId
                // The reply is not used. The local result events below are posted right after
                // subscribing, without waiting for the response.
                RequestUtil.getDefault().getmApi_1().getNextQuestion(body)
                    .compose(RequestUtil.handleResult<NextQuestionBean>())
                    .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                        override fun onSuccess(nextQuestionBean: NextQuestionBean?) {

                        }
                    })
                // SwitchQustionBean carries this question's index and 1 when all blanks were
                // correct, 0 otherwise. NextBean(3) follows it.
                EventBus.getDefault().post(SwitchQustionBean(index!!, 0, if (isCorrect) 1 else 0, false))
                EventBus.getDefault().post(NextBean(3))
            }
        }
    }

    /**
     * Builds the bottom sheet that holds the knowledge point, the parse text and an optional video
     * link. It reads bean, so it must run after onCreate.
     */
    private fun initAnalysis() {
        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<ConstraintLayout>(R.id.cl_analysis))
        // tv_analysis expands the sheet and tv_question collapses it. onViewCreated makes
        // tv_analysis visible in review mode when kpName or questionParse exists.
        requireView().findViewById<TextView>(R.id.tv_analysis).setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        requireView().findViewById<TextView>(R.id.tv_question).setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }
        // An empty listener makes the sheet clickable, so taps on its background are consumed
        // instead of reaching views behind it.
        requireView().findViewById<ConstraintLayout>(R.id.cl_analysis).setOnClickListener { }
        // Without a knowledge point, both its text and its heading view are hidden. The parse text
        // below follows the same rule.
        if (!TextUtils.isEmpty(bean?.kpName)) {
            //知识点眶
            val analysis_relate = SpannableString(bean?.kpName)
            requireView().findViewById<TextView>(R.id.tv_analysis_relate).text = analysis_relate
        } else {
            requireView().findViewById<TextView>(R.id.tv_analysis_relate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_ddd).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(bean?.questionParse)) {
            val htmlSpanner =
                SpannableString(bean?.questionParse)
            requireView().findViewById<HtmlTextView>(R.id.tv_analysis_content).setHtml(htmlSpanner.toString())
        } else {
            requireView().findViewById<HtmlTextView>(R.id.tv_analysis_content).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_sss).visibility = View.GONE
        }
        // A video id reveals the play icon. The icon opens MediaPlayActivity with that id and
        // empty strings for the other arguments.
        if (!TextUtils.isEmpty(bean?.videoId)) {
            requireView().findViewById<ImageView>(R.id.img_video).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_video).setOnClickListener{MediaPlayActivity.actionStart(activity, bean?.videoId, "", "", "")}
        }
    }

    /**
     * Resolves a colour resource against the attached activity. It throws NullPointerException
     * when called while the fragment has no activity.
     */
    private fun getIntColor(color: Int): Int {
        return ContextCompat.getColor(activity ?: throw NullPointerException(), color)
    }

    /**
     * Renders the options of a choice question. Before an answer, each card is neutral and
     * clickable. After bean.done is set, or in review mode, every card is drawn as a result.
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null) {
        /**
         * Stays false when an already answered or reviewed question is bound, so its result cards
         * appear without animation. It becomes true only after a click in this adapter, and then
         * every row animates on the rebind.
         */
        var showAnimation = false

        init {//multiType
            // Options with an image use type 0, the image layout with a letter label. Options
            // without one use type 1, the text layout.
            multiTypeDelegate = object : MultiTypeDelegate<Answer>() {
                override fun getItemType(answersBean: Answer): Int {
                    return if (answersBean.img.isNullOrEmpty()) {
                        1
                    } else {
                        0
                    }
                }
            }
            multiTypeDelegate.registerItemType(0, R.layout.item_word_select_img)
                .registerItemType(1, R.layout.item_word_select_tv_small)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Answer) {
            val card = helper.getView<CardView>(R.id.item_select_bg)
            val tv_answer = helper.getView<TextView>(R.id.tv_item_answer)
            // Image rows show the letter from getNo for their position next to the picture. Text
            // rows show answerContent.
            when (helper.itemViewType) {
                0 -> {
                    val img = helper.getView<ImageView>(R.id.img_word)
                    Glide.with(activity).load(item.img).into(img)
                    helper.setText(R.id.tv_item_no, "${getNo(helper.layoutPosition)}.")
                }
                1 -> {
                    tv_answer.text = item.answerContent
                }
            }
            // The result branch is taken when the question is done or in review mode. A click
            // switches the whole list to this branch, because notifyDataSetChanged rebinds every
            // row.
            if (bean?.done == true || (type == "3")) {
                // Background: an option the user picked that is wrong gets word_wrong2. An option
                // whose content (or letter, for image options) equals the question's stored
                // myAnswer gets it too. Everything else gets word_gray2.
                val color = if (item.isRight == "1") {
                    R.color.word_gray2
                } else {
                    if (item.myAnswer == "1" && item.isRight != "1") {
                        R.color.word_wrong2
                    } else {
                        // The fallback compares this option's submitted form with bean.myAnswer:
                        // answerContent for text rows, the letter for image rows. This matches how
                        // the click handler fills myAnswer. Example: the image option at position
                        // 2 with a stored myAnswer of "C" gets word_wrong2.
                        if ((if (item.img.isNullOrEmpty()) item.answerContent else getNo(helper.layoutPosition)) == bean?.myAnswer) R.color.word_wrong2 else R.color.word_gray2
                    }
                }
                // The correct option gets right_exercise. An option picked in this session
                // (item.myAnswer "1") that is wrong gets wrong_exercise, and all others hide the
                // icon. The text colour changes only for text rows.
                if (item.isRight == "1") {
                    helper.setVisible(R.id.img_isRight, true)
                    helper.setImageResource(R.id.img_isRight, R.drawable.right_exercise)
                    if (helper.itemViewType == 1) {
                        helper.setTextColor(R.id.tv_item_answer, resources.getColor(R.color.word_right))
                    }
                } else {
                    if (item.myAnswer == "1" && item.isRight != "1") {
                        helper.setVisible(R.id.img_isRight, true)
                        helper.setImageResource(R.id.img_isRight, R.drawable.wrong_exercise)
                        if (helper.itemViewType == 1) {
                            helper.setTextColor(R.id.tv_item_answer, resources.getColor(R.color.word_wrong))
                        }
                    } else {
                        helper.setVisible(R.id.img_isRight, false)
                        if (helper.itemViewType == 1) {
                            helper.setTextColor(R.id.tv_item_answer, resources.getColor(R.color.base_text_black))
                        }
                    }
                }
                card.setCardBackgroundColor(getIntColor(color))
                // The empty listener stops result cards from accepting another pick.
                card.setOnClickListener { }
                if (showAnimation){
                    // Each card plays the activity's right animation if it is the correct option
                    // and the wrong animation otherwise, for 700 ms.
                    YoYo.with(if (item.isRight == "1") parentActivity.animationRight else parentActivity.animationWrong).duration(700).playOn(card)
                }
            } else {
                card.setCardBackgroundColor(getIntColor(R.color.c_f8f8f8))
                // The click records the pick on the Answer itself, locks the question through
                // bean.done and redraws every row in result form.
                card.setOnClickListener {
                    item.myAnswer = "1"
                    bean?.done = true
                    showAnimation = true
                    notifyDataSetChanged()
                    if (item.isRight == "1") {
                        Player.playRaw(activity, R.raw.right_sound)
                    } else {
                        (activity as ExerciseActivity).getErrorRate()
                        Player.playRaw(activity, R.raw.wrong_sound)
                    }
                    // Posted before the request is built, with 1 for a right pick and 0 for a
                    // wrong one. The request's reply below is not used.
                    EventBus.getDefault().post(SwitchQustionBean(index!!, 0, if (item.isRight == "1") 1 else 0, false))
                    val nextQuestionRequestBean = NextQuestionRequestBean()
                    nextQuestionRequestBean.examinationQuestionId = bean?.examinationQuestionId
                    nextQuestionRequestBean.myAnswer =
                        item.img.isNullOrEmpty().let { if (it) item.answerContent else getNo(helper.layoutPosition) }
                    // isRight is sent unchanged as the correctness flag.
                    nextQuestionRequestBean.setIsCorrect(item.isRight)
                    val nextQuestionRequestBeanList: MutableList<NextQuestionRequestBean> = ArrayList()
                    nextQuestionRequestBeanList.add(nextQuestionRequestBean)

                    val body = RequestBody(activity)
                    body.bookId = if (type=="1"){
                        APP.getInstance().bookId
                    } else{
                        parentActivity.materialId
                    }
                    body.commitList = nextQuestionRequestBeanList
                    body.examinationId = examinationId
                    RequestUtil.getDefault().getmApi_1().getNextQuestion(body)
                        .compose(RequestUtil.handleResult<NextQuestionBean>())
                        .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                            override fun onSuccess(nextQuestionBean: NextQuestionBean?) {
                            }
                        })
                }
            }
        }
    }

    /**
     * Maps an option position to a letter from A to F. From position 6 on, both the label and the
     * submitted answer are empty strings.
     */
    private fun getNo(position: Int): String {
        return when (position) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            else -> ""
        }
    }

    companion object {
        /**
         * Bundle keys for the question, index, type and examination id. newInstance writes them
         * and onCreate reads them.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param param1 Parameter 1.
         */
        fun newInstance(param1: QuestionTop, param2: Int, type: String?, examinationId: String?): SmallQuestionNewFragment {
            // The values go into the arguments Bundle, so they are available again if the
            // framework recreates the fragment.
            val fragment = SmallQuestionNewFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            args.putInt(ARG_PARAM2, param2)
            args.putString(ARG_PARAM3, type)
            args.putString(ARG_PARAM4, examinationId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs before onCreateView and onViewCreated, so the fields used to build the view are read
     * from arguments here. Without arguments they keep their defaults, and bean stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            bean = arguments?.getSerializable(ARG_PARAM1) as QuestionTop?
            index = arguments?.getInt(ARG_PARAM2)
            type = arguments?.getString(ARG_PARAM3)
            examinationId = arguments?.getString(ARG_PARAM4)
        }
    }

    /**
     * Removes the EventBus registration made in onViewCreated. It also stops the shared ELPlayer
     * if it is playing, whichever question started the audio.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
    }
}
