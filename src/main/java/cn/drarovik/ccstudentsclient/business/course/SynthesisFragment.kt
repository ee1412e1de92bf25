/*
 * Shows one synthesis task as a horizontal pager of items, each page giving the item's analysis
 * text, video grid, image grid and audio list. The task JSON, starting page, power value and
 * business type arrive as arguments; onViewCreated parses the JSON into bean, and index follows
 * the selected page. Study progress is tracked by flipping isStudy on items and videos through
 * saveStudy and getPlayEvent, and getPower asks the server for a reward at most once per isGet
 * flag. EventBus registration in onViewCreated lets play-done and exercise-score events drive
 * those checks, and onDestroy posts bean back before unregistering.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy
import cn.drarovik.ccstudentsclient.business.bean.Other
import cn.drarovik.ccstudentsclient.business.bean.SynthesisTaskBean
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.PlayDoneEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.gson.Gson
import com.tmall.ultraviewpager.UltraViewPager

import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SynthesisFragment : Fragment() {

    /**
     * Raw SynthesisTaskBean JSON from ARG_PARAM1. If parsing leaves no otherList, setup in
     * onViewCreated fails and ends in its catch with a toast.
     */
    private var jsonStr: String? = null
    /**
     * Position in otherList of the page shown. It starts from ARG_PARAM2 and is updated in
     * onPageSelected; getPower and getPlayEvent both read the item at this position.
     */
    private var index = 0
    private var businessType: String? = null
    private var bean: SynthesisTaskBean? = null
    /**
     * True once power is granted, either passed in or set by a successful request. It blocks
     * further requests and picks the pass or ready background for ll_nlk.
     */
    private var isGet: Boolean = false
    /**
     * From ARG_PARAM3. Above zero, each page shows ll_nlk. Equal to -11, getPower posts an event
     * instead of calling the server.
     */
    private var power: Int = 0
    private var type = ""
    /**
     * Last exercise score of 60 or more. It starts at 0, so exercise mode cannot grant power
     * before such an event arrives.
     */
    private var score = 0
    /**
     * Reset to false in onResume. While it is true, onStop leaves the video players running.
     */
    internal var isPicLook = false
    /**
     * Holds the ll_nlk of the page instantiated last with power above zero. A successful power
     * request restyles only this view.
     */
    var nlkview: LinearLayout? = null
    private var listNlkImg: MutableList<ImageView> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup runs in one try block. Any exception, such as an index past the list end or a
        // null list, stops the remaining steps, so later listeners stay unset.
        try {
            //注册监听器
            EventBus.getDefault().register(this)
            bean = Gson().fromJson(jsonStr, SynthesisTaskBean::class.java)
            view.findViewById<UltraViewPager>(R.id.task_viewpager).setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
            val taskList = bean?.otherList
            view.findViewById<UltraViewPager>(R.id.task_viewpager).adapter = SynthesisAdapter(taskList)
            // The adapter is set first so that index refers to an existing page.
            view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem = index
            //如果没有视频进去自动学习
            if (bean?.otherList?.get(index)?.videoList != null && bean?.otherList?.get(index)?.videoList!!.isEmpty()) {
                saveStudy(bean?.otherList!!.get(index))
            }
            //如果没有录音隐藏倍数
            if (bean?.otherList?.get(index)?.audioList?.isEmpty() == true) {
                view.findViewById<TextView>(R.id.tv_speed_play).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tv_speed_play).visibility = View.VISIBLE
            }
            //左右切换事件
            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                    .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        // Pauses playing videos, stops ELPlayer, then refreshes the arrows, the
                        // auto-study state and the speed controls for the new page.
                        override fun onPageSelected(position: Int) {
                            //停掉所有视频
                            mediaPlayList.filter { it.playWhenReady }
                                    .forEach { it.playWhenReady = false }
                            // index must change before saveStudy and any later getPower, because
                            // they read the item at index.
                            index = position
                            //关掉录音
                            if (ELPlayer.getInstance().isPlaying) {
                                ELPlayer.getInstance().stop()
                            }
                            hidebtn(taskList?.size == 1, position, taskList)
                            if (bean?.otherList?.get(position)?.videoList != null && bean?.otherList?.get(position)?.videoList!!.isEmpty()) {
                                saveStudy(bean?.otherList!!.get(position))
                            }
                            //如果没有录音隐藏倍数
                            if (bean?.otherList?.get(position)?.audioList?.isEmpty() == true) {
                                view.findViewById<TextView>(R.id.tv_speed_play).visibility = View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                            } else {
                                view.findViewById<TextView>(R.id.tv_speed_play).visibility = View.VISIBLE
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }
                    })
            // Selecting the initial currentItem does not fire onPageSelected, so the arrows for
            // the starting page are set here.
            hidebtn(taskList?.size == 1, index, taskList)
            // A null taskList throws here and is caught below.
            if (taskList!!.size > 1) {
                view.findViewById<ImageView>(R.id.img_task_left).setOnClickListener {
                    var current = view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem
                    var next = current - 1
                    // On page 0 the click is ignored. For example, current 3 moves to 2, and
                    // current 1 moves to 0.
                    if (next < 0) return@setOnClickListener
                    if (current == 1) {
                        view.findViewById<UltraViewPager>(R.id.task_viewpager).setCurrentItem(0, true)
                    } else {
                        view.findViewById<UltraViewPager>(R.id.task_viewpager).setCurrentItem(next, true)
                    }
                }
                view.findViewById<ImageView>(R.id.img_task_right).setOnClickListener {
                    var current = view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem
                    var next = current + 1
                    // With 4 items, current 2 moves to 3 (size - 1), and current 3 gives next 4,
                    // which is ignored.
                    if (next >= taskList.size) return@setOnClickListener
                    if (current == taskList.size - 2) {
                        view.findViewById<UltraViewPager>(R.id.task_viewpager).setCurrentItem(taskList.size - 1, true)
                    } else {
                        view.findViewById<UltraViewPager>(R.id.task_viewpager).setCurrentItem(next, true)
                    }
                }
            } else {
                view.findViewById<ImageView>(R.id.img_task_left).visibility = View.GONE
                view.findViewById<ImageView>(R.id.img_task_right).visibility = View.GONE
            }
            //只剩一个进去就可以获取星星
            if (bean?.exercise != "1")
                if (taskList.size < 2) getPower()
            // Toggles the speed panel open or closed.
            view.findViewById<TextView>(R.id.tv_speed_play).setOnClickListener {
                if (view.findViewById<LinearLayout>(R.id.ll_speed).visibility == View.VISIBLE) {
                    view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                } else view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.VISIBLE
            }
            // The speed listeners are attached only if the fragment has an activity now.
            // activity!! inside them is evaluated again at click time.
            if (activity != null){
                // Each speed button highlights itself in orange, greys the other three, closes the
                // panel and applies one rate to every player in mediaPlayList: 0.75, 1, 1.25 or 2.
                view.findViewById<TextView>(R.id.tv_speed_1).setOnClickListener {
                    view.findViewById<TextView>(R.id.tv_speed_1).setTextColor(ContextCompat.getColor(activity!!, R.color.text_orange))
                    view.findViewById<TextView>(R.id.tv_speed_2).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_3).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_4).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                    mediaPlayList.forEach {it.playbackParameters = PlaybackParameters(0.75F)}
                }
                view.findViewById<TextView>(R.id.tv_speed_2).setOnClickListener {
                    view.findViewById<TextView>(R.id.tv_speed_1).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_2).setTextColor(ContextCompat.getColor(activity!!, R.color.text_orange))
                    view.findViewById<TextView>(R.id.tv_speed_3).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_4).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                    mediaPlayList.forEach {it.playbackParameters = PlaybackParameters(1F)}
                }
                view.findViewById<TextView>(R.id.tv_speed_3).setOnClickListener {
                    view.findViewById<TextView>(R.id.tv_speed_1).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_2).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_3).setTextColor(ContextCompat.getColor(activity!!, R.color.text_orange))
                    view.findViewById<TextView>(R.id.tv_speed_4).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                    mediaPlayList.forEach {it.playbackParameters = PlaybackParameters(1.25F)}
                }

                view.findViewById<TextView>(R.id.tv_speed_4).setOnClickListener {
                    view.findViewById<TextView>(R.id.tv_speed_1).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_2).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_3).setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_333))
                    view.findViewById<TextView>(R.id.tv_speed_4).setTextColor(ContextCompat.getColor(activity!!, R.color.text_orange))
                    view.findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                    mediaPlayList.forEach {it.playbackParameters = PlaybackParameters(2F)}
                }
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "老师还没有让Nexa准备好，请稍后再试！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing for a single-item task; those arrows are hidden in onViewCreated. With 3 items,
     * position 0 shows only right, 1 shows both, and 2 shows only left. It needs the fragment view
     * to exist.
     */
    private fun hidebtn(isOne: Boolean, position: Int?, taskList: List<Other>?) {
        if (!isOne) {
            if (position == 0) {
                view!!.findViewById<ImageView>(R.id.img_task_left).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.img_task_right).visibility = View.VISIBLE
            } else if (position == taskList!!.size-1) {
                view!!.findViewById<ImageView>(R.id.img_task_left).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.img_task_right).visibility = View.GONE
            } else {
                view!!.findViewById<ImageView>(R.id.img_task_left).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.img_task_right).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Scores below 60 are ignored. A passing score is stored and getPower is retried, which grants
     * it in exercise mode if isGet is still false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exerciseScore(event: ExerciseScoreEventBean) {
        if (event.score >= 60) {
            score = event.score
            getPower()
        }
    }

    /**
     * Players in this list are paused on page change and in onStop, get their rate from the speed
     * buttons, and are released in onDestroy.
     */
    internal var mediaPlayList: MutableList<ExoPlayer> = mutableListOf()
    /**
     * Compared with videoKey in getPlayEvent to decide which video just finished.
     */
    internal var curVideoId = ""

    /**
     * Marks every video of the current item whose videoKey equals curVideoId as studied. Once the
     * studied count equals the list size, it saves the item and, for a single-item task, requests
     * power. Example: 3 videos with 2 studied, and the third finishes, so 3 == 3 triggers
     * saveStudy. A null videoList makes both sides null, and that also counts as equal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPlayEvent(event: PlayDoneEvent) {
        println("PlayDoneEvent：综合${System.currentTimeMillis()}")
        var taskList = bean?.otherList!!
        var task = taskList.get(index)
        task?.videoList?.let {
            it.filter {
                it.videoKey == curVideoId
            }.forEach {
                it.isStudy = true
            }
        }
        if (task?.videoList?.filter {
                    it.isStudy == true
                }?.size == task?.videoList?.size) {
            saveStudy(task)

            if (bean?.otherList!!.size == 1){
                getPower()
            }
        }
    }

    /**
     * The "" + prefix turns msg into the shown text even when it is empty.
     */
    fun showToast(msg: String) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Order of teardown: stop ELPlayer, release the video players, post bean to the previous
     * screen with its updated isStudy flags, then unregister. An exception in an earlier step is
     * printed, and the steps after it do not run.
     */
    override fun onDestroy() {
        try {
            if (ELPlayer.getInstance().isPlaying) {
                ELPlayer.getInstance().stop()
            }
            // Every player is paused and released here.
            mediaPlayList.forEach {
                it.playWhenReady = false
                it.release()
            }
            //传递部分数据到上一个页面
            bean?.let { EventBus.getDefault().post(it) }
            super.onDestroy()
            //解注册
            EventBus.getDefault().unregister(this)
            println("PlayDoneEvent：unregister")
        } catch (e: Exception) {
            println(e.toString())
        }

    }

    /**
     * ELPlayer is stopped on every stop. Video players are paused only when isPicLook is false.
     */
    override fun onStop() {
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
        if (!isPicLook) {
            mediaPlayList.filter {
                it.playWhenReady
            }.forEach {
                it.playWhenReady = false
            }
        }
        super.onStop()
    }

    /**
     * Power is granted only when isGet is false. In exercise mode ("1") the stored score must also
     * be at least 60. Otherwise the current task must either have no videos or already be marked
     * isStudy. A null videoList on that task throws here.
     */
    fun getPower() {
        // The network request below runs only when this is set. See the comment above for the
        // conditions.
        var canGetPower = false
        if (!isGet) {
            if (bean?.exercise == "1") {
                if (score >= 60) {
                    canGetPower = true
                }
            } else if (bean?.otherList!![index]!!.videoList!!.isEmpty()
                    || bean?.otherList!![index]!!.isStudy == true) {
                canGetPower = true
            }
        }
        if (canGetPower) {
            // This branch posts MarkMultiple(-7) without a request and leaves isGet unchanged, so
            // each later trigger posts it again.
            if (power == -11) {
                EventBus.getDefault().post(MarkMultiple(-7))
            } else {
                try {
                    val body = RequestBody(activity)
                    // A null taskId throws here. The empty catch below then drops the request
                    // without notice.
                    body.taskId = bean?.taskId!!
                    body.type = businessType
                    // businessType "1" takes bookId from APP. Any other value takes it from
                    // curHomeWork.
                    body.materialId = if (businessType == "1") APP.getInstance().bookId
                    else APP.getInstance().curHomeWork.bookId
                    // Only businessType "2" adds the class identifiers to the body.
                    if (businessType == "2") {
                        body.classId = APP.getInstance().curHomeWork.classId
                        body.classTaskId = APP.getInstance().curHomeWork.classTaskId
                    }
                    // The result passes through handleResult, and only onSuccess is overridden. On
                    // failure isGet stays false, so a later trigger can try again.
                    RequestUtil.getDefault().getmApi_1().getTaskPower(body).compose(RequestUtil.handleResult<GetPowerBean>())
                            .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                                override fun onSuccess(t: GetPowerBean?) {
                                    // isGet is set only after the server answers, so two quick
                                    // triggers can each send a request.
                                    isGet = true
                                    // businessType "1" posts the weekly refresh event and switches
                                    // nlkview to the pass background. Other types post the home
                                    // refresh event.
                                    if (businessType == "1") {
                                        EventBus.getDefault().post(RefreshWeekTaskEvent())
                                        nlkview?.setBackgroundResource(R.drawable.pass)
                                    } else {
                                        EventBus.getDefault().post(RefreshHomeEvent())
                                    }
                                }
                            })
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Acts only when isStudy is exactly false. A null flag or an item already marked true is left
     * alone, so no duplicate record is written. The flag changes in memory for every business
     * type, but an IsStudy record is stored only for businessType "1".
     */
    private fun saveStudy(task: Other?) {
        if (task?.isStudy == false) {
            task?.isStudy = true
            if (businessType == "1") {
                val saveBox = APP.getIsStudyBox()
                saveBox.put(IsStudy(0, task.targetId, bean?.taskId, APP.getUserBean().userId))
            }

        }
    }

    /**
     * Reads the arguments packed by newInstance. A missing ARG_PARAM4 gives null, and toString()
     * turns it into the text "null" in type.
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

    override fun onResume() {
        super.onResume()
        isPicLook = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, so the fragment manager adds the view itself.
        return inflater.inflate(R.layout.activity_task_detal, container, false)
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"
        private const val ARG_PARAM6 = "param6"

        /**
         * param1 is the task JSON and param2 the starting page index. The other values map onto
         * the same-named fields.
         */
        fun newInstance(param1: String, param2: Int, power: Int, type: String, isGet: Boolean, businessType: String?) =
                SynthesisFragment().apply {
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
     * Builds one page per Other in beanList. getCount throws on a null list, and onViewCreated
     * reaches that point only when taskList is non-null.
     */
    inner class SynthesisAdapter(private val beanList: List<Other>?) : PagerAdapter() {
        /**
         * Gives code holding the adapter access to the enclosing fragment.
         */
        val fragment get() = this@SynthesisFragment

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == obj
        }

        override fun getCount(): Int {
            return beanList!!.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_synthesize, null) as ViewGroup
            val task = beanList?.get(position)
            // isSingle is true only for an empty imgList. A null imgList counts as having images
            // and gets the image grid.
            val isSingle = task?.imgList?.isEmpty() == true
            // Every page built while power is above zero overwrites nlkview, so it follows the
            // latest instantiated page.
            if (power > 0) {
                nlkview = view.findViewById<LinearLayout>(R.id.ll_nlk)
                view.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.ll_nlk).setBackgroundResource(if (isGet) R.drawable.pass else R.drawable.ready)
            } else {
                view.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.tv_passage_content).text = task?.analysis
            // Touches on the text go to GestureListener, built with this adapter and the page's
            // task.
            val gestureDetector = GestureDetector(activity, GestureListener(this, task))
            view.findViewById<TextView>(R.id.tv_passage_content).setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
            }
            // Kept per page and captured by that page's toggle listener.
            var isExtend = false
            // The collapsed text shows 12 lines when there are no images and 7 otherwise.
            view.findViewById<TextView>(R.id.tv_passage_content).maxLines = if (isSingle) 12 else 7
            // setCompoundDrawables draws nothing without bounds, so bounds are set from each
            // drawable's minimum size.
            val drawable = activity?.getResources()?.getDrawable(R.drawable.s_arrow_drop_down)
            drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            val drawableOpen = activity?.getResources()?.getDrawable(R.drawable.s_arrow_shrink)
            drawableOpen?.setBounds(0, 0, drawableOpen.getMinimumWidth(), drawableOpen.getMinimumHeight())

            // Show the expand/collapse toggle only when the text exceeds the collapsed line limit
            view.findViewById<TextView>(R.id.tv_passage_content).post {
                try {
                    if (view.findViewById<TextView>(R.id.tv_passage_content).lineCount < (if (isSingle) 12 else 7)) {
                        view.findViewById<TextView>(R.id.textView6)!!.visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_see_more)!!.visibility = View.GONE
                    } else {
                        view.findViewById<TextView>(R.id.textView6)!!.visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_see_more)!!.visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.textView6)!!.setOnClickListener {
                            // Expanding removes ellipsis and lifts maxLines to Integer.MAX_VALUE.
                            // Collapsing restores END ellipsis and the 12 or 7 line limit, and
                            // both labels and arrows switch together.
                            isExtend = !isExtend
                            if (isExtend) {
                                view.findViewById<TextView>(R.id.textView6)!!.setCompoundDrawables(null, null, drawableOpen, null)
                                view.findViewById<TextView>(R.id.tv_see_more).setCompoundDrawables(null, null, drawableOpen, null)
                                view.findViewById<TextView>(R.id.tv_passage_content)!!.ellipsize = null
                                view.findViewById<TextView>(R.id.tv_passage_content)!!.maxLines = Integer.MAX_VALUE
                                view.findViewById<TextView>(R.id.textView6)!!.text = "收起"
                                view.findViewById<TextView>(R.id.tv_see_more).text = "收起"
                            } else {
                                view.findViewById<TextView>(R.id.textView6)!!.setCompoundDrawables(null, null, drawable, null)
                                view.findViewById<TextView>(R.id.tv_see_more).setCompoundDrawables(null, null, drawable, null)
                                view.findViewById<TextView>(R.id.tv_passage_content)!!.ellipsize = TextUtils.TruncateAt.END
                                var maxLine = if (isSingle) 12 else 7
                                view.findViewById<TextView>(R.id.tv_passage_content).maxLines = maxLine
                                view.findViewById<TextView>(R.id.textView6)!!.text = "点击阅读全文"
                                view.findViewById<TextView>(R.id.tv_see_more).text = "点击阅读全文"
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }


            // Videos are laid out three per row. VideoAdapter is given this adapter.
            if (task?.videoList != null && !task.videoList!!.isEmpty()) {
                view.findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
                val videoAdapter = VideoAdapter(this, R.layout.item_multiple_play)
                videoAdapter.setNewData(task.videoList)
                view.findViewById<RecyclerView>(R.id.recycle_video).adapter = videoAdapter
                view.findViewById<RecyclerView>(R.id.recycle_video).layoutManager = GridLayoutManager(activity, 3)
            } else {
                view.findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
            }
            if (!isSingle) {
                view.findViewById<RecyclerView>(R.id.recycle_img).visibility = View.VISIBLE
                // The image adapter receives the pager container and the task along with this
                // adapter.
                val picAdapter = SynthesisPicAdapter(this, container, task, R.layout.item_pic)
                picAdapter.setNewData(task?.imgList)
                view.findViewById<RecyclerView>(R.id.recycle_img).layoutManager = GridLayoutManager(activity, 3)
                view.findViewById<RecyclerView>(R.id.recycle_img).adapter = picAdapter
            } else {
                view.findViewById<RecyclerView>(R.id.recycle_img).visibility = View.GONE
            }

            try {
                if (task?.audioList != null && !task.audioList!!.isEmpty()) {
                    // A shared holder passed to AudioAdapter. The seek bar reads element only when
                    // dragged, so it seeks whichever player is stored there at that moment.
                    val player = Ref.ObjectRef<ExoPlayer>()
                    view.findViewById<LinearLayout>(R.id.ll_audio).visibility = View.VISIBLE
                    val audioAdapter = AudioAdapter(this, Ref.ObjectRef<ViewGroup>().apply { element = view }, player, R.layout.item_multiple_audio_play)
                    view.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onStartTrackingTouch(seekBar: SeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {

                        }

                        // Only user drags seek. While ELPlayer is playing the drag goes to it;
                        // otherwise it goes to the ExoPlayer held in player, if any.
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            if (fromUser) {
                                if (ELPlayer.getInstance().isPlaying) {
                                    ELPlayer.getInstance().seekTo(progress)
                                } else player.element?.seekTo(progress.toLong())

                            }
                        }
                    })
                    audioAdapter.setNewData(task.audioList)
                    view.findViewById<RecyclerView>(R.id.recycle_audio).adapter = audioAdapter
                    view.findViewById<RecyclerView>(R.id.recycle_audio).layoutManager = GridLayoutManager(activity, 3)
                } else {
                    view.findViewById<LinearLayout>(R.id.ll_audio).visibility = View.GONE
                }
            } catch (e: Exception) {
                System.out.print(e.toString())
            }

            // The page must be added to the container and returned as its key for isViewFromObject
            // to match.
            container.addView(view)
            return view
        }

        /**
         * Only the view is removed; players stay in mediaPlayList until onDestroy.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Drives one audio row's progress UI. It holds weak references, so a pending message does not
     * keep the views or player from being collected.
     */
    class PlayHandler(seekBar: SeekBar, player: ExoPlayer, tvStart: TextView, tvEnd: TextView
                      , view: LinearLayout) : Handler() {
        val seekBars: WeakReference<SeekBar>
        val players: WeakReference<ExoPlayer>
        val tvStarts: WeakReference<TextView>
        val tvEnds: WeakReference<TextView>
        val views: WeakReference<LinearLayout>

        init {
            this.seekBars = WeakReference(seekBar)
            this.players = WeakReference(player)
            this.tvStarts = WeakReference(tvStart)
            this.tvEnds = WeakReference(tvEnd)
            this.views = WeakReference(view)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Message 0 copies the player position and duration into the seek bar. It re-posts
            // itself every 300 while playWhenReady is true, and once it stops it resets the row
            // background. A collected player makes the !! unwraps throw.
            if (msg != null && msg?.what == 0) {
                val position = players.get()?.currentPosition?.toInt()
                val duration = players.get()?.duration?.toInt()
                seekBars.get()?.max = duration!!
                seekBars.get()?.progress = position!!
                //重复消息循环
                if (players.get() != null && players.get()!!.playWhenReady) {
                    sendEmptyMessageDelayed(0, 300)
                } else {
                    removeMessages(0)
                    views?.get()?.setBackgroundResource(R.drawable.shape_multiple_blue_play)
                }
                // Both labels are formatted from millisecond values by
                // ParamsUtil.millsecondsToStr.
                tvStarts?.get()?.text = ParamsUtil.millsecondsToStr(position!!)
                tvEnds?.get()?.text = ParamsUtil.millsecondsToStr(duration!!)
            }
        }
    }
}
