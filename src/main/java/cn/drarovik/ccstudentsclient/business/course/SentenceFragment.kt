/*
 * Shows a horizontally paged set of sentence patterns parsed from a JSON argument, one page per
 * pattern. Each page lists the pattern's clauses; tapping one swaps it into the highlighted slot
 * of the sentence and plays its audio. newInstance packs the arguments, onCreate reads them back,
 * and onViewCreated parses the bean, builds SentenceAdapter and wires the arrows and page
 * listener, which mark patterns studied and toggle the arrows. The fragment and its inner adapter
 * share bean, index, isGet and nlkview. getPower claims the task reward once, either right away or
 * after an ExerciseScoreEventBean with a score of at least 60.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.graphics.Color
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Clause
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy
import cn.drarovik.ccstudentsclient.business.bean.Pattern
import cn.drarovik.ccstudentsclient.business.bean.SentenceTaskBean
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.PlayUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.tmall.ultraviewpager.UltraViewPager

import kotlinx.android.synthetic.main.activity_task_detal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 句型 fragment
 */
class SentenceFragment : Fragment() {

    /**
     * Raw task JSON from ARG_PARAM1; it is parsed into bean in onViewCreated.
     */
    private var jsonStr: String? = null
    /**
     * Last accepted exercise score. getPower returns early for exercise tasks while this is below
     * 60.
     */
    private var score: Int = 0
    /**
     * Parsed task. Its Pattern and Clause objects are mutated in place (isStudy, isDefault), and
     * the whole bean is posted on EventBus in onDestroy.
     */
    private var bean: SentenceTaskBean? = null
    /**
     * Current page. It starts from ARG_PARAM2, is updated in onPageSelected, and is read by
     * SentenceAdapter.playAudio to pick the pattern to play.
     */
    private var index = 0
    /**
     * Values above 0 show the ll_nlk badge on each page; -11 makes getPower post MarkMultiple(-3)
     * instead of sending a request.
     */
    private var power = 0
    private var type: String = ""
    /**
     * Once true, getPower returns at once. It also picks the pass rather than the ready drawable
     * for the badge.
     */
    private var isGet: Boolean = false
    /**
     * Badge of the page most recently instantiated with power > 0; a successful getPower switches
     * its background to pass.
     */
    var nlkview: LinearLayout? = null
    private var listNlkImg: MutableList<ImageView> = ArrayList()
    /**
     * "1" and "2" choose different study-record, request-body and refresh-event branches below.
     */
    private var businessType:String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any failure during setup is caught and shown as a toast. For example, a null JSON string
        // gives a null bean and patternList, and then the patternList?.size!! check throws.
        try {
            // EventBus throws if the same subscriber registers twice, so the guard matters when
            // the view is recreated for an existing fragment.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            bean = Gson().fromJson(jsonStr, SentenceTaskBean::class.java)
            val patternList = bean?.patternList
            task_viewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
            task_viewpager.adapter = SentenceAdapter(patternList)
            // The start page is set before the listener is attached, so it is not reported through
            // onPageSelected; the hidebtn and saveStudy calls below handle it by hand.
            task_viewpager.currentItem = index
            // True only for a single page. hidebtn then changes nothing, and the else branch
            // further down hides both arrows.
            val bean_size = patternList != null && patternList.size == 1
            hidebtn(bean_size, index, patternList)
            saveStudy(patternList?.get(index))
            task_viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // Marks the newly shown pattern studied and stops audio left playing from the
                    // previous page before the arrows are updated.
                    saveStudy(patternList?.get(position))
                    index = position
                    if (ELPlayer.getInstance().isPlaying) {
                        ELPlayer.getInstance().stop()
                    }
                    val bean_size = patternList != null && patternList.size == 1
                    hidebtn(bean_size, position, patternList)
                }
            })


            if (patternList?.size!! > 1) {
                img_task_left.setOnClickListener {

                    // Returns on the first page. Otherwise both branches move back one page, e.g.
                    // from 1 to 0 or from 3 to 2.
                    if ((task_viewpager.currentItem - 1) < 0) {
                        return@setOnClickListener
                    }
                    if (task_viewpager.currentItem == 1) {
                        task_viewpager.setCurrentItem(0, true)
                    } else {
                        task_viewpager.setCurrentItem(task_viewpager.currentItem - 1, true)
                    }

                }
                img_task_right.setOnClickListener {
                    // With 4 patterns, current page 3 returns here, and page 2 takes the size - 2
                    // branch to page 3.
                    if ((task_viewpager.currentItem + 1) >= patternList?.size!!) {
                        return@setOnClickListener

                    }
                    if (task_viewpager.currentItem == patternList?.size!! - 2) {
                        task_viewpager.setCurrentItem(patternList?.size!! - 1, true)
                    } else {
                        task_viewpager.setCurrentItem(task_viewpager.currentItem + 1, true)
                    }

                }
            } else {
                img_task_left.visibility = View.GONE
                img_task_right.visibility = View.GONE
            }
            // Non-exercise tasks with a single pattern claim the reward as soon as they open.
            // Exercise tasks wait for getScoreEvent, and non-exercise tasks with several patterns
            // send no request from here.
            if (bean!!.exercise != "1") {
                if (patternList!!.size < 2) {
                    getPower()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "老师还没有让Lumi准备好，请稍后再试！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On the first view of a pattern, sets isStudy in memory. Only for businessType "1" does it
     * also store an IsStudy record with the pattern's targetId, the task id and the current user
     * id. Null or already-studied patterns are left alone.
     */
    private fun saveStudy(task: Pattern?) {

        if (task?.isStudy == false) {
            task?.isStudy = true
            if (businessType == "1") {
                APP.getIsStudyBox().put(IsStudy(
                    0L,
                    task.targetId,
                    bean?.taskId,
                    APP.getUserBean().userId
                )
                )
            }
        }

    }

    /**
     * A single page keeps whatever visibility the arrows already have. The first page hides left,
     * the last hides right, and any middle page shows both. With 2 pages, position 0 takes the
     * first branch and position 1 the last.
     */
    private fun hidebtn(bean_size: Boolean, position: Int?, taskList: List<Pattern>?) {

        if (bean_size) {

        } else if (position != null && position == 0) {
            img_task_left.visibility = View.GONE
            img_task_right.visibility = View.VISIBLE //显示下一页
        } else if (position == taskList!!.size - 1) {//最后一页
            img_task_left.visibility = View.VISIBLE //显示上一页
            img_task_right.visibility = View.GONE

        } else {
            img_task_left.visibility = View.VISIBLE
            img_task_right.visibility = View.VISIBLE
        }
    }

    /**
     * Reads back the values packed by newInstance. A missing ARG_PARAM4 becomes the text "null"
     * through toString().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            jsonStr = it.getString(ARG_PARAM1)
            index = it.getInt(ARG_PARAM2)
            power = it.getInt(ARG_PARAM3)
            type = it.getString(ARG_PARAM4).toString()
            isGet = it.getBoolean(ARG_PARAM5)
            businessType = it.getString(ARG_PARAM6)
        }
    }

    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private var ARG_PARAM3 = "param3"
        private var ARG_PARAM4 = "param4"
        private var ARG_PARAM5 = "param5"
        private var ARG_PARAM6 = "param6"

        /**
         * param1 is the task JSON and param2 is the page to open first. The other parameters fill
         * the fields of the same names.
         */
        fun newInstance(param1: String, param2: Int, power: Int, type: String, isGet: Boolean, businessType: String?) =
            SentenceFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, param2)
                    putInt(ARG_PARAM3, power)
                    putString(ARG_PARAM4, type)
                    putBoolean(ARG_PARAM5, isGet)
                    putString(ARG_PARAM6, businessType)

                }
            }
    }

    /**
     * Only exercise tasks react. The same 60 threshold is checked again in getPower, and scores
     * below it are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(event: ExerciseScoreEventBean) {
        if (bean!!.exercise == "1") {
            if (event.score >= 60) {
                score = event.score
                getPower()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_task_detal, container, false)

    }

    /**
     * Posts the bean with its updated study and selection flags for other subscribers before
     * playback is stopped and the fragment unregisters.
     */
    override fun onDestroy() {
        bean?.let { EventBus.getDefault().post(it) }
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ELPlayer is a shared instance, so playback is stopped whenever the fragment leaves the
     * screen.
     */
    override fun onStop() {
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
        super.onStop()
    }

    fun getPower() {

        // Skips the request once the reward has been received, and for exercise tasks until a
        // passing score has arrived.
        if (isGet || (bean?.exercise == "1" && score < 60)) {
            return
        }
        if (power == -11) {
            EventBus.getDefault().post(MarkMultiple(-3))
        } else {

            var body = RequestBody(activity)
            body.taskId = bean?.taskId!!
            body.type = businessType
            // The material id comes from the current book for businessType "1" and from the
            // current homework otherwise; class ids are added only for "2".
            body.materialId = if (businessType == "1") APP.getInstance().getBookId() else APP.getInstance().getCurHomeWork().bookId
            if(businessType == "2"){
                body.classId = APP.getInstance().getCurHomeWork().classId
                body.classTaskId = APP.getInstance().getCurHomeWork().classTaskId
            }

            // Only onSuccess is overridden, so failed requests leave isGet false and a later call
            // may try again.
            RequestUtil.getDefault().getmApi_1()
                    .getTaskPower(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                        override fun onSuccess(t: GetPowerBean?) {
                            // Set first so that later events or page instantiations treat the
                            // reward as already received.
                            isGet = true
                            // For "1" this refreshes the weekly task list and marks the current
                            // badge passed; every other type refreshes the home screen.
                            if (businessType == "1") {
                                EventBus.getDefault().post(RefreshWeekTaskEvent())
                                if (nlkview != null) {
                                    nlkview?.setBackgroundResource(R.drawable.pass)
                                }
                            } else {
                                EventBus.getDefault().post(RefreshHomeEvent())
                            }
                        }
                    })
        }
    }

    /**
     * Inflates one page per pattern on demand; pages are removed in destroyItem and rebuilt later
     * from the same Pattern objects.
     */
    inner class SentenceAdapter(private val patternList: List<Pattern>?) :
        PagerAdapter() {
        private val INTRO_FOCUS_1: String = "sentence_intro_1"
        private val INTRO_FOCUS_2: String = "sentence_intro_2"

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return patternList!!.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Builds one page: picks the clause to show, fills the ask and reply lines, wires audio
         * taps and sets up the clause option list.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view =
                LayoutInflater.from(container.context).inflate(R.layout.item_sentence, null) as ViewGroup
            val pattern = patternList!![position]
            val clauseList = pattern.clauseList

            //设置显示项, 取最后一个默认项, 无默认项时取第一个
            var defaultShowClause: Clause? = null
            // Keeps the last clause flagged isDefault == 1. For example, with flags on clauses 1
            // and 3 it shows clause 3; with none it falls back to clause 0, and with an empty list
            // nothing is chosen.
            clauseList!!.filter {
                it?.isDefault == 1
            }.forEach {
                defaultShowClause = it!!
            }
            if (defaultShowClause == null && clauseList.isNotEmpty()) {
                defaultShowClause = clauseList[0]
            }

            val preStr = pattern.sentenceBefore
            val nextStr = pattern.sentenceAfter

            // Badge state is read at instantiation, so pages built after a successful getPower
            // show pass.
            if (power > 0) {
                nlkview = view.findViewById(R.id.ll_nlk) as LinearLayout
                nlkview!!.visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.ll_nlk)
                    .setBackgroundResource(if (isGet) R.drawable.pass else R.drawable.ready)

            } else {
                view.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.GONE
            }

            //0 未初始化 1 句型显示在问句位置;2 句型显示在答句位置
            var type = 0

            // A clause without a couplet uses a single line: the pattern sits in the ask line and
            // the reply views are hidden.
            if (TextUtils.isEmpty(defaultShowClause?.couplet)) {
                view.findViewById<TextView>(R.id.tv_reply_en).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_reply_zh).visibility = View.GONE

                view.findViewById<TextView>(R.id.tv_ask_en).text = getSpannable(preStr, defaultShowClause?.word, nextStr)
                view.findViewById<TextView>(R.id.tv_ask_zh).text = defaultShowClause?.translate
                type = 1
            } else {
                // Structure "1" puts the pattern in the question and the couplet in the answer;
                // any other structure swaps them.
                if (pattern.structure == "1") {
                    view.findViewById<TextView>(R.id.tv_ask_en).text = getSpannable(preStr, defaultShowClause?.word, nextStr)
                    view.findViewById<TextView>(R.id.tv_ask_zh).text = defaultShowClause?.translate

                    view.findViewById<TextView>(R.id.tv_reply_en).text = defaultShowClause?.couplet
                    view.findViewById<TextView>(R.id.tv_reply_zh).text = defaultShowClause?.coupletTranslate
                    type = 1
                } else {
                    view.findViewById<TextView>(R.id.tv_ask_en).text = defaultShowClause?.couplet
                    view.findViewById<TextView>(R.id.tv_ask_zh).text = defaultShowClause?.coupletTranslate

                    view.findViewById<TextView>(R.id.tv_reply_en).text = getSpannable(preStr, defaultShowClause?.word, nextStr)
                    view.findViewById<TextView>(R.id.tv_reply_zh).text = defaultShowClause?.translate
                    type = 2
                }
            }

            // The ask line plays the pattern clause's audio when the pattern is shown there (type
            // 1), and the couplet audio otherwise; the reply line below mirrors this.
            view.findViewById<TextView>(R.id.tv_ask_en).setOnClickListener {
                var audio = ""
                if (type == 1) {
                    audio = defaultShowClause?.audio ?: ""
                } else {
                    audio = defaultShowClause?.coupletAudio ?: ""
                }
                PlayUtils.playAudio(audio)
            }
            view.findViewById<TextView>(R.id.tv_reply_en).setOnClickListener {
                var audio = ""
                if (type == 2) {
                    audio = defaultShowClause?.audio ?: ""
                } else {
                    audio = defaultShowClause?.coupletAudio ?: ""
                }
                PlayUtils.playAudio(audio)
            }
            // Tapping an option rewrites both lines in the current layout and plays that clause's
            // audio. It then moves the isDefault flag from the previous selection to the tapped
            // clause, and notifyDataSetChanged redraws the highlighted background. Because the
            // flag is stored on the bean's own Clause objects, a page rebuilt later reopens on the
            // same selection.
            val adapter = object : BaseQuickAdapter<Clause, BaseViewHolder>(R.layout.item_juxing_xuanxiang, clauseList) {
                override fun convert(helper: BaseViewHolder?, item: Clause?) {
                    helper?.setText(R.id.tv_task_xuanxiang, item?.word)
                    if (item?.isDefault == 1) {
                        helper?.setBackgroundRes(R.id.tv_task_xuanxiang, R.drawable.juxing_xuanzhekuang_x)
                    } else {
                        helper?.setBackgroundRes(R.id.tv_task_xuanxiang, R.drawable.juxing_xuanzhekuang)
                    }
                    helper?.itemView?.setOnClickListener {
                        when (type) {
                            1 -> {
                                view.findViewById<TextView>(R.id.tv_ask_en).text = getSpannable(preStr, item?.word, nextStr)
                                view.findViewById<TextView>(R.id.tv_ask_zh).text = item?.translate

                                view.findViewById<TextView>(R.id.tv_reply_en).text = item?.couplet
                                view.findViewById<TextView>(R.id.tv_reply_zh).text = item?.coupletTranslate

                            }
                            else -> {
                                view.findViewById<TextView>(R.id.tv_reply_en).text = getSpannable(preStr, item?.word, nextStr)
                                view.findViewById<TextView>(R.id.tv_reply_zh).text = item?.translate

                                view.findViewById<TextView>(R.id.tv_ask_en).text = item?.couplet
                                view.findViewById<TextView>(R.id.tv_ask_zh).text = item?.coupletTranslate
                            }
                        }
                        PlayUtils.playAudio(item?.audio ?: "")
                        defaultShowClause?.isDefault = 0
                        item?.isDefault = 1
                        defaultShowClause = item
                        notifyDataSetChanged()
                    }
                }
            }

            // Each page inflates a new RecyclerView, so one decoration is added per list, giving
            // every option 8dp of space on all sides.
            view.findViewById<RecyclerView>(R.id.recycle_sentence).addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    var padding = DipUtil.dip2px(activity,8f)
                    outRect.set(padding, padding, padding, padding)
                }
            })

            view.findViewById<RecyclerView>(R.id.recycle_sentence).layoutManager = LinearLayoutManager(activity)
            view.findViewById<RecyclerView>(R.id.recycle_sentence).adapter = adapter
            // Starts the chained playback of all clauses from step 0.
            view.findViewById<ImageView>(R.id.img_paly_all).setOnClickListener {
                playAudio(0)
            }
            // The page view itself is returned as the key, which is what isViewFromObject compares
            // against.
            container.addView(view)
            return view
        }

        fun getSpannable(preStr: String?, wordStr: String?, nextStr: String?): SpannableString {
            var wordStr = " $wordStr "
            var span = SpannableString(preStr + wordStr + nextStr)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#F59323"))
            span.setSpan(colorSpan, preStr?.length!!, (preStr.length + wordStr.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(UnderlineSpan(), preStr.length, (preStr.length + wordStr.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }

        /**
         * Plays the current page's clauses in sequence, two steps per clause: step n uses clause n
         * / 2. Even steps play the first line and odd steps the second; for structure "1" that is
         * audio then couplet audio, otherwise the reverse. With 2 clauses, steps 0 to 3 play and
         * step 4 stops the player.
         */
        fun playAudio(index: Int) {
            val audio: String? = if (bean!!.patternList?.get(this@SentenceFragment.index)?.clauseList!!.isEmpty() || index / 2 >= bean!!.patternList!![this@SentenceFragment.index]?.clauseList!!.size) {
                ELPlayer.getInstance().stop()
                return
            } else {
                val currentClause = bean!!.patternList!![this@SentenceFragment.index]
                if (index % 2 == 0) {
                    if (currentClause?.structure == "1") currentClause.clauseList!![index / 2]?.audio else currentClause?.clauseList!![index / 2]?.coupletAudio
                } else {
                    if (currentClause?.structure == "1") currentClause.clauseList!![index / 2]?.coupletAudio else currentClause?.clauseList!![index / 2]?.audio
                }
            }
            // Both completion and error move on to the next step, so a file that fails to play is
            // skipped rather than ending the chain.
            ELPlayer.getInstance().play(audio, object : ELPlayer.EPlayerListener {
                override fun onError() {
                    playAudio(index + 1)
                }

                override fun onStop() {

                }

                override fun onCompleted() {
                    playAudio(index + 1)
                }

                override fun onPause() {

                }

                override fun onPlaying(mp: MediaPlayer?) {
                }
            })
        }
    }
}
