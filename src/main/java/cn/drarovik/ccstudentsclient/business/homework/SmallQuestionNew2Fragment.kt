/*
 * Shows one exercise question and grades the student's answer. onCreate reads the question, its
 * position, the mode and the examination id from the arguments set by newInstance. onViewCreated
 * then builds the screen: the HTML text, an optional image and audio clip, the analysis bottom
 * sheet, and either a choice list through SelectAdapter (kind 1) or one EditText per blank wired
 * to the keyboard set up by JavaHelp. A choice is graded when its card is tapped. Fill-in answers
 * are graded when a FillBean event matching this question's index arrives. Both paths set
 * bean.done, play a sound, post SwitchQustionBean over EventBus and send a NextQuestionRequestBean
 * to getNextQuestion. With type "3" the fragment only shows an earlier answer.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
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
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.eventbean.FillBean
import cn.drarovik.ccstudentsclient.business.eventbean.NextBean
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
import com.jakewharton.rxbinding2.view.RxView

import kotlinx.android.synthetic.main.fragment_small_question.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课题练习
 */
class SmallQuestionNew2Fragment : Fragment() {

    /**
     * Question supplied through the arguments. When it is null, most setup blocks are skipped. Its
     * done flag is shared by the fill-in handler and SelectAdapter, and once set it blocks a
     * second submission.
     */
    internal var bean: QuestionTop? = null
    /**
     * Content of the first answer whose isRight is "1", or null when no answer is flagged.
     */
    private var correctAnswer: String? = null
    /**
     * This question's position. A FillBean is handled only when its index equals this value, and
     * the value is sent in SwitchQustionBean.
     */
    internal var index: Int? = 0
    /**
     * "3" selects read-only review mode. "1" takes bookId from APP instead of the parent's
     * materialId.
     */
    internal var type: String? = ""
    internal var examinationId: String? = ""
    /**
     * Set by a cast in onViewCreated. The submit code reads materialId and the answer animations
     * from it, so the host must be an ExerciseActivity.
     */
    internal lateinit var parentActivity: ExerciseActivity

