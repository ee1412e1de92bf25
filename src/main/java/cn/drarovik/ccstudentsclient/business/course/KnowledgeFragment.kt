/*
 * Shows a task's knowledge items as pages swiped sideways, each with a title, a grid of pictures,
 * a main video and example videos, and tracks which items are studied and whether the task's
 * reward has been claimed. newInstance packs the task JSON and the starting state into arguments,
 * which onCreate reads. onViewCreated parses the JSON into bean, builds the pager through
 * KnowLedgeAdapter and registers for EventBus. Video-finished and exercise-score events, and the
 * initial check for single-item tasks, all lead to getPower, whose success sets isGet and posts a
 * refresh event. onDestroy posts the possibly updated bean before unregistering.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy
import cn.drarovik.ccstudentsclient.business.bean.Knowledge
import cn.drarovik.ccstudentsclient.business.bean.KnowledgeTaskBean
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.PlayDoneEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.tmall.ultraviewpager.UltraViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KnowledgeFragment : Fragment() {
    /**
     * Parsed in onViewCreated and null until then; the many !! on knowledgeList assume parsing
     * succeeded and the list is non-null.
     */
    private var bean: KnowledgeTaskBean? = null
    private var jsonStr: String? = null
    /**
     * Page now shown; it starts from the argument and onPageSelected updates it, and getPlayEvent
     * and getPower use it to pick the item they check or mark.
     */
    private var index: Int = 0
    /**
     * Above zero shows the reward badge on each page; -11 makes getPower post MarkMultiple(-5)
     * instead of calling the server.
     */
    private var power = 0
    /**
     * Once true, getPower does nothing; it also chooses the pass or ready badge background when
     * pages are built.
     */
    private var isGet = false
    private var type: String = ""
    private var businessType: String? = null
    /**
     * Last exercise score of 60 or more from getScoreEvent; it stays 0 until such a score arrives.
     */
    private var score = 0
    /**
     * Holds the badge from whichever page instantiateItem built last, and onSuccess changes only
     * that view to the pass background.
     */
    var nlkview: LinearLayout? = null
    /**
     * True after the main video is opened and false after an example video is opened; getPlayEvent
     * acts only when it is true.
     */
    private var isMainVideo = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            jsonStr = it.getString(ARG_PARAM1)
            index = it.getInt(ARG_PARAM2)
            power = it.getInt(ARG_PARAM3)
            // toString on a missing string gives the text "null" rather than a null value.
            type = it.getString(ARG_PARAM4).toString()
            isGet = it.getBoolean(ARG_PARAM5)
            businessType = it.getString(ARG_PARAM6)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_task_detal, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception here shows the toast and skips the EventBus registration, which is the
        // last step of the block.
        try {
            // A null jsonStr gives a null bean, so the knowledgeList!! below throws and the toast
            // appears.
            bean= Gson().fromJson(jsonStr,KnowledgeTaskBean::class.java)
            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                .setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
            val taskList = bean?.knowledgeList
            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                .setAdapter(KnowLedgeAdapter(taskList))
            // This item is set before the listener exists, so onPageSelected does not fire for the
            // first page; the next two lines and the hidebtn call after the listener handle it
            // instead.
            view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem = index
            // Items with no videoId count as studied as soon as they are shown; items with a video
            // are marked only when PlayDoneEvent arrives.
            if(bean?.knowledgeList!![index]!!.videoId.isNullOrEmpty())
                saveStudy(bean?.knowledgeList!![index])
            val activityTaskDetailLeft = view.findViewById<ImageView>(R.id.img_task_left)
            val activityTaskDetailRight = view.findViewById<ImageView>(R.id.img_task_right)
            view.findViewById<UltraViewPager>(R.id.task_viewpager).setOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(position: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    index = position
                    hidebtn(
                        taskList?.size == 1,
                        position,
                        taskList
                    )

                    if(bean?.knowledgeList!![position]!!.videoId.isNullOrEmpty())
                        saveStudy(bean?.knowledgeList!![position])
                }
            })
            hidebtn(taskList?.size == 1,index,taskList)

            // Arrow buttons are wired only for two or more items; with one item both stay hidden.
            if(taskList!!.size>1) {
                activityTaskDetailLeft.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View) {
                        val index0 =
                            view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem - 1
                        // On the first page index0 is -1 and the tap is ignored; from page 3
                        // either branch below moves to page 2.
                        if (index0 < 0)
                            return
                        if (view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .currentItem == 1
                        ) {
                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(0, true)

                        } else {
                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(index0, true)
                        }
                    }
                })
                activityTaskDetailRight.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val index0 =
                            view.findViewById<UltraViewPager>(R.id.task_viewpager).currentItem + 1
                        // With 4 items, a tap on page 3 gives index0 4 and is ignored, and a tap
                        // on page 2 moves to page 3.
                        if (index0 >= taskList!!.size)
                            return
                        if (view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .currentItem == taskList!!.size - 2
                        ) {

                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(taskList!!.size - 1, true)
                        } else {
                            view.findViewById<UltraViewPager>(R.id.task_viewpager)
                                .setCurrentItem(index0, true)

                        }
                    }

                })
            }else{
                view.findViewById<ImageView>(R.id.img_task_left).visibility=View.GONE
                view.findViewById<ImageView>(R.id.img_task_right).visibility=View.GONE
            }

            // Exercise tasks wait for getScoreEvent instead. A non-exercise task with one item
            // tries to claim now, and getPower still blocks it if that item has a video that
            // hasn't been watched.
            if(bean?.exercise!="1"){
                if(taskList.size<2)
                    getPower()
            }
            // Registered only after every step above succeeds, so a failed setup receives no
            // events.
            EventBus.getDefault().register(this)
            println("PlayDoneEvent：知识点register")
        }catch (e:Exception){
            Toast.makeText(activity,"老师还没有让Civa准备好，请稍后再试！",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Delivered on the main thread; with several items a finished video only marks the current
     * item, and only a one-item task goes on to claim the reward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPlayEvent(event: PlayDoneEvent){
        println("PlayDoneEvent：知识点${System.currentTimeMillis()}")
        // Only a finished main knowledge video counts; clicking an example video sets isMainVideo
        // to false, so finishing an example does nothing here. The item marked is the one on the
        // current page.
        if(isMainVideo){
            saveStudy(bean?.knowledgeList!![index])
            if(bean?.knowledgeList!!.size==1)
                getPower()
        }

    }

    /**
     * Only exercise tasks react; a score below 60 is ignored and leaves the stored score
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(event: ExerciseScoreEventBean){
        if(bean?.exercise=="1"){
            if(event.score>=60){
                score = event.score
                getPower()
            }
        }
    }

    /**
     * Posts the bean, carrying any isStudy flags changed by saveStudy, to subscribers of
     * KnowledgeTaskBean before this fragment stops listening.
     */
    override fun onDestroy() {
        bean?.let { EventBus.getDefault().post(it) }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        println("PlayDoneEvent：知识点unregister")
    }

    /**
     * Acts only when isStudy is exactly false, so a null flag is left alone and a second call for
     * the same item does nothing. The in-memory flag is set for every business type, but the
     * IsStudy record is stored only when businessType is "1".
     */
    private fun saveStudy(task: Knowledge?) {
        if(task?.isStudy==false){
            task?.isStudy = true
            if (businessType == "1") {
                APP.getIsStudyBox().put(IsStudy(0L, task.targetId, bean?.taskId, APP.getUserBean().userId))
            }
        }

    }

    /**
     * Does nothing when isOne is true, since the arrows were hidden during setup. With 3 items,
     * position 0 hides left, 2 hides right and 1 shows both; view!! requires the fragment's view
     * to exist.
     */
    private fun hidebtn(isOne: Boolean, position: Int?, taskList: List<Knowledge>?) {
        if (!isOne) {
            if (position == 0) {
                view!!.findViewById<ImageView>(R.id.img_task_left).visibility=View.GONE
                view!!.findViewById<ImageView>(R.id.img_task_right).visibility=View.VISIBLE
            } else if (position == taskList!!.size - 1) {
                view!!.findViewById<ImageView>(R.id.img_task_left).visibility=View.VISIBLE
                view!!.findViewById<ImageView>(R.id.img_task_right).visibility=View.GONE
            } else {
                view!!.findViewById<ImageView>(R.id.img_task_left).visibility=View.VISIBLE
                view!!.findViewById<ImageView>(R.id.img_task_right).visibility=View.VISIBLE
            }
        }
    }

    /**
     * Bundle keys shared by newInstance and onCreate; changing one side alone loses that argument.
     */
    companion object {
        @JvmStatic
        private var ARG_PARAM1 = "param1"
        @JvmStatic
        private var ARG_PARAM2 = "param2"
        @JvmStatic
        private var ARG_PARAM3 = "param3"
        @JvmStatic
        private var ARG_PARAM4 = "param4"
        @JvmStatic
        private var ARG_PARAM5 = "param5"
        @JvmStatic
        private var ARG_PARAM6 = "param6"

        /**
         * param1 is the task JSON and param2 the starting page index, both read back by onCreate.
         */
        fun newInstance(param1: String,param2:Int,power:Int,type:String,isGet:Boolean,businessType: String?) =
                KnowledgeFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putInt(ARG_PARAM2,param2)
                        putInt(ARG_PARAM3,power)
                        putString(ARG_PARAM4,type)
                        putBoolean(ARG_PARAM5,isGet)
                        putString(ARG_PARAM6,businessType)
                    }
                }
    }

    inner class KnowLedgeAdapter(private val beanList: List<Knowledge>?) : PagerAdapter() {
        /**
         * instantiateItem returns the page view itself as the key, so identity comparison matches
         * a page to its key.
         */
        override fun isViewFromObject(p0: View, p1: Any): Boolean {
            return p0 == p1
        }

        override fun getCount(): Int {
            // A null list throws here.
            return beanList!!.size
        }

        @SuppressLint("SetTextI18n")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent and attached to the container at the end of this method.
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_knowledge, null) as ViewGroup
            val knowledge = beanList?.get(position)
            // nlkview is reassigned for each page built, so it ends up pointing at the most
            // recently built page's badge.
            if(power>0){
                nlkview = view.findViewById(R.id.ll_nlk)
                view.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.ll_nlk)
                    .setBackgroundResource(if (isGet) R.drawable.pass else R.drawable.ready)
            }else
                view.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_title).text = knowledge?.knowledgeName

            val pics = knowledge?.imgList
            // With no pictures, the picture label and grid are hidden.
            if (pics!=null && pics.isNotEmpty()) {
                view.findViewById<TextView>(R.id.tv_tupian).visibility=View.VISIBLE
                view.findViewById<RecyclerView>(R.id.recycle_img).visibility=View.VISIBLE
                view.findViewById<TextView>(R.id.tv_tupian).text ="说明图或思维导图：共"+pics!!.size+"张"
                object : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(R.layout.item_pic) {
                    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
                            val img = helper?.getView<ImageView>(R.id.img)
                            Glide.with(activity).load(item!!.img).error(R.drawable.play_morentu).into(img)
                        img?.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View) {
                                // Opens the viewer with the URLs of every picture of this item,
                                // starting at the tapped one.
                                CommonPhontoViewActivity.startActionWithManyPic(container.context,pics.map { it.img } as ArrayList<String>,helper!!.adapterPosition)
                            }
                        })
                    }
                }.run {
                    setNewData(pics)
                    view.findViewById<RecyclerView>(R.id.recycle_img).adapter = this
                    view.findViewById<RecyclerView>(R.id.recycle_img).layoutManager = GridLayoutManager(activity, 3)
                }

            }else{
                view.findViewById<TextView>(R.id.tv_tupian).visibility=View.GONE
                view.findViewById<RecyclerView>(R.id.recycle_img).visibility=View.GONE
            }

            val videoKey = knowledge?.video?.videoKey
            // A null or blank key hides the video area; otherwise a tap sets isMainVideo before
            // starting playback, so the later PlayDoneEvent counts.
            if (videoKey.isNullOrBlank()) {
                view.findViewById<View>(R.id.include_video).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.include_video).setOnClickListener {
                    isMainVideo = true
                    MediaPlayActivity.actionStartWithKnowledge(
                        activity,
                        knowledge?.video?.videoKey,
                        knowledge?.knowledgeName,
                        "",
                        ""
                    )
                }
            }

            // exampleVideoList must be non-null; a null list throws here while the page is being
            // built.
            val examples = knowledge?.exampleVideoList ?: throw NullPointerException()
            if (examples.isNotEmpty()) {
                view.findViewById<TextView>(R.id.tv_example_num).text =
                    "经典例题：共" + examples.size + "个"
                object : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(
                    R.layout.item_multiple_play,
                    examples
                ) {
                    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
                        helper?.itemView?.setOnClickListener{
                            // Cleared so that finishing an example video does not mark the item
                            // studied.
                            isMainVideo = false
                            MediaPlayActivity.actionStartWithKnowledge(activity,item?.videoKey,"","","")
                        }
                        helper?.setText(R.id.tv_video_name, "")


                    }
                }.run {
                    view.findViewById<RecyclerView>(R.id.recycle_video).layoutManager =
                        GridLayoutManager(activity, 3)
                    view.findViewById<RecyclerView>(R.id.recycle_video).adapter = this
                }
            } else {
                view.findViewById<TextView>(R.id.tv_example_num).visibility=View.GONE
                view.findViewById<RecyclerView>(R.id.recycle_video).visibility=View.GONE
            }

            // PagerAdapter expects the page to be added to the container before it is returned.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes exactly the view that instantiateItem returned as the key.
            container.removeView(obj as View)
        }

    }

    /**
     * Decides whether this task's reward may be claimed, then claims it. It is blocked once isGet
     * is true, for exercise tasks ("1") whose score is below 60, and for other tasks whose item on
     * the current page has a videoId but is not yet marked studied.
     */
    @SuppressLint("CheckResult")
    fun getPower(){
        var isP = true
        if(isGet){
            isP=false
        }else{
            if(bean?.exercise=="1"){
                if(score<60)
                    isP =false
            }else{
                if(!bean?.knowledgeList!![index]!!.videoId.isNullOrEmpty()){
                    if(bean?.knowledgeList!![index]!!.isStudy != true)
                        isP =false
                }
            }
        }

        if(isP){
            // Here -11 skips the network and only posts MarkMultiple(-5); isGet is not set on this
            // path.
            if(power==-11){
                EventBus.getDefault().post(MarkMultiple(-5))
            }else{
                // Builds the request through RequestBody's own properties inside run, which
                // returns the body as the call argument.
                RequestUtil.getDefault().getmApi_1().getTaskPower(RequestBody(activity).run {
                    taskId = bean?.taskId!!
                    type = businessType
                    // Type "1" takes the book from APP itself; any other type takes it from the
                    // current homework.
                    materialId = if(businessType == "1") APP.getInstance().bookId else APP.getInstance().curHomeWork.bookId
                    // Only type "2" sends the class and class-task ids.
                    if(businessType == "2"){
                        classId = APP.getInstance().curHomeWork.classId
                        classTaskId =APP.getInstance().curHomeWork.classTaskId
                    }
                    this
                }).compose(RequestUtil.handleResult())
                    .subscribe(object :CommonsSubscriber<GetPowerBean>(){
                        override fun onSuccess(t: GetPowerBean?) {
                            // Setting isGet stops later getPower calls from claiming again; type
                            // "1" also refreshes the week task list and turns the badge to pass,
                            // while other types refresh the home screen.
                            isGet = true
                            if(businessType=="1"){
                                EventBus.getDefault().post(RefreshWeekTaskEvent())
                                nlkview?.setBackgroundResource(R.drawable.pass)
                            }else{
                                EventBus.getDefault().post(RefreshHomeEvent())
                            }
                        }

                    })
            }

        }
    }
}
