/*
 * Shows a horizontal pager of passages for one task, parsed from a JSON string in the fragment
 * arguments; each page shows its text, focus note, images, videos and audio. The fragment tracks
 * which passages are studied and listens on EventBus for finished videos and exercise scores. When
 * a task's conditions are met it requests the task power from the server and posts refresh events.
 * Players in mediaPlayList share playback state: the speed buttons change all of them, page
 * changes and onStop pause them, and onDestroy releases them and posts the updated bean.
 * PlayHandler polls one player to drive a seek bar and its time labels.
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
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy
import cn.drarovik.ccstudentsclient.business.bean.PassageTaskBean
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.PlayDoneEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cn.drarovik.ccstudentsclient.common.utils.requireView

class PassageFragment3 : Fragment() {
    /**
     * Raw task JSON from the arguments; it is parsed into bean in onViewCreated, not in onCreate.
     */
    private var jsonStr: String? = null
    /**
     * Position of the passage being shown: the starting page from the arguments, then updated in
     * onPageSelected. getPower and the PlayDoneEvent handler read the passage at this position.
     */
    private var index: Int = 0
    /**
     * When greater than zero, each page shows its ll_nlk badge. The special value -11 makes
     * getPower post MarkMultiple(-4) instead of calling the server.
     */
    private var power: Int = 0
    private var type: String = ""
    /**
     * True once the power has been granted, either from the arguments or after a successful
     * getTaskPower call; while true, getPower does nothing.
     */
    private var isGet: Boolean = false
    private var bean: PassageTaskBean? = null
    /**
     * Selects the flow: "1" stores study records locally and refreshes the week task, and "2"
     * sends class fields taken from the current homework.
     */
    private var businessType: String? = null
    private val listNlkImg = ArrayList<ImageView>()
    /**
     * Holds the badge of the page most recently built by PassageAdapter with power > 0. A
     * successful power request switches it to the pass drawable.
     */
    var nlkview: LinearLayout? = null
    /**
     * While true, onStop leaves players running; onResume sets it back to false, so the next stop
     * pauses them again.
     */
    internal var isPicLook = false

    /**
     * Marks a passage as studied only once. A task whose isStudy is null or already true is
     * skipped, so repeat calls add nothing. Only businessType "1" also puts an IsStudy record into
     * the local box, with id 0 and the passage target, task and current user.
     */
    private fun saveStudy(task: DiscourseList?) {
        if (task != null && task.isStudy == false) {
            task.isStudy = true
            if (businessType == "1") {
                APP.getIsStudyBox().put(IsStudy(0, task.targetId, bean?.taskId, APP.getUserBean().userId))
            }
        }
    }


    /**
     * Key of the video that the next PlayDoneEvent refers to; it is compared with each videoKey of
     * the current passage.
     */
    var curVideoId: String = ""
    /**
     * Players gathered for this fragment's pages: the speed buttons retune them, onStop and page
     * changes pause them, and onDestroy releases them.
     */
    var mediaPlayList = ArrayList<ExoPlayer>()

    /**
     * Runs on the main thread because it changes passage state that page and button code also
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPlayEvent(event: PlayDoneEvent) {
        System.out.println("PlayDoneEvent：语篇" + System.currentTimeMillis())

        // Reads the passage at the current index; a null bean or list throws here instead of being
        // skipped.
        var task = bean?.discourseList!![index]

        task?.videoList?.filter {
            it.videoKey.equals(curVideoId)
        }?.forEach {
            it.isStudy = true
        }

        // Every video counts as done when the studied count equals the list size. Example: with 3
        // videos, 2 already studied, the third event makes 3 == 3 and saveStudy runs. A null
        // videoList also passes, since null == null.
        if (task?.videoList?.filter { it.isStudy == true }?.size == task?.videoList?.size) {
            saveStudy(task)
            // With several passages the power is not requested from here, because only this page
            // is known to be finished.
            if (bean?.discourseList!!.size == 1) {
                getPower()
            }
        }
    }

    /**
     * An exercise score only counts at 60 or above; lower scores are ignored and the stored score
     * is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPlayEvent(event: ExerciseScoreEventBean) {
        if (event.score >= 60) {
            score = event.score
            getPower()
        }
    }

    /**
     * Last passing exercise score; getPower requires it to be at least 60 when bean.exercise is
     * "1".
     */
    private var score = 0

    /**
     * Decides whether the task power can be requested. If isGet is false, an exercise task needs
     * score >= 60, a current passage with videos needs that passage studied, and anything else
     * qualifies. Example: exercise "1" with score 45 gives nothing; after an
     * ExerciseScoreEventBean of 80 it qualifies.
     */
    fun getPower() {
        var canGetPow = false
        if (!isGet) {
            if (bean?.exercise == "1") {
                if (score >= 60) {
                    canGetPow = true
                }
            } else if (bean?.discourseList?.get(index)?.videoList?.isNotEmpty() == true) {
                if (bean!!.discourseList!![index]?.isStudy == true) {
                    canGetPow = true
                }
            } else {
                canGetPow = true
            }
        }
        if (canGetPow) {

            // Power -11 skips the server and hands the result over as a MarkMultiple(-4) event.
            if (power == -11) {
                EventBus.getDefault().post(MarkMultiple(-4))
            } else {

                val body = RequestBody(activity)
                // A null bean or taskId throws here before any request is built.
                body.taskId = bean?.taskId!!
                body.type = businessType
                // The material comes from the app book in flow "1", otherwise from the current
                // homework's book.
                body.materialId = if (businessType == "1") APP.getInstance().getBookId() else APP.getInstance().curHomeWork.bookId
                if (businessType == "2") {
                    body.classId = APP.getInstance().curHomeWork.classId
                    body.classTaskId = APP.getInstance().curHomeWork.classTaskId
                }
                // The response is unwrapped by handleResult; only onSuccess is handled, so a
                // failed call leaves isGet false and a later trigger can ask again.
                RequestUtil.getDefault().getmApi_1().getTaskPower(body).compose(RequestUtil.handleResult())
                    .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                        override fun onSuccess(t: GetPowerBean?) {
                            // Set first so events that arrive during the refresh cannot request
                            // the power twice.
                            isGet = true
                            if (businessType == "1") {
                                EventBus.getDefault().post(RefreshWeekTaskEvent())
                                if (nlkview != null) {
                                    nlkview!!.setBackgroundResource(R.drawable.pass)
                                }
                            } else {
                                EventBus.getDefault().post(RefreshHomeEvent())
                            }
                        }
                    })
            }
        }
    }

    /**
     * Argument keys for newInstance and onCreate; both must use the same key for each value.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"
        private const val ARG_PARAM6 = "param6"

        /**
         * Packs the task JSON, start index, power, type, granted flag and business type into the
         * arguments. Fragment arguments are restored when the framework recreates the fragment, so
         * the values survive recreation.
         */
        fun newInstance(
            param1: String,
            param2: Int,
            power: Int,
            type: String,
            isGet: Boolean,
            businessType: String?
        ): PassageFragment3 {
            val fragment = PassageFragment3()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putInt(ARG_PARAM2, param2)
            args.putInt(ARG_PARAM3, power)
            args.putString(ARG_PARAM4, type)
            args.putBoolean(ARG_PARAM5, isGet)
            args.putString(ARG_PARAM6, businessType)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Restores every argument into fields; nothing is parsed or shown until onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            jsonStr = it.getString(ARG_PARAM1)
            index = it.getInt(ARG_PARAM2)
            power = it.getInt(ARG_PARAM3)
            // A missing type becomes the text "null" through toString rather than staying null.
            type = it.getString(ARG_PARAM4).toString()
            isGet = it.getBoolean(ARG_PARAM5)
            businessType = it.getString(ARG_PARAM6)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Layout holding the pager, arrow buttons and speed controls looked up in onViewCreated.
        return inflater.inflate(R.layout.activity_task_detal, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        System.out.println("PlayDoneEvent：onDestroyView")
    }

    /**
     * Stops and releases every collected player, then posts the bean so subscribers receive the
     * study flags set during this visit. Unregistering runs after super.onDestroy, and any
     * exception is only printed.
     */
    override fun onDestroy() {
        try {
            for (player in mediaPlayList) {
                if (player.playWhenReady) {
                    player.playWhenReady = false
                }
                player.release()
            }

            bean?.let { EventBus.getDefault().post(it) }

            super.onDestroy()

            EventBus.getDefault().unregister(this)
            System.out.println("PlayDoneEvent：语篇unregister")
        } catch (e: Exception) {
            System.out.println(e.toString())
        }
    }

    override fun onStop() {

        // Players paused here are not resumed automatically; the user must start them again.
        if (!isPicLook) {
            mediaPlayList.filter { it.playWhenReady }.forEach { it.playWhenReady = false }
        }

        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        isPicLook = false
    }

    /**
     * Parses the task, builds the pager and wires the page, arrow and speed controls. Any
     * exception along the way shows a short toast instead. EventBus registration is the last step,
     * so a failure earlier leaves the fragment unsubscribed from play and score events.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            bean = Gson().fromJson(jsonStr, PassageTaskBean::class.java)
            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                .setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
            val dataList = bean?.discourseList
            val pagerAdapter = PassageAdapter(dataList)
            view.findViewById<UltraViewPager>(R.id.task_viewpager).adapter = pagerAdapter
            // Opens on the passage given by the arguments.
            view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem = index

            var task = bean?.discourseList?.get(index)
            // Only an empty video list, not a null one, marks the opening passage studied at once.
            if (task?.videoList != null && task?.videoList!!.isEmpty()) {
                saveStudy(bean?.discourseList!![index])
            }

            // The speed controls hide only when the audio list exists and is empty; a null audio
            // list leaves the speed button visible.
            if (task != null && task?.audioList != null && task?.audioList!!.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_speed_play).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_speed_play).visibility = View.VISIBLE
            }
            // Keeping as many offscreen pages as there are passages means pages are not destroyed
            // while paging, so their players and views stay alive. A null discourse list throws
            // here.
            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                .setOffscreenPageLimit(dataList!!.size)
            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Switching pages marks a video-less passage studied, pauses all playing
                    // players, moves index and refreshes the arrows and speed controls to match
                    // the new passage.
                    override fun onPageSelected(position: Int) {
                        var task = bean?.discourseList?.get(position)
                        if (task?.videoList != null && task?.videoList!!.isEmpty()) {
                            saveStudy(task)
                        }

                        for (player in mediaPlayList.filter { it.playWhenReady }) {
                            player.playWhenReady = false
                        }
                        index = position
                        hidebtn(dataList != null && dataList.size == 1, position, dataList)
                        if (task != null && task?.audioList != null && task?.audioList!!.isEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_speed_play).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_speed_play).visibility =
                                View.VISIBLE
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
            //左右切换按钮
            hidebtn(dataList != null && dataList.size == 1, index, dataList)

            // Arrow buttons are wired only when there is more than one passage; otherwise both are
            // hidden.
            if (dataList.size > 1) {
                view.findViewById<ImageView>(R.id.img_task_left).setOnClickListener(object : View
                .OnClickListener {
                    override fun onClick(v: View?) {
                        val pos = view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem
                        // At the first page the left arrow does nothing; otherwise it moves back
                        // one page with animation.
                        if (pos - 1 < 0) return
                        if (pos == 1) {
                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(0, true)
                        } else {
                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(pos - 1, true)
                        }
                    }
                })

                view.findViewById<ImageView>(R.id.img_task_right).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        val pos = view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem
                        // At the last page the right arrow does nothing; otherwise it moves
                        // forward one page. Example: with 4 passages, position 2 goes to 3 and
                        // position 3 returns.
                        if (pos + 1 >= dataList.size) return
                        if (pos == dataList.size - 2) {
                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(dataList.size - 1, true)
                        } else {
                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(pos + 1, true)
                        }
                    }
                })
            } else {
                view.findViewById<View>(R.id.img_task_left).visibility = View.GONE
                view.findViewById<View>(R.id.img_task_right).visibility = View.GONE
            }


            // Without an exercise, a single passage requests the power right away. getPower still
            // requires that passage to be studied if it has videos.
            if (bean?.exercise != "1") {
                if (dataList.size < 2) {
                    getPower()
                }
            }

            // Toggles the speed menu each time the button is tapped.
            requireView().findViewById<TextView>(R.id.tv_speed_play).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility ==
                            View.VISIBLE
                        ) {
                            requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility =
                                View.VISIBLE
                        }
                    }
                })

            // Each of the four speed options colours its own label orange, greys the other three,
            // closes the menu and sets the same speed on every player in mediaPlayList. Players
            // added later keep their own speed.
            if (activity != null) {
                requireView().findViewById<TextView>(R.id.tv_speed_1).setOnClickListener(object : View
                .OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<TextView>(R.id.tv_speed_1).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.text_orange
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_2).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_3).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_4).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE

                        for (player in mediaPlayList) {
                            // 0.75 slows playback to three quarters of normal speed.
                            player.playbackParameters = PlaybackParameters(0.75F)
                        }
                    }
                })
                requireView().findViewById<TextView>(R.id.tv_speed_2).setOnClickListener(object : View
                .OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<TextView>(R.id.tv_speed_1).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_2).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.text_orange
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_3).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_4).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )

                        requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                        for (player in mediaPlayList) {
                            // Normal speed.
                            player.playbackParameters = PlaybackParameters(1F)
                        }
                    }
                })

                requireView().findViewById<TextView>(R.id.tv_speed_3).setOnClickListener(object : View
                .OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<TextView>(R.id.tv_speed_1).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_2).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_3).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.text_orange
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_4).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )

                        requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                        for (player in mediaPlayList) {
                            // 1.25 is a quarter faster than normal.
                            player.playbackParameters = PlaybackParameters(1.25F)
                        }
                    }
                })
                requireView().findViewById<TextView>(R.id.tv_speed_4).setOnClickListener(object : View
                .OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<TextView>(R.id.tv_speed_1).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_2).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_3).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.base_text_333
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tv_speed_4).setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.text_orange
                            )
                        )

                        requireView().findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                        for (player in mediaPlayList) {
                            // Double speed.
                            player.playbackParameters = PlaybackParameters(2F)
                        }
                    }
                })
            }



            // Registered only after the views exist, because the handlers read bean and index.
            EventBus.getDefault().register(this)
            System.out.println("PlayDoneEvent：语篇register")
        } catch (e: Exception) {
            Toast.makeText(
                activity, "老师还没有让Nova准备好，请稍后再试！",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shows or hides the arrows for a position. b true (a single passage) returns without changes,
     * and a null list throws NullPointerException. Example with 3 passages: position 0 hides left,
     * 2 hides right, 1 shows both.
     */
    private fun hidebtn(b: Boolean, position: Int?, dataList: List<DiscourseList>?) {
        if (b) {
            return
        }
        if (position == 0) {
            requireView().findViewById<ImageView>(R.id.img_task_left).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_task_right).visibility = View.VISIBLE
        } else if (position == (dataList?.size ?: throw NullPointerException()) - 1) {
            requireView().findViewById<ImageView>(R.id.img_task_left).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_task_right).visibility = View.GONE

        } else {
            requireView().findViewById<ImageView>(R.id.img_task_left).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_task_right).visibility = View.VISIBLE
        }
    }

    /**
     * Builds one page per passage. Each page is its own key object, so isViewFromObject is a plain
     * identity check.
     */
    inner class PassageAdapter(private val beanList: List<DiscourseList>?) : PagerAdapter() {
        /**
         * Exposes the enclosing fragment to code that receives the adapter.
         */
        val fragment get() = this@PassageFragment3

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // A null passage list throws here.
            return beanList!!.size
        }

        /**
         * Inflates a passage page and fills its sections; a section is hidden when its data is
         * empty. The page is added to the container before it is returned, as PagerAdapter
         * requires.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: ViewGroup =
                LayoutInflater.from(container.context).inflate(R.layout.item_passage, null) as
            ViewGroup
            val item = beanList?.get(position)

            // A passage counts as text only when its image list exists and is empty. This decides
            // the line limit and whether the image grid shows.
            val isPureTxt = item?.imgList?.isEmpty() == true

            if (power > 0) {
                // Every page built with power > 0 overwrites nlkview, so it points to the latest
                // page.
                nlkview = view.findViewById(R.id.ll_nlk)
                view.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.VISIBLE
                if (isGet) {
                    view.findViewById<LinearLayout>(R.id.ll_nlk).setBackgroundResource(R.drawable.pass)
                } else {
                    view.findViewById<LinearLayout>(R.id.ll_nlk).setBackgroundResource(R.drawable.ready)
                }
            } else {
                view.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.tv_passage_content).text = item?.content
            // Double-taps on the passage text go to DoubleTapListener, which gets this adapter and
            // a mutable holder for the item.
            val gestureDetector = GestureDetector(
                activity,
                DoubleTapListener(this, Ref.ObjectRef<DiscourseList?>().apply { element = item })
            )
            val onTouchListener = GestureTouchListener(gestureDetector)
            view.findViewById<TextView>(R.id.tv_passage_content).setOnTouchListener(onTouchListener)

            //展开收缩段落
            view.findViewById<TextView>(R.id.tv_passage_content).maxLines =
                if (isPureTxt) 12 else 7
            // 设置图片
            val drawable_down = activity?.resources?.getDrawable(R.drawable.s_arrow_drop_down)
            // A drawable needs bounds before it can be drawn as a compound drawable, so each arrow
            // uses its intrinsic minimum size.
            drawable_down?.setBounds(0, 0, drawable_down.minimumWidth, drawable_down.minimumHeight)
            val drawable_up = activity?.resources?.getDrawable(R.drawable.s_arrow_shrink)
            drawable_up?.setBounds(0, 0, drawable_up.minimumWidth, drawable_up.minimumHeight)
            // Posted to the text view's queue, so it runs after this method has added the page to
            // the container. It receives both arrow drawables and the text-only flag.
            view.findViewById<TextView>(R.id.tv_passage_content).post(ContentToggleSetup
                (
                view,
                isPureTxt,
                false,
                drawable_down,
                drawable_up
            ))


            if (item?.focus.isNullOrEmpty()) {
                view.findViewById<LinearLayout>(R.id.ll_focus).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(R.id.ll_focus).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_focus).text = item?.focus
            }
            // Videos show in a three-column grid only when the list is non-empty.
            if (item?.videoList?.isNotEmpty() == true) {
                view.findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
                val videoAdapter = VideoListAdapter(this, R.layout.item_multiple_play)
                videoAdapter.setNewData(item?.videoList)
                view.findViewById<RecyclerView>(R.id.recycle_video).adapter = videoAdapter
                view.findViewById<RecyclerView>(R.id.recycle_video).layoutManager =
                    GridLayoutManager(activity, 3)
            } else {
                view.findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
            }

            if (!isPureTxt) {
                view.findViewById<RecyclerView>(R.id.recycle_img).visibility = View.VISIBLE

                // The image adapter gets the container and an item holder besides its layout.
                val adapter = PicAdapter(this, container, Ref.ObjectRef<DiscourseList?>().apply { element = item }, R.layout.item_pic)
                adapter.setNewData(item?.imgList)
                view.findViewById<RecyclerView>(R.id.recycle_img).layoutManager =
                    GridLayoutManager(activity, 3)
                view.findViewById<RecyclerView>(R.id.recycle_img).adapter = adapter
            } else {
                view.findViewById<RecyclerView>(R.id.recycle_img).visibility = View.GONE
            }
            // Audio setup errors are printed, and the page is still added without a working audio
            // section.
            try {
                if (item?.audioList != null && item?.audioList!!.isNotEmpty()) {
                    view.findViewById<LinearLayout>(R.id.ll_audio).visibility = View.VISIBLE
                    // 音频列表与进度条共用的当前播放器
                    val audioPlayer = Ref.ObjectRef<ExoPlayer?>()
                    val audioAdapter =
                        AudioPlayAdapter(this, Ref.ObjectRef<ViewGroup>().apply { element = view }, audioPlayer, R.layout.item_multiple_audio_play)
                    view.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(
                        CurPlayerSeekListener(
                            audioPlayer
                        )
                    )
                    audioAdapter.setNewData(item?.audioList)
                    view.findViewById<RecyclerView>(R.id.recycle_audio).adapter = audioAdapter
                    view.findViewById<RecyclerView>(R.id.recycle_audio).layoutManager =
                        GridLayoutManager(activity, 3)
                } else {
                    view.findViewById<LinearLayout>(R.id.ll_audio).visibility = View.GONE
                }
            } catch (e: Exception) {
                System.out.print(e.toString())
            }
            container.addView(view)
            return view
        }

        /**
         * Removes the page view that instantiateItem returned as its key object.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }


    }

    /**
     * Updates a seek bar and start/end time labels from one player. Weak references let the views
     * and player be collected while messages are still queued.
     */
    class PlayHandler(
        seekBar: SeekBar,
        player: ExoPlayer,
        tvStart: TextView,
        tvEnd: TextView,
        view: LinearLayout
    ) :
        Handler() {
        val seekBars = WeakReference(seekBar)
        val players = WeakReference(player)
        val tvStarts = WeakReference(tvStart)
        val tvEnds = WeakReference(tvEnd)
        val views = WeakReference(view)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Message 0 reads position and duration, moves the seek bar, and re-posts itself every
            // 300 ms (about three updates a second) while the player is set to play.
            if (msg?.what == 0) {
                val length: Int? = players.get()?.currentPosition?.toInt()
                val duration = players.get()?.duration?.toInt()
                seekBars.get()?.max = duration!!
                seekBars.get()?.progress = length!!
                if (players.get() != null && players.get()!!.playWhenReady) {
                    sendEmptyMessageDelayed(0, 300)
                } else {
                    // Once playback stops, pending updates are dropped and the play button
                    // background goes back to its idle shape.
                    removeMessages(0)
                    views.get()?.setBackgroundResource(R.drawable.shape_multiple_blue_play)
                }
                // Times are shown in milliseconds converted by ParamsUtil.
                tvStarts.get()?.text = ParamsUtil.millsecondsToStr(length!!)
                tvEnds.get()?.text = ParamsUtil.millsecondsToStr(duration!!)
            }
        }
    }

    /**
     * Shows msg as a short toast over the host activity.
     */
    fun showToast(msg: String) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show()
    }
}