    /**
     * One EditText per blank, in answerList order. It is built only for questions that are not
     * kind 1 and stays null otherwise.
     */
    private var answersEts: ArrayList<EditText>? = null

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception thrown below is logged here and stops the remaining setup, so later views
        // stay in their layout defaults.
        try {
            // If the host is not an ExerciseActivity, the cast throws, and the catch below ends
            // the whole setup.
            parentActivity = activity as ExerciseActivity
            // The guard keeps a recreated view from registering twice. Unregistering happens only
            // in onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            //标题
            bean?.let {
                it.querstionContent?.let {
                    tv_question_content.setHtml(
                        it
                    )
                }
            }

            //如果有正确答案单列出来
            for (item in bean?.answerList.orEmpty()) {
                // Only the first answer flagged "1" is kept, because the loop breaks on it.
                if (item?.isRight == "1") {
                    correctAnswer = item.answerContent
                    break
                }
            }


            //获取题目中的图片并显示
            bean?.img?.let {
                if (it.isNotEmpty()) {
                    si_img.visibility = View.VISIBLE
                    Glide.with(activity).load(bean?.img).into(img_question)
                    img_question.setOnClickListener {
                        CommonPhontoViewActivity.startAction(context, bean?.img)//显示大图
                    }
                }
            }

            //获取题目中的音频
            bean?.audio?.let {
                if (it.isNotEmpty()) {
                    video_question.visibility = View.VISIBLE
                    video_question.setImageResource(R.drawable.animlist_question_audio_big)
                    // throttleFirst drops any tap within two seconds of an accepted one, so a
                    // double tap does not restart playback.
                    RxView.clicks(video_question).throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
                        .subscribe {
                            // The cast works because the line above set an animation-list drawable
                            // on this view.
                            var drawable = video_question.drawable as AnimationDrawable
                            drawable.start()
                            ELPlayer.getInstance().play(bean?.audio!!, object : ELPlayer.EPlayerListener {
                                override fun onCompleted() {
                                    // Each ELPlayer callback except onPlaying stops the animation
                                    // and resets the image, returning the icon to its idle frame.
                                    if (drawable.isRunning) {
                                        drawable.stop()
                                        video_question.setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }

                                override fun onError() {
                                    if (drawable.isRunning) {
                                        drawable.stop()
                                        video_question.setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }

                                override fun onPause() {
                                    if (drawable.isRunning) {
                                        drawable.stop()
                                        video_question.setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }

                                override fun onStop() {
                                    if (drawable.isRunning) {
                                        drawable.stop()
                                        video_question.setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }

                                override fun onPlaying(player: MediaPlayer?) {
                                }
                            })
                        }


                }
            }

            //解析准备
            initAnalysis()

            // Kind 1 is a choice question. Every other kind, and a null bean, goes to the fill-in
            // branch.
            if (bean?.kind == 1) {
                recycle_selecr.visibility = View.VISIBLE
                var selectAdapter = SelectAdapter()
                // Only the first answer decides the layout. No image gives a single-column list.
                // An image gives a two-column grid, so four picture answers show as 2×2.
                if (bean?.answerList?.firstOrNull()?.img.isNullOrEmpty()) {
                    recycle_selecr.layoutManager = LinearLayoutManager(activity)
                } else {
                    recycle_selecr.layoutManager = GridLayoutManager(activity, 2)
                }
                recycle_selecr.adapter = selectAdapter
                selectAdapter.setNewData(bean?.answerList)
            } else {
                sl_fill.visibility = View.VISIBLE

                //一空多填

                answersEts = ArrayList()
                var i = 0
                for (i_item in bean?.answerList.orEmpty()) {
                    val itemView = LayoutInflater.from(activity).inflate(R.layout.include_word_fill, null)
                    val tv_no = itemView.findViewById<TextView>(R.id.tv_number)
                    val et_answer = itemView.findViewById<EditText>(R.id.et_answer)
                    // Numbers are shown only when there are several blanks. A single blank keeps
                    // the layout's default text.
                    if (bean?.answerList!!.size > 1) {
                        tv_no.text = "" + (i + 1)
                    }
                    answersEts!!.add(et_answer)
                    ll_fill.addView(itemView)
                    // The label for the keyboard's next key. With three blanks, positions 0 and 1
                    // get the "next item" label and position 2 gets "OK".
                    val next = if (i + 1 == bean?.answerList!!.size) "OK" else "下一项"

                    // The keyboard helper receives the shared answersEts list while it is still
                    // being filled, plus the answer at position i.
                    JavaHelp.initZxKeyboard(
                        activity, index, next, zxLineBreakLayout, kb_bottom, bean?.answerList?.get(i), arrow, bs, sure
                        , et_answer, answersEts, sv
                    )
                    i++
                }
            }

            //type为3时展示已提交的答案
            if (this.type == "3") {

                //是否有解析
                if (TextUtils.isEmpty(bean?.kpName) && TextUtils.isEmpty(bean?.questionParse)) {

                } else {
                    tv_analysis.visibility = View.VISIBLE
                }


                // The stored answer has the format written by getScoreEvent: "&" separates blanks
                // and each entry is "text|result". For example, "cat|true&dg|false" splits into
                // two entries, and the trailing empty pieces are dropped.
                var myAnswer = (bean?.myAnswer ?: "").split("&").dropLastWhile { it.isEmpty() }.toTypedArray()
                var i = 0
                for (answersBean in bean?.answerList.orEmpty()) {
                    val et_answer = answersEts?.get(i)
                    // Every blank gets the wrong-answer colour and is locked, whatever its result
                    // was.
                    et_answer?.setTextColor(getIntColor(R.color.word_wrong))
                    et_answer?.isFocusable = false
                    var myAnswer2 = ""
                    // A blank with no stored entry keeps an empty text. With stored text "dg" and
                    // answer "dog", the box reads "dg(dog)".
                    if (myAnswer.size > i) {
                        val split = myAnswer[i].split("|")
                        if (split.isNotEmpty())
                            myAnswer2 = split[0]
                    }
                    et_answer?.setText("$myAnswer2(${answersBean?.answerContent})")
                    i++
                }
            }
        } catch (e: Exception) {
            // Setup stops at the first exception. Views not yet reached keep their layout
            // defaults.
            Log.e("SmallQuestionNew2", "view setup failed", e)
        }
    }


    /**
     *  @description: 填空题的焦点切换与答案提交
     *  @param: fillBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(fillBean: FillBean) {
        // Review mode never reacts to keyboard events.
        if (this@SmallQuestionNew2Fragment.type == "3") {
            return
        }
        // Every live fragment receives every FillBean, so only the one whose index matches acts on
        // it.
        if (fillBean.index != index) {
            return
        }
        if (bean == null || bean?.done!!) {
            return
        }

        // State 1 moves to the next blank. Any other state grades and submits the whole question.
        if (fillBean.state == 1) {
            var location = -1
            // location ends at the highest index whose EditText is still focusable, or -1 when
            // none is.
            for (index in 0 until answersEts!!.size) {
                if (answersEts!![index].isFocusable) {
                    location = index
                }
            }
            //下一个输入框的位置
            val focuseInt = location + 1
            // Clicking the next box passes control to the click handling that box has.
            answersEts!![focuseInt].performClick()
            if (focuseInt < answersEts!!.size - 1) {
                EventBus.getDefault().post(NextBean(3))
            } else {
                EventBus.getDefault().post(NextBean(3))

            }

        } else {
            // The custom keyboard is hidden before grading.
            JavaHelp.hideKeyboard(zxLineBreakLayout, kb_bottom, arrow, sv)
            // done is set before grading, so a repeated submit event stops at the guard above.
            bean?.done = true
            //答案
            val stringBuilder = StringBuilder()
            var i_i = 0
            var isRight = true
            for (answersBean in bean?.answerList!!) {
                val et_answer = answersEts?.get(i_i)
                // Each graded box is locked.
                et_answer?.isFocusable = false

                val myAnswer = et_answer?.text.toString().trim()
                // The answer content is split on "^" into accepted alternatives. For
                // "colour^color", a trimmed input of "color" matches. The match is exact and
                // case-sensitive.
                val correctAnswerList = answersBean?.answerContent!!.split("\\^".toRegex()).dropLastWhile { it.isEmpty() }
                val correctAnswer = myAnswer
                val result = correctAnswerList.contains(correctAnswer)
                if (result) {
                    et_answer?.setTextColor(getIntColor(R.color.word_right))
                    Player.playRaw(activity, R.raw.right_sound)
                } else {
                    isRight = false
                    // A wrong box shows the student's text followed by the raw answer content,
                    // alternatives included.
                    et_answer?.setText("$correctAnswer(正确：${answersBean?.answerContent})")
                    et_answer?.setTextColor(getIntColor(R.color.word_wrong))
                    Player.playRaw(activity, R.raw.wrong_sound)
                    (activity as ExerciseActivity).getErrorRate()
                }

                // Each blank appends "text|result&". An empty input is written as a single space
                // so the entry keeps a text part. A right "cat" and an empty wrong blank give
                // "cat|true& |false&".
                stringBuilder.append((if (correctAnswer.isEmpty()) " " else myAnswer) + "|" + result + "&")
                i_i++
            }

            val bean_new = NextQuestionRequestBean()
            bean_new.examinationQuestionId = bean?.examinationQuestionId
            // The trailing "&" is removed, which gives "cat|true& |false".
            bean_new.myAnswer = stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)
            // The question counts as correct only when every blank matched.
            bean_new.isCorrect = if (isRight) "1" else "0"
            val commititems = ArrayList<NextQuestionRequestBean>()
            commititems.add(bean_new)
            val push = RequestBody(activity)
            // Type "1" takes the book from APP. Other types use the parent's material.
            push.bookId = if (type == "1") APP.getInstance().bookId else parentActivity.materialId
            push.commitList = commititems
            push.examinationId = examinationId

            // The response body is ignored, and onSuccess does nothing.
            RequestUtil.getDefault().getmApi_1().getNextQuestion(push).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                override fun onSuccess(t: NextQuestionBean?) {
                }
            })
            // Posts this question's index with 1 when all blanks are right, 0 otherwise.
            EventBus.getDefault().post(SwitchQustionBean(index!!, 0, if (isRight) 1 else 0, false))
            EventBus.getDefault().post(NextBean(3))
        }

    }

    /**
     *  @description: 解析的准备
     */
    private fun initAnalysis() {
        // BottomSheetBehavior.from requires cl_analysis to carry a bottom sheet behavior inside a
        // CoordinatorLayout, and throws otherwise.
        val behavior = BottomSheetBehavior.from(cl_analysis)
        // Tapping the analysis label expands the sheet, and tapping the question label collapses
        // it.
        tv_analysis.setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

        }
        tv_question.setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED

        }

        // This empty listener makes the sheet clickable, so taps on it do not fall through to the
        // views beneath.
        cl_analysis.setOnClickListener {
        }
        // Without kpName, both the value and its tv_ddd label are hidden. tv_sss is handled the
        // same way for questionParse below.
        if (!TextUtils.isEmpty(bean?.kpName)) {
            val content = SpannableString(bean?.kpName)
            tv_analysis_relate.text = content
        } else {
            tv_analysis_relate.visibility = View.GONE
            tv_ddd.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(bean?.questionParse)) {
            val content = SpannableString(bean?.questionParse)
            tv_analysis_content.setHtml(content.toString())
        } else {
            tv_analysis_content.visibility = View.GONE
            tv_sss.visibility = View.GONE
        }

        // The video button appears only when the question has a videoId.
        if (!TextUtils.isEmpty(bean?.videoId)) {
            img_video.visibility = View.VISIBLE
            img_video.setOnClickListener {
                MediaPlayActivity.actionStart(activity, bean?.videoId, "", "", "")
            }
        }
    }

    /**
     * Used when binding and grading. activity!! throws if the fragment is detached.
     */
    private fun getIntColor(color: Int): Int {
        return ContextCompat.getColor(activity!!, color)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here, because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_small_question, container, false)
    }

