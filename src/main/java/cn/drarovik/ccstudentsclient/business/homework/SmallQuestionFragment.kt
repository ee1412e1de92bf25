/*
 * Shows one exercise question and grades the learner's answer to it. The question comes from the
 * fragment arguments; the view shows its HTML text, an optional image, an optional audio clip and
 * an analysis bottom sheet, then either a list of choices (kind 1) or one EditText per blank. A
 * choice is graded when it is tapped, and blanks are graded when a FillBean carrying this
 * fragment's index arrives on EventBus. Grading sets bean.done, plays a sound, sends the answer
 * through getNextQuestion and posts a SwitchQustionBean. Type "3" turns the page into a read-only
 * review of a stored answer. The host activity must be an ExerciseActivity.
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
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionBean
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionRequestBean
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.eventbean.FillBean
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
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

/**
 * A simple [Fragment] subclass.
 * Use the [SmallQuestionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SmallQuestionFragment : Fragment() {
    /**
     * Question data from the arguments. Its done flag and each answer's myAnswer are changed here,
     * and together they are the answered state that SelectAdapter reads on every bind.
     */
    private var bean: QuestionTop? = null
    /**
     * Position of this question. It is matched against FillBean.index and sent back in every
     * SwitchQustionBean.
     */
    private var index: Int? = 0
    /**
     * Holds the content of the first answer whose isRight is "1", found in onViewCreated.
     */
    private var correctAnswer: String? = null
    /**
     * Type "3" means review mode, with no grading and stored answers shown. Type "1" takes bookId
     * from APP, and any other type takes it from the host's materialId.
     */
    private var type: String? = ""
    private var examinationId: String? = ""
    /**
     * Assigned at the start of onViewCreated. The choice click handler and getScoreEvent read it,
     * so they only work after the view has been created.
     */
    private lateinit var parentActivity:ExerciseActivity

    /**
     * One EditText per answer, in answerList order, so index i lines up with answerList[i]. It is
     * only created for non-choice questions; for choice questions it stays null and the ?. calls
     * below do nothing.
     */
    private var answersEts: ArrayList<EditText>? = null

    /**
     * Reads back the four values that newInstance stored under the ARG_PARAM keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bean = it.getSerializable(ARG_PARAM1) as QuestionTop?
            index = it.getInt(ARG_PARAM2)
            type = it.getString(ARG_PARAM3)
            examinationId = it.getString(ARG_PARAM4)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_small_question, container, false)
    }


    /**
     * Builds the whole question view in order: text, correct answer, image, audio, analysis sheet,
     * then choice list or blanks, then the review-mode overlay. All of it runs inside one try, so
     * an exception at any step stops the steps after it.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The cast throws if the host is not an ExerciseActivity. The catch below then ends
            // setup before anything else is built.
            parentActivity=activity!! as ExerciseActivity
            // The check prevents a second registration when the view is recreated for the same
            // instance, because unregister only happens in onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            bean?.querstionContent?.let {
                view.findViewById<HtmlTextView>(R.id.tv_question_content)
                        .apply {
                            setHtml(it)
                        }
            }
            // Only the first answer marked "1" is kept. The !! makes a null answerList throw into
            // the catch.
            for (answerBean in bean?.answerList!!) {
                if (answerBean?.isRight == "1") {
                    correctAnswer = answerBean.answerContent
                    break
                }
            }

            if (bean?.img.isNullOrEmpty().not()) {
                view.findViewById<SquareItem>(R.id.si_img).visibility = View.VISIBLE
                Glide.with(activity).load(bean?.img).into(view.findViewById(R.id.img_question))
                view.findViewById<ImageView>(R.id.img_question).setOnClickListener {
                    CommonPhontoViewActivity.startAction(context, bean?.img)
                }

            }
            if (bean?.audio.isNullOrEmpty().not()) {
                view.findViewById<ImageView>(R.id.video_question).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_question_audio_big)
                // throttleFirst lets the first click in each 2-second window through and drops the
                // rest, so quick taps do not restart playback.
                RxView.clicks(view.findViewById(R.id.video_question))
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe {
                            // The drawable is read from the view at click time, so it is the one
                            // set most recently by setImageResource.
                            val animationDrawable = this@SmallQuestionFragment.view!!.findViewById<ImageView>(R.id.video_question).drawable as AnimationDrawable
                            animationDrawable.start()
                            ELPlayer.getInstance().play(bean?.audio!!, object : ELPlayer.EPlayerListener {
                                override fun onPlaying(player: MediaPlayer?) {
                                }

                                // All four stop paths reload the animation-list resource, which
                                // puts the icon back in its idle state; this only happens when the
                                // animation is still running.
                                override fun onError() {
                                    if (animationDrawable.isRunning) {
                                        animationDrawable.stop()
                                        this@SmallQuestionFragment.view!!.findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }

                                override fun onStop() {
                                    if (animationDrawable.isRunning) {
                                        animationDrawable.stop()
                                        this@SmallQuestionFragment.view!!.findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }

                                override fun onPause() {
                                    if (animationDrawable.isRunning) {
                                        animationDrawable.stop()
                                        this@SmallQuestionFragment.view!!.findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }

                                override fun onCompleted() {
                                    if (animationDrawable.isRunning) {
                                        animationDrawable.stop()
                                        this@SmallQuestionFragment.view!!.findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_question_audio_big)
                                    }
                                }
                            })

                        }
            }

            /*
             * 解析
             * */
            initAnalysis()

            /*
             * kind为1时显示选择题，否则显示填空题
             * */
            if (bean?.kind == 1) {
                view.findViewById<RecyclerView>(R.id.recycle_selecr).visibility = View.VISIBLE
                var adapter = SelectAdapter()
                // Layout follows the first answer only. If its img is empty, the choices form a
                // single column; otherwise they form a 2-column grid, so four picture options show
                // as 2×2.
                if (bean?.answerList!![0]?.img.isNullOrEmpty()) {
                    view.findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager = LinearLayoutManager(activity)
                } else {
                    view.findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager = GridLayoutManager(activity, 2)
                }
                view.findViewById<RecyclerView>(R.id.recycle_selecr).adapter = adapter
                adapter.setNewData(bean?.answerList)
            } else {
                view.findViewById<ScrollView>(R.id.sl_fill).visibility = View.VISIBLE
                answersEts = ArrayList<EditText>()
                // Each blank gets its own row. Numbers are shown only when there is more than one
                // blank: three blanks show 1, 2 and 3, while a single blank shows no number.
                for ((i, answerBean) in bean?.answerList!!.withIndex()) {
                    val fillInView = LayoutInflater.from(activity).inflate(R.layout.include_word_fill, null)
                    val tvFillInNo = fillInView.findViewById<TextView>(R.id.tv_number)
                    val etAnswer = fillInView.findViewById<EditText>(R.id.et_answer)
                    if (bean?.answerList!!.size > 1) tvFillInNo.text = "${i + 1}"
                    answersEts!!.add(etAnswer)
                    view.findViewById<LinearLayout>(R.id.ll_fill).addView(fillInView)
                }
            }

            // In review mode, the analysis button is only shown when there is a knowledge point or
            // a parse to show.
            if (type=="3"&&(!TextUtils.isEmpty(bean?.kpName)||!TextUtils.isEmpty(bean?.questionParse))){
                view.findViewById<TextView>(R.id.tv_analysis).visibility=View.VISIBLE
            }

            // Review mode reads the stored string written by getScoreEvent, in the form
            // "text|bool&text|bool". For "cat|true& |false" with answers "cat" and "dog", the
            // blanks show "cat(cat)" and " (dog)", both in the wrong colour and not editable.
            if (type=="3"){
                var myAnswer=bean?.myAnswer

                // dropLastWhile removes empty pieces at the end, for example after a trailing "&".
                // A missing stored answer gives no items, so every blank shows only "(answer)".
                var items=myAnswer.orEmpty().split("&").dropLastWhile { it.isEmpty() }.toTypedArray()
                for ((i, answerBean) in bean?.answerList!!.withIndex()) {
                    var et=answersEts?.get(i)
                    et?.setTextColor(getIntColor(R.color.word_wrong))
                    et?.setFocusable(false)
                    var text=""
                    if (items.size>i){
                        var items2=items[i].split("|").toTypedArray()
                        if (items2.isNotEmpty()) text=items2[0]
                    }
                    et?.setText("${text}(${answerBean?.answerContent})")
                }

            }

        } catch (e: Exception) {
        }
    }

    /**
     * Choice list with two row types: type 0 is the picture layout for answers with an img, and
     * type 1 is the text layout. showAnimation stays false until a tap in this session, so a
     * question that was already answered is coloured without animating.
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null) {
        var showAnimation=false
        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<Answer>() {
                // Decides the row type for each answer: an empty img gives type 1, anything else
                // gives type 0.
                override fun getItemType(answersBean: Answer): Int {
                    return if (answersBean.img.isNullOrEmpty()) 1 else 0
                }
            })
            multiTypeDelegate
                    .registerItemType(0, R.layout.item_word_select_img)
                    .registerItemType(1, R.layout.item_word_select_tv_small)
        }
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Answer) {
            val cardView = helper.getView<CardView>(R.id.item_select_bg)
            when (helper.itemViewType) {
                0 -> {
                    val img = helper.getView<ImageView>(R.id.img_word)
                    Glide.with(activity).load(item.img).into(img)
                    helper.setText(R.id.tv_item_no, "${getNo(helper.layoutPosition)}.")
                }
                1 -> {
                    val mTextContent = helper.getView<TextView>(R.id.tv_item_answer)
                    mTextContent.text = "${getNo(helper.layoutPosition)}. ${item.answerContent}"
                }

            }
            // Answered or review branch. The colour is right for the correct item. It is wrong for
            // an item tapped now (myAnswer "1"), or for an item whose content or letter equals
            // bean.myAnswer, which is the stored answer. It is gray for any other item. For
            // example, if bean.myAnswer is "B" and the options are pictures, the item at position
            // 1 turns wrong.
            if (bean?.done == true||type=="3") {
                var isReplay: Boolean = item.isRight == "1"
                var color = R.color.word_wrong2
                if (isReplay) {
                    color = R.color.word_right2
                }else{
                    if (item.myAnswer=="1"&&item.isRight!="1"){
                        color = R.color.word_wrong2
                    }else if ((if (item.img.isNullOrEmpty()) item.answerContent!! else getNo(helper.layoutPosition)) == bean?.myAnswer){
                        color = R.color.word_wrong2
                    }
                    else{
                        color = R.color.word_gray2
                    }
                }
                // Picture rows also show a tick on the correct item or a cross on a wrongly tapped
                // item, and hide the mark otherwise.
                if (helper.itemViewType==0){
                    if (item.isRight=="1"){
                        helper.setVisible(R.id.img_isRight,true)
                        helper.setImageResource(R.id.img_isRight,R.drawable.right_exercise)
                        helper.setTextColor(R.id.tv_item_answer,resources.getColor(R.color.word_right))
                    }else if (item.myAnswer=="1"&&item.isRight!="1"){
                        helper.setVisible(R.id.img_isRight,true)
                        helper.setImageResource(R.id.img_isRight,R.drawable.wrong_exercise)
                        helper.setTextColor(R.id.tv_item_answer,resources.getColor(R.color.word_wrong))
                    }else{
                        helper.setVisible(R.id.img_isRight,false)
                        helper.setTextColor(R.id.tv_item_answer,resources.getColor(R.color.base_text_black))
                    }
                }
                cardView.setCardBackgroundColor(getIntColor(color))
                // The empty listener replaces the answering listener on a recycled card, so an
                // answered question cannot be submitted again.
                cardView.setOnClickListener {  }
                // After a tap, every rebound card plays the right or wrong animation from the host
                // activity, chosen by that card's own correctness.
                if (showAnimation){
                    YoYo.with(if (item.isRight=="1")parentActivity.animationRight else parentActivity.animationWrong)
                            .duration(700)
                            .playOn(cardView)
                }

            } else {
                cardView.setCardBackgroundColor(getIntColor(R.color.c_f8f8f8))
                // A tap marks this item as chosen and sets done and showAnimation.
                // notifyDataSetChanged then rebinds all cards, so they all move into the answered
                // branch above.
                cardView.setOnClickListener {
                    item.myAnswer="1"
                    bean?.done=true
                    showAnimation=true
                    notifyDataSetChanged()
                    if (item.isRight == "1") {
                        Player.playRaw(activity, R.raw.right_sound)
                    } else {
                        (activity as ExerciseActivity).getErrorRate()
                        Player.playRaw(activity, R.raw.wrong_sound)
                    }
                    // Posts this question's index and 1 for a correct pick or 0 otherwise. The
                    // posting happens before the request below is sent.
                    EventBus.getDefault().post(SwitchQustionBean(index!!, 0, if (item.isRight == "1") 1 else 0, false))
                    var nextQuestionRequestBean=NextQuestionRequestBean()
                    nextQuestionRequestBean.examinationQuestionId=bean?.examinationQuestionId
                    nextQuestionRequestBean.myAnswer=if (item.img.isNullOrEmpty())item.answerContent else getNo(helper.layoutPosition)
                    nextQuestionRequestBean.isCorrect=item.isRight
                    var list=ArrayList<NextQuestionRequestBean>()
                    list.add(nextQuestionRequestBean)
                    var br= RequestBody(activity)
                    br.bookId=if (type=="1") APP.getInstance().bookId else parentActivity.materialId
                    br.commitList=list
                    br.examinationId=examinationId
                    // Sends a single-item commit list. Nothing is done with the response in
                    // onSuccess.
                    RequestUtil.getDefault().getmApi_1().getNextQuestion(br).compose(RequestUtil.handleResult())
                            .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                                override fun onSuccess(t: NextQuestionBean?) {
                                }
                            })
                }
            }
        }
    }


    /**
     * Runs on the main thread for every FillBean. Each fragment acts only when the index matches
     * its own. The checks for review mode and done make grading happen at most once per question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(fillBean: FillBean) {
        if (type=="3") return
        val index = fillBean.index
        if (index == this.index) {
            if (bean == null) return
            if (bean!!.done) return
            bean?.done = true
            var isReplay = true
            var stringBuilder: java.lang.StringBuilder = java.lang.StringBuilder()
            for ((i, answerBean) in bean?.answerList!!.withIndex()) {
                var et = answersEts?.get(i)
                et?.setFocusable(false)
                var etString = et?.text.toString()
                etString = etString.trim()
                var isRight=false
                //正确答案可以是多个，以"^"进行区分
                var options = answerBean?.answerContent!!.split("\\^".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The comparison is an exact match against the trimmed input, including letter
                // case.
                if (options.contains(etString)) {
                    isRight=true
                    et?.setTextColor(getIntColor(R.color.word_right))
                    Player.playRaw(activity, R.raw.right_sound)
                } else {
                    isRight=false
                    // The wrong input stays visible, and the accepted answers are added after it.
                    et?.setText(etString + "(正确：${answerBean.answerContent})")
                    et?.setTextColor(getIntColor(R.color.word_wrong))
                    Player.playRaw(activity, R.raw.wrong_sound)
                    // A single wrong blank marks the whole question as incorrect.
                    isReplay = false
                    (activity as ExerciseActivity).getErrorRate()
                }
                // An empty blank is stored as a space, so each "text|bool" pair still has text
                // before the "|".
                if (TextUtils.isEmpty(etString)) etString=" "
                // For "cat" correct and an empty blank, the builder holds "cat|true& |false&".
                stringBuilder.append(etString+"|"+isRight+"&")
            }
            var myAnswer=stringBuilder.toString()
            var nextQuestionRequestBean=NextQuestionRequestBean()
            nextQuestionRequestBean.examinationQuestionId=bean?.examinationQuestionId
            // Drops the trailing "&", giving "cat|true& |false". This is the form parsed in review
            // mode.
            nextQuestionRequestBean.myAnswer=myAnswer.substring(0,myAnswer.length-1)
            nextQuestionRequestBean.isCorrect=if (isReplay)"1" else "0"
            var list=ArrayList<NextQuestionRequestBean>()
            list.add(nextQuestionRequestBean)
            var br= RequestBody(activity)
            br.bookId=if (type=="1") APP.getInstance().bookId else parentActivity.materialId
            br.commitList=list
            br.examinationId=examinationId
            RequestUtil.getDefault().getmApi_1().getNextQuestion(br).compose(RequestUtil.handleResult())
                    .subscribe(object : CommonsSubscriber<NextQuestionBean>() {
                        override fun onSuccess(t: NextQuestionBean?) {
                        }
                    })
            // Posted after the request is sent, with 1 only when every blank was right.
            EventBus.getDefault().post(SwitchQustionBean(this.index!!, 0, if (isReplay) 1 else 0, false))

        }
    }


    /**
     * Wires up the analysis bottom sheet: tv_analysis expands it and tv_question collapses it. The
     * knowledge point, the parse and the video button are each shown or hidden together with their
     * labels. It reads view!!, so it must run after the view exists, as it does from
     * onViewCreated.
     */
    private fun initAnalysis() {
        var mAnalysisBehavior = BottomSheetBehavior.from<ConstraintLayout>(view!!.findViewById(R.id.cl_analysis))
        view!!.findViewById<TextView>(R.id.tv_analysis).setOnClickListener {
            mAnalysisBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        view!!.findViewById<TextView>(R.id.tv_question).setOnClickListener {
            mAnalysisBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // The empty listener consumes taps on the sheet, so they do not fall through to the
        // question views underneath.
        view!!.findViewById<ConstraintLayout>(R.id.cl_analysis).setOnClickListener { }
        if (!TextUtils.isEmpty(bean?.kpName)) {
            var sas = SpannableString(bean?.kpName)
            view!!.findViewById<TextView>(R.id.tv_analysis_relate).apply {
                setText(sas)
            }
        } else {
            view!!.findViewById<TextView>(R.id.tv_analysis_relate).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_ddd).visibility = View.GONE

        }
        if (!TextUtils.isEmpty(bean?.questionParse)) {
            var sas = SpannableString(bean?.questionParse)
            view!!.findViewById<HtmlTextView>(R.id.tv_analysis_content).apply {
                setHtml(sas.toString())
            }
        } else {
            view!!.findViewById<HtmlTextView>(R.id.tv_analysis_content).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_sss).visibility = View.GONE
        }
        // The video button only appears when the question has a videoId, and it opens
        // MediaPlayActivity with that id.
        if (!TextUtils.isEmpty(bean?.videoId)) {
            view!!.findViewById<ImageView>(R.id.img_video).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_video).setOnClickListener {
                MediaPlayActivity.actionStart(activity, bean?.videoId, "", "", "")
            }
        }

    }

    /**
     * Resolves a colour resource through the attached activity. It throws if the fragment is not
     * attached.
     */
    private fun getIntColor(color: Int): Int {
        return ContextCompat.getColor(activity!!, color)
    }

    /**
     * 将选项位置转换为字母序号
     *
     * @param position
     * @return
     */
    fun getNo(position: Int): String {
        // Positions 0 to 5 map to A to F; any other position, such as 6, gives "".
        when (position) {
            0 -> return "A"
            1 -> return "B"
            2 -> return "C"
            3 -> return "D"
            4 -> return "E"
            5 -> return "F"
        }
        return ""
    }

    /**
     * Unregisters from EventBus and stops the shared ELPlayer if it is playing, so the question
     * audio does not keep going after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (ELPlayer.getInstance().isPlaying) ELPlayer.getInstance().stop()
    }

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        private val ARG_PARAM3 = "param3"
        private val ARG_PARAM4 = "param4"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SmallQuestionFragment.
         */
        fun newInstance(param1: QuestionTop, param2: Int, type: String?, examinationId: String?): SmallQuestionFragment {
            // Stores the values in the arguments bundle rather than in fields, so they are still
            // there when onCreate runs again after the fragment is recreated.
            val fragment = SmallQuestionFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            args.putInt(ARG_PARAM2, param2)
            args.putString(ARG_PARAM3, type)
            args.putString(ARG_PARAM4, examinationId)
            fragment.arguments = args
            return fragment
        }
    }
}
