/*
 * Shows one question from a lesson review and grades the student's answer. The question's text can
 * come with an image, a replayable audio clip and a bottom-sheet analysis panel. A question whose
 * kind is not 1 becomes a list of fill-in rows, each wired to a custom keyboard; a kind 1 question
 * becomes a list of choice cards. Fill-in rows are graded when a FillBean event arrives for this
 * fragment's index, and choices are graded on a card tap. Both paths post events to the host and
 * submit a NextQuestionRequestBean through getNextQuestion. With type "3" the fragment instead
 * shows earlier answers read-only, in the graded colours.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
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
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionBean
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
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity
import cn.drarovik.ccstudentsclient.common.widget.Player
import cn.drarovik.ccstudentsclient.common.widget.SquareItem

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.daimajia.androidanimations.library.YoYo
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.sufficientlysecure.htmltextview.HtmlTextView
import cn.drarovik.ccstudentsclient.common.utils.requireView

class SmallQuestionReturnLessonFragment : Fragment() {

    /**
     * The question being shown. Its done flag is set once the question is graded. getScoreEvent
     * and SelectAdapter check that flag so the same question is not graded or submitted twice.
     */
    private var bean: QuestionTop? = null
    /**
     * "3" selects read-only review mode. "1" makes submissions use the app-wide bookId instead of
     * the host activity's materialId.
     */
    private var type: String? = ""
    /**
     * This fragment's position among the questions. It is matched against FillBean.index and sent
     * back in SwitchQustionBean. Bundle.getInt returns 0 when the key is missing.
     */
    private var index: Int? = 0
    private var examinationId: String? = ""
    /**
     * Assigned at the start of onViewCreated. It is read later by the submission code and the
     * choice animations, so neither may run before the view exists.
     */
    private lateinit var parentActivity: ExerciseReturnLessonActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its default: bean stays null and index stays 0.
        arguments?.let {
            // A missing or differently typed entry yields null here. In that case the answer scan
            // in onViewCreated stops setup at its first !!.
            bean = it.getSerializable(ARG_PARAM1) as QuestionTop?
            index = it.getInt(ARG_PARAM2)
            type = it.getString(ARG_PARAM3)
            examinationId = it.getString(ARG_PARAM4)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_small_question, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every exception raised during setup is caught and dropped. A failure at any step leaves
        // the later views in their inflated, default state.
        try {
            parentActivity = activity as ExerciseReturnLessonActivity
            // The guard prevents a second registration if the view is created again while the
            // fragment instance lives on. Unregistering happens only in onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            //题干
            bean?.querstionContent?.let {
                requireView().findViewById<HtmlTextView>(R.id.tv_question_content).setHtml(it)
            }
            //正确答案
            for (answer in bean!!.answerList!!) {
                // Only the first answer marked "1" is kept, even if several are marked right.
                if (answer?.isRight == "1") {
                    correctAnswer = answer.answerContent
                    break
                }
            }
            //图片
            if (!bean?.img.isNullOrEmpty()) {
                requireView().findViewById<SquareItem>(R.id.si_img).visibility = View.VISIBLE
                // The small image opens the full-screen viewer with the same URL.
                Glide.with(activity).load(bean?.img).into(requireView().findViewById<ImageView>(R.id.img_question))
                requireView().findViewById<ImageView>(R.id.img_question).setOnClickListener {
                    CommonPhontoViewActivity.startAction(context, bean?.img)
                }
            }
            if (!bean?.audio.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.video_question).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_question_audio_big)
                // throttleFirst passes the first tap and ignores further taps for the next two
                // seconds, so a quick double tap starts playback once.
                RxView.clicks(requireView().findViewById<ImageView>(R.id.video_question)).throttleFirst(2, TimeUnit.SECONDS).subscribe{
                    // The cast holds because the resource set just above is an animation list.
                    // Each callback below resets the resource, so the next tap gets a fresh
                    // drawable that starts from its first frame.
                    val animationDrawable = requireView().findViewById<ImageView>(R.id.video_question).drawable as AnimationDrawable
                    animationDrawable.start()

                    // Completion, error, stop and pause all end the animation the same way.
                    // onPlaying needs no change because the animation is already running.
                    ELPlayer.getInstance().play(bean?.audio!!, object : ELPlayer.EPlayerListener {

                        override fun onCompleted() {
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                                requireView().findViewById<ImageView>(R.id.video_question)
                                    .setImageResource(R.drawable.animlist_question_audio_big)
                            }
                        }

                        override fun onError() {
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                                requireView().findViewById<ImageView>(R.id.video_question)
                                    .setImageResource(R.drawable.animlist_question_audio_big)
                            }
                        }

                        override fun onPlaying(mediaPlayer: MediaPlayer?) {

                        }

                        override fun onStop() {
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                                requireView().findViewById<ImageView>(R.id.video_question)
                                    .setImageResource(R.drawable.animlist_question_audio_big)
                            }
                        }

                        override fun onPause() {
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                                requireView().findViewById<ImageView>(R.id.video_question)
                                    .setImageResource(R.drawable.animlist_question_audio_big)
                            }
                        }
                    })
                }
            }
            // Runs for every question kind, so the analysis sheet is wired up before the answer
            // area is built.
            initAnalysis()
            // A null kind also takes this fill-in branch, because only exactly 1 selects the
            // choice list.
            if (bean?.kind != 1) {//选填
                requireView().findViewById<ScrollView>(R.id.sl_fill).visibility = View.VISIBLE
                //动态填空
                answersEts = ArrayList<EditText>()//缓存输入框

                // Adds one input row per answer entry. For example, three entries give rows
                // numbered 1, 2 and 3, while a single entry gets no number.
                for ((index, ans) in bean?.answerList!!.withIndex()) {
                    val item: View = LayoutInflater.from(activity).inflate(R.layout.include_word_fill, null)
                    val txIndex: TextView = item.findViewById(R.id.tv_number)
                    val answerEt: EditText = item.findViewById(R.id.et_answer)

                    if (bean?.answerList!!.size>1){
                        txIndex.text = (index + 1).toString()
                    }
                    answersEts?.add(answerEt)
                    requireView().findViewById<LinearLayout>(R.id.ll_fill).addView(item)

                    // The last row's confirm key reads "OK" and earlier rows read "下一项". For
                    // example, with 3 entries only the row at index 2 gets "OK".
                    val title = if (index + 1 == bean?.answerList!!.size) {
                        "OK"
                    } else {
                        "下一项"
                    }
                    // Called once per row with the same shared views, that row's Answer and
                    // EditText, and the whole answersEts list.
                    JavaHelp.initZxKeyboard(
                        activity,
                        this@SmallQuestionReturnLessonFragment.index,
                        title,
                        requireView().findViewById<ZxLineBreakLayout>(R.id.zxLineBreakLayout),
                        requireView().findViewById<LinearLayout>(R.id.kb_bottom),
                        bean?.answerList!![index],
                        requireView().findViewById<ImageView>(R.id.arrow),
                        requireView().findViewById<TextView>(R.id.bs),
                        requireView().findViewById<TextView>(R.id.sure),
                        answerEt,
                        answersEts,
                        requireView().findViewById<ScrollView>(R.id.sv)
                    )

                }
            }
            //选择
            else {
                requireView().findViewById<RecyclerView>(R.id.recycle_selecr).visibility = View.VISIBLE
                val selectAdapter = SelectAdapter()
                // The first option decides the layout for all options: no image gives a vertical
                // list, an image gives a two-column grid. An empty answerList throws here and ends
                // setup.
                if (bean?.answerList!![0]?.img.isNullOrEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager = LinearLayoutManager(activity)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager = GridLayoutManager(activity, 2)
                }
                requireView().findViewById<RecyclerView>(R.id.recycle_selecr).adapter = selectAdapter
                selectAdapter.setNewData(bean?.answerList)

            }

            // In review mode the analysis button appears when a knowledge point name exists.
            // Without one, it appears only when there is parse text.
            if (type == "3") {
                if (bean?.kpName.isNullOrEmpty()) {
                    if (!bean?.questionParse.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.VISIBLE
                }
                //答案回显
                val ansArgs = bean?.myAnswer.orEmpty().split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Every row is coloured as wrong and made unfocusable whatever was saved. Its text
                // becomes the saved text plus the expected content in brackets. For example, piece
                // "dg|false" with content "dog^dogs" shows "dg(dog^dogs)". Rows with no saved
                // piece show only the bracketed content.
                for ((index, item)in bean?.answerList!!.withIndex()) {
                    answersEts?.get(index)?.setTextColor(getIntColor(R.color.word_wrong))
                    answersEts?.get(index)?.isFocusable = false
                    var str=""
                    if (ansArgs.size >index){
                        val answer = ansArgs[index].split("|").toTypedArray()

                         str = if (answer.isNotEmpty()) {
                            answer[0]
                        } else {
                            ""
                        }
                    }

                    answersEts?.get(index)?.setText( str+"("+item?.answerContent+")")
                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * The EditText for each fill-in row, in answerList order. Indexes here line up with
     * answerList, and getScoreEvent depends on that.
     */
    private var answersEts: ArrayList<EditText>? = null
    private var correctAnswer: String? = null

    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private var ARG_PARAM3 = "param3"
        private var ARG_PARAM4 = "param4"

        /**
         * Arguments go into the Bundle rather than fields, so the fragment manager can restore
         * them when it recreates the fragment and onCreate reads them back.
         */
        fun newInstance(
            param1: QuestionTop, param2: Int,
            type: String?, examinationId: String?
        ): SmallQuestionReturnLessonFragment {
            val fragment = SmallQuestionReturnLessonFragment()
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
     * Handles keyboard events on the main thread. Nothing happens in review mode, for another
     * question's index, or when done is true or null. State 1 grades the focused row and moves on;
     * any other state grades every row and submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(fillBean: FillBean) {
        if (type != "3") {
            if (fillBean.index == index) {
                if (bean?.done != false)
                    return
                if (fillBean.state == 1) {
                    //获得当前有焦点
                    var currentFunPos = -1
                    for (i in 0 until answersEts!!.size) {
                        if (answersEts!![i].hasFocus()) {
                            currentFunPos = i
                        }
                    }
                    // The lambda trim removes spaces and control characters at both ends before
                    // comparing.
                    val currentText = answersEts?.get(currentFunPos)?.text.toString().trim { it <= ' ' }

                    // "^" separates accepted alternatives. For example, "dog^dogs" accepts "dog"
                    // or "dogs". The comparison is exact and case-sensitive, so "Dog" is marked
                    // wrong.
                    var res =
                        bean?.answerList!![currentFunPos]?.answerContent?.split("\\^".toRegex())?.dropLastWhile { it.isEmpty() }
                            ?.toTypedArray()

                    if (res!!.contains(currentText)) {
                        // A graded row becomes unfocusable either way, so it cannot be edited
                        // after being coloured.
                        answersEts?.get(currentFunPos)?.setTextColor(getIntColor(R.color.word_right))
                        answersEts?.get(currentFunPos)?.isFocusable = false

                        Player.playRaw(activity, R.raw.right_sound)
                    } else {
                        answersEts?.get(currentFunPos)?.setTextColor(getIntColor(R.color.word_wrong))
                        answersEts?.get(currentFunPos)?.isFocusable = false

                        Player.playRaw(activity, R.raw.wrong_sound)
                    }
                    //切换到下一个，通知activity
                    answersEts!!.getOrNull(currentFunPos + 1)?.requestFocus()
                    if (currentFunPos + 1 < answersEts!!.size - 1) {
                        EventBus.getDefault().post(NextBean(3))
                    } else {
                        EventBus.getDefault().post(NextBean(3))
                    }


                } else {
                    // Confirming grades the whole question. The keyboard is hidden first, and done
                    // is set before grading so later FillBean events for this index return early.
                    JavaHelp.hideKeyboard(
                        requireView().findViewById<ZxLineBreakLayout>(R.id.zxLineBreakLayout),
                        requireView().findViewById<LinearLayout>(R.id.kb_bottom),
                        requireView().findViewById<ImageView>(R.id.arrow),
                        requireView().findViewById<ScrollView>(R.id.sv)
                    )
                    bean?.done = true
                    //填空题点击确认则判断全部，并切换下一个index排除
                    var flag = true
                    val stringBuilder = StringBuilder()
                    //判断全部正确与否
                    for ((index, item) in bean?.answerList!!.withIndex()) {
                        answersEts?.get(index)?.isFocusable = false
                        val currentText = answersEts?.get(index)?.text.toString().trim { it <= ' ' }

                        var res =
                            item?.answerContent?.split("\\^".toRegex())?.dropLastWhile { it.isEmpty() }
                                ?.toTypedArray()

                        val contains = res!!.contains(currentText)
                        if (contains) {
                            answersEts?.get(index)?.setTextColor(getIntColor(R.color.word_right))

                            Player.playRaw(activity, R.raw.right_sound)
                        } else {
                            //正确答案，替换or显示
                            answersEts?.get(index)?.setText("${currentText}(正确：${item?.answerContent})")

                            answersEts?.get(index)?.setTextColor(getIntColor(R.color.word_wrong))

                            Player.playRaw(activity, R.raw.wrong_sound)
                            (activity as ExerciseReturnLessonActivity).getErrorRate()
                            flag = false
                        }
                        //填空题答案
                        if (currentText.isEmpty()) {
                            stringBuilder.append(" " + "|$contains" + "&")
                        } else {
                            stringBuilder.append(currentText + "|$contains" + "&")
                        }


                    }

                    //去请求网络
                    val answer = stringBuilder.toString()

                    val bean = NextQuestionRequestBean()
                    bean.examinationQuestionId = this.bean?.examinationQuestionId
                    // Drops the trailing "&". This needs at least one row to have appended a
                    // piece; an empty answerList would make the end index -1 and throw.
                    bean.myAnswer = answer.substring(0, answer.length - 1)
                    // "1" only when every row matched, because any wrong row clears flag.
                    bean.isCorrect = if (flag) "1" else "0"

                    val beans = ArrayList<NextQuestionRequestBean>()
                    beans.add(bean)
                    val body = cn.drarovik.ccstudentsclient.common.net.RequestBody(activity)

                    // Type "1" takes the app-wide bookId; every other type takes the host
                    // activity's materialId.
                    val ids = if (type == "1") {
                        APP.getInstance().bookId
                    } else {
                        parentActivity.materialId
                    }
                    body.bookId = ids

                    body.commitList = beans
                    body.examinationId = examinationId
                    // The response is ignored. The events below are posted straight after the
                    // request starts, without waiting for it to finish.
                    RequestUtil.getDefault().getmApi_1().getNextQuestion(body)
                        .compose(RequestUtil.handleResult())
                        .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                            override fun onSuccess(next: NextQuestionBean?) {

                            }
                        })
                    // Carries this question's index and 1 or 0 for whole-question correctness.
                    EventBus.getDefault().post(SwitchQustionBean(index!!, 0, if (flag) 1 else 0, false))

                    EventBus.getDefault().post(NextBean(3))
                }
            }
        }
    }
    //解析
    private fun initAnalysis() {
        // BottomSheetBehavior.from throws unless cl_analysis carries a bottom-sheet behaviour
        // inside a CoordinatorLayout.
        val behavior = BottomSheetBehavior.from(requireView().findViewById<ConstraintLayout>(R.id.cl_analysis))
        requireView().findViewById<TextView>(R.id.tv_analysis).setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        //收起解析
        requireView().findViewById<TextView>(R.id.tv_question).setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        //防止穿透
        requireView().findViewById<ConstraintLayout>(R.id.cl_analysis).setOnClickListener { }
        // Without a knowledge point name, both its text and its label are hidden.
        if (!bean?.kpName.isNullOrEmpty()) {
            val str = SpannableString(bean?.kpName)
            requireView().findViewById<TextView>(R.id.tv_analysis_relate).text = str
        } else {
            requireView().findViewById<TextView>(R.id.tv_analysis_relate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_ddd).visibility = View.GONE
        }

        // Without parse text, both the content and its label are hidden.
        if (!bean?.questionParse.isNullOrEmpty()) {
            val str = SpannableString(bean?.questionParse)
            requireView().findViewById<HtmlTextView>(R.id.tv_analysis_content).setHtml(str.toString())
        } else {
            requireView().findViewById<HtmlTextView>(R.id.tv_analysis_content).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_sss).visibility = View.GONE
        }

        // The video button is shown only when a videoId exists; tapping it starts
        // MediaPlayActivity with that id.
        if (!bean?.videoId.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.img_video).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_video).setOnClickListener {
                MediaPlayActivity.actionStart(activity, bean?.videoId, "", "", "")
            }
        }
    }

    private fun getIntColor(@ColorRes color: Int): Int {
        // activity!! throws once the fragment is detached, so this is only called while it is
        // attached.
        return ContextCompat.getColor(activity!!, color)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onDestroyView means a detached view can still receive
        // FillBean events until the fragment is destroyed.
        EventBus.getDefault().unregister(this)
        // ELPlayer is a shared instance, so this stops any playing audio, whichever screen started
        // it.
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
    }

    /**
     * An inner class so binding can read the fragment's bean, type, index and parentActivity
     * directly.
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null) {
        /**
         * Set to true only by a card tap and never reset. After that, every bind of this adapter's
         * graded cards replays the right or wrong animation.
         */
        var showAnimation: Boolean = false

        init {

            multiTypeDelegate = object : MultiTypeDelegate<Answer>() {
                // Options with an image use type 0, the image layout; text-only options use type
                // 1.
                override fun getItemType(answersBean: Answer): Int {
                    return if (answersBean.img.isNullOrEmpty()) 1 else 0
                }

            }

            multiTypeDelegate.registerItemType(0, R.layout.item_word_select_img)
                .registerItemType(1, R.layout.item_word_select_tv_small)


        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Answer) {
            val card = helper.getView<CardView>(R.id.item_select_bg)
            val tvContent = helper.getView<TextView>(R.id.tv_item_answer)
            when (helper.itemViewType) {
                0 -> {
                    val img = helper.getView<ImageView>(R.id.img_word)
                    Glide.with(activity).load(item.img)
                        .into(img)
                    // Image options are labelled by position. For example, position 2 gives "C.".
                    helper.setText(R.id.tv_item_no, getNo(helper.layoutPosition) + ".")
                }
                1 -> {
                    tvContent.text = item.answerContent
                }
            }
            // Graded display is used once the question is done, and always in review mode.
            if (bean?.done == true || type == "3") {
                // The checks run in order. A right option is gray, a picked wrong option is red,
                // and an option whose text equals the saved myAnswer is red. That last case is how
                // review mode marks a wrong choice that has no picked flag.
                val varColor = if (item.isRight == "1") {
                    R.color.word_gray2
                } else if (item.myAnswer == "1" && item.isRight != "1") {
                    R.color.word_wrong2
                } else if (item.answerContent!! == bean?.myAnswer) {
                    R.color.word_wrong2
                } else {
                    R.color.word_gray2
                }
                //正确
                if (item.isRight == "1") {
                    helper.setVisible(R.id.img_isRight,true)
                    helper.setImageResource(R.id.img_isRight, R.drawable.right_exercise)
                    if (helper.itemViewType == 1) {
                        helper.setTextColor(R.id.tv_item_answer, resources.getColor(R.color.word_right))
                    }
                }
                //错误
                else if (item.myAnswer == "1" && item.isRight != "1") {
                    helper.setVisible(R.id.img_isRight,true)
                    helper.setImageResource(R.id.img_isRight, R.drawable.wrong_exercise)
                    if (helper.itemViewType == 1) {
                        helper.setTextColor(R.id.tv_item_answer, resources.getColor(R.color.word_wrong))
                    }
                }
                else{
                    helper.setVisible(R.id.img_isRight,false)
                    if (helper.itemViewType == 1) {
                        helper.setTextColor(R.id.tv_item_answer, resources.getColor(R.color.base_text_black))
                    }
                }
                card.setCardBackgroundColor(getIntColor(varColor))
                // Replaces the grading listener so that tapping an answered card does nothing.
                card.setOnClickListener {
                    //防止点多次
                }
                if (showAnimation) {
                    if (item.isRight == "1") {
                        YoYo.with(parentActivity.animationRight).duration(700).playOn(card)
                    } else {
                        YoYo.with(parentActivity.animationWrong).duration(700).playOn(card)
                    }
                }
            } else {
                card.setCardBackgroundColor(getIntColor(R.color.c_f8f8f8))
                // Marks this option as picked and the question as done, then redraws every card so
                // they all switch to graded display.
                card.setOnClickListener {
                    item.myAnswer = "1"
                    bean?.done = true
                    showAnimation = true
                    //点击后展示 正确或者错误的图标，
                    notifyDataSetChanged()
                    //正确播放声音
                    if (item.isRight == "1") {
                        Player.playRaw(activity, R.raw.right_sound)
                    } else {
                        (activity as ExerciseReturnLessonActivity).getErrorRate()
                        Player.playRaw(activity, R.raw.wrong_sound)
                    }
                    // Carries this question's index and 1 or 0 for whether the tapped option is
                    // right.
                    EventBus.getDefault()
                        .post(SwitchQustionBean(index!!, 0, if (item.isRight == "1") 1 else 0, false))

                    val bean = NextQuestionRequestBean()
                    bean.examinationQuestionId = this@SmallQuestionReturnLessonFragment.bean?.examinationQuestionId
                    //如果选项是文字就需要文字，如果选项是图片，就需要选项的下标
                    bean.myAnswer = if (item.img.isNullOrEmpty()) item.answerContent else getNo(helper.layoutPosition)
                    // Copies the option's isRight value as given, not a value derived from the
                    // tap.
                    bean.isCorrect = item.isRight


                    val beans = ArrayList<NextQuestionRequestBean>()
                    beans.add(bean)
                    val body =
                        cn.drarovik.ccstudentsclient.common.net.RequestBody(this@SmallQuestionReturnLessonFragment.activity)
                    val ids = if (type == "1")
                        APP.getInstance().bookId
                    else {
                        parentActivity.materialId
                    }
                    body.bookId = ids
                    body.commitList = beans
                    body.examinationId = examinationId
                    RequestUtil.getDefault().getmApi_1().getNextQuestion(body)
                        .compose(RequestUtil.handleResult())
                        .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                            override fun onSuccess(next: NextQuestionBean?) {
                            }
                        })
                }
            }
        }
    }

    /**
     * Maps positions 0 to 5 onto "A" to "F". Any other position gives an empty string, so a
     * seventh option is labelled just ".".
     */
    fun getNo(position: Int): String {
        return when (position) {
            0 -> {
                "A"
            }
            1 -> {
                "B"
            }
            2 -> {
                "C"
            }
            3 -> {
                "D"
            }
            4 -> {
                "E"
            }
            5 -> {
                "F"
            }
            else -> {
                ""
            }
        }
    }
}