    /**
     * Binds the choice cards and grades a choice on its first tap. It reads the fragment's bean,
     * type and index directly. showAnimation becomes true only after a tap in this session, so
     * opening review mode shows no animation.
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null) {
        var showAnimation = false

        init {
            multiTypeDelegate = object : MultiTypeDelegate<Answer>() {
                override fun getItemType(answersBean: Answer): Int {
                    // View type 0 uses the image layout and type 1 the text layout, following
                    // whether the answer has an image.
                    return if (answersBean.img.isNullOrEmpty()) 1 else 0
                }

            }
            multiTypeDelegate.registerItemType(0, R.layout.item_word_select_img).registerItemType(1, R.layout.item_word_select_tv_small)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Answer) {
            val cardView = helper.getView<CardView>(R.id.item_select_bg)

            when (helper.itemViewType) {
                0 -> {
                    val imageView = helper.getView<ImageView>(R.id.img_word)
                    Glide.with(activity).load(item.img).into(imageView)
                    // The letter comes from the row position.
                    helper.setText(R.id.tv_item_no, this@SmallQuestionNew2Fragment.getNo(helper.layoutPosition) + ".")
                }
                1 -> {
                    val textView = helper.getView<TextView>(R.id.tv_item_answer)
                    textView.text = this@SmallQuestionNew2Fragment.getNo(helper.layoutPosition) + ". " + item.answerContent
                }
            }

            var backColor = R.color.white


            //已作答时展示对错
            if (bean?.done == true || this@SmallQuestionNew2Fragment.type == "3") {
                if (item.isRight == "1")
                    backColor = R.color.word_right
                else if (item.myAnswer == "1" && item.isRight != "1")
                    backColor = R.color.word_wrong
                else if (item.answerContent!! == bean?.myAnswer)
                    backColor = R.color.word_wrong

                // The right/wrong badge exists only in the image layout.
                if (helper.itemViewType == 0) {
                    if (item.isRight == "1") {
                        helper.setVisible(R.id.img_isRight, true)
                        helper.setImageResource(R.id.img_isRight, R.drawable.right_exercise)
                    } else if (item.myAnswer == "1" && item.isRight != "1") {
                        helper.setVisible(R.id.img_isRight, true)
                        helper.setImageResource(R.id.img_isRight, R.drawable.wrong_exercise)
                    } else
                        helper.setVisible(R.id.img_isRight, false)
                }

                cardView.setCardBackgroundColor(this@SmallQuestionNew2Fragment.getIntColor(backColor))
                // An empty listener replaces the answering one on rebound holders, so answered
                // cards no longer grade.
                cardView.setOnClickListener { }
                // After an in-session tap, every bound card plays the right or wrong animation
                // according to its own isRight.
                if (showAnimation)
                    YoYo.with(if (item.isRight == "1") parentActivity.animationRight else parentActivity.animationWrong)
                        .duration(700).playOn(cardView)
            } else {
                cardView.setCardBackgroundColor(this@SmallQuestionNew2Fragment.getIntColor(R.color.white))
                cardView.setOnClickListener {
                    // Marks this choice and the question as answered. notifyDataSetChanged then
                    // rebinds every card through the answered branch.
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
                    EventBus.getDefault().post(SwitchQustionBean(index!!, 0, if (item.isRight == "1") 1 else 0, false))
                    val bean_new = NextQuestionRequestBean()
                    bean_new.examinationQuestionId = bean?.examinationQuestionId
                    // Text answers submit their content. Image answers submit their letter, so the
                    // third picture gives "C".
                    bean_new.myAnswer = if (item.img.isNullOrEmpty()) item.answerContent else this@SmallQuestionNew2Fragment.getNo(helper.layoutPosition)
                    // isCorrect is passed on exactly as stored on the chosen answer.
                    bean_new.isCorrect = item.isRight
                    val commititems = ArrayList<NextQuestionRequestBean>()
                    commititems.add(bean_new)
                    val push = RequestBody(activity)
                    push.bookId = if (type == "1") APP.getInstance().bookId else parentActivity.materialId
                    push.commitList = commititems
                    push.examinationId = examinationId
                    RequestUtil.getDefault().getmApi_1().getNextQuestion(push).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                        override fun onSuccess(t: NextQuestionBean?) {
                        }
                    })

                }
            }

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in onViewCreated.
        EventBus.getDefault().unregister(this)
        // ELPlayer is a single shared instance, so it is stopped only when something is playing.
        if (ELPlayer.getInstance().isPlaying)
            ELPlayer.getInstance().stop()


    }

    /**
     * Maps positions 0–5 to the letters A–F. Any other position returns an empty string.
     */
    internal fun getNo(position: Int): String {
        var content = ""
        when (position) {
            0 -> content = "A"
            1 -> content = "B"
            2 -> content = "C"
            3 -> content = "D"
            4 -> content = "E"
            5 -> content = "F"
        }
        return content
    }

    companion object {

        /**
         * Keys for the argument Bundle, written by newInstance and read back in onCreate.
         */
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private var ARG_PARAM3 = "param3"
        private var ARG_PARAM4 = "param4"

        /**
         * Puts the question, index, type and examination id into the arguments so onCreate can
         * restore them, including after the fragment is recreated. putSerializable requires
         * QuestionTop to be Serializable.
         */
        fun newInstance(param1: QuestionTop, param2: Int, type: String?, examinationId: String?): SmallQuestionNew2Fragment {

            val fragment = SmallQuestionNew2Fragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            args.putInt(ARG_PARAM2, param2)
            args.putString(ARG_PARAM3, type)
            args.putString(ARG_PARAM4, examinationId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            bean = arguments?.getSerializable(ARG_PARAM1) as QuestionTop?
            index = arguments?.getInt(ARG_PARAM2)
            type = arguments?.getString(ARG_PARAM3)
            examinationId = arguments?.getString(ARG_PARAM4)
        }
    }
}
