/*
 * Shows one multi-part weekly task as a list of items: sentence patterns, passages, knowledge
 * points or other items, chosen by the type argument and parsed from a JSON string argument. Items
 * already recorded as studied in the local IsStudy box are marked, and tapping a row opens
 * MultiTaskDetailActivity with the whole JSON and the row position. EventBus events coming back
 * from the detail and exercise screens merge studied flags, recount finished items or store the
 * exercise score, and then call getPower. getPower asks the server for the task's power once the
 * completion rule is met and records success in the host activity's isGet flag. The fields num,
 * rightCount, listSize and score are shared between setup, the event handlers, getPower and
 * onDestroy.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy_
import cn.drarovik.ccstudentsclient.business.bean.Knowledge
import cn.drarovik.ccstudentsclient.business.bean.KnowledgeTaskBean
import cn.drarovik.ccstudentsclient.business.bean.Other
import cn.drarovik.ccstudentsclient.business.bean.PassageTaskBean
import cn.drarovik.ccstudentsclient.business.bean.Pattern
import cn.drarovik.ccstudentsclient.business.bean.SentenceTaskBean
import cn.drarovik.ccstudentsclient.business.bean.SynthesisTaskBean
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_multi_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must be hosted by CourseContentActivity, because onViewCreated and getPower cast activity to it
 * and read or write its isGet, clue, type and class fields. Only the bean and adapter pair
 * matching type is ever assigned, so each event handler relies on that pair having been
 * initialized for this fragment.
 */
class MultiTaskFragment : Fragment() {
    /**
     * Item count of the chosen list, set once in onViewCreated; getPower and onDestroy compare
     * rightCount against it.
     */
    private var listSize: Int = 0
    private var listNlkImg: MutableList<ImageView> = mutableListOf()
    /**
     * Parsed from mParam1 for type "3"; bean4, bean5 and bean7 are filled the same way for types
     * "4", "5" and "7".
     */
    lateinit var bean3: SentenceTaskBean
    lateinit var bean4: PassageTaskBean
    lateinit var bean5: KnowledgeTaskBean
    lateinit var bean7: SynthesisTaskBean
    lateinit var adapter3: BaseQuickAdapter<Pattern, BaseViewHolder>
    lateinit var adapter4: BaseQuickAdapter<DiscourseList, BaseViewHolder>
    lateinit var adapter5: BaseQuickAdapter<Knowledge, BaseViewHolder>
    lateinit var adapter7: BaseQuickAdapter<Other, BaseViewHolder>
    //显示练习按钮的标记
    private var haveExercise: Boolean = false
    /**
     * Selects the list parser and adapter ("3", "4", "5", "7"), and picks describe3 for type "3"
     * when there is no exercise.
     */
    private var type: String? = null
    /**
     * Provides the task name, power (copied into num) and multipleIndex used in onDestroy.
     */
    private var lv1: CourseListBean.WeekTaskListBean? = null
    private var taskId: String? = null
    /**
     * Copied from lv1.power. A value above 0 shows ll_nlk. The value -11 hides the exercise
     * button, stops list events from calling getPower, and enables the MarkMultiple post in
     * onDestroy.
     */
    private var num = 0
    /**
     * Count of studied items, recomputed from scratch by each list event handler; it stays 0 until
     * such an event arrives.
     */
    private var rightCount = 0
    /**
     * Last score received through ExerciseScoreEventBean; getPower requires at least 60 when
     * haveExercise is set.
     */
    private var score = 0
    /**
     * Raw task JSON; it is parsed here and also forwarded unchanged to MultiTaskDetailActivity
     * together with the row position.
     */
    private var mParam1: String? = null
    /**
     * "1" enables the local studied-record lookup, the isFirstWeek launch choice and
     * RefreshWeekTaskEvent. "2" adds the class fields in getPower. Any other value routes the
     * exercise button to the homework launcher.
     */
    private var businessType: String? = null


    /**
     * Reads back the six arguments stored by newInstance under the same keys; with no arguments
     * bundle every field keeps its default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            type = it.getString(ARG_PARAM2)
            // The nullable cast lets a missing ARG_PARAM3 give null instead of throwing here.
            lv1 = it.getSerializable(ARG_PARAM3) as CourseListBean.WeekTaskListBean?
            haveExercise = it.getBoolean(ARG_PARAM4)
            taskId = it.getString(ARG_PARAM5)
            businessType = it.getString(ARG_PARAM6)
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_multi_task, container, false)
    }

    /**
     * Builds the whole screen from the arguments read in onCreate; it must run after onCreate,
     * because type, lv1 and mParam1 are only set there.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception during setup, such as a failed cast, a null power or list hit by !!, or a
        // Gson parse error, shows the toast and returns, leaving later views unconfigured.
        try {
            // Registration happens per view creation but unregistration only in onDestroy, so the
            // check keeps a recreated view from registering the same subscriber twice, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            val mCourseActivity = activity as CourseContentActivity
            tv_task_name.text = lv1?.name
            // A null lv1 or power throws here and ends setup through the catch block.
            num = lv1?.power!!
            val describe1 = "观看所有学习内容，视频观看80%"
            val describe2 = "练习得分达到60分及以上。"
            val describe3 = "观看所有学习内容"
            // The description depends on the branch below: describe2 (score 60 or more) when the
            // exercise button is shown; otherwise describe3 for type "3" and describe1 for the
            // rest.
            var displayDescribe = describe1
            // The exercise button needs both the exercise flag and a num other than -11; for
            // example, haveExercise true with num -11 takes the else branch and hides the button.
            if (haveExercise && num != -11) {
                tv_exercise.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Picks one of three launchers: businessType "1" in the host's first week,
                        // businessType "1" in any other week, or the homework launcher, which also
                        // gets the host's material, teacher, class and class-task ids, with null
                        // replaced by "".
                        if (businessType == "1") {
                            if (mCourseActivity.isFirstWeek) {
                                ExerciseActivity.startActionWithExerciseWithoutAuthValue(
                                            activity,
                                            taskId ?: "",
                                            businessType ?: "",
                                            mCourseActivity.clue,
                                            "0",
                                            false
                                    )
                            } else {
                                ExerciseActivity.startActionWithExercise(
                                        activity,
                                        taskId ?: "",
                                        businessType ?: "",
                                        mCourseActivity.clue,
                                        "0",
                                        false
                                )
                            }
                        } else {
                            ExerciseActivity.startActionWithHomeWork(
                                    activity,
                                    taskId ?: "",
                                    businessType ?: "",
                                    mCourseActivity.clue,
                                    mCourseActivity.materialId ?: "",
                                    mCourseActivity.teacherId ?: "",
                                    mCourseActivity.classId ?: "",
                                    mCourseActivity.classTaskId ?: "",
                                    false
                            )
                        }
                    }
                })
                displayDescribe = describe2
            } else {
                tv_exercise.visibility = View.GONE
                displayDescribe =
                        if (type == "3") {
                            describe3
                        } else {
                            describe1
                        }
            }

            // With num above 0, ll_nlk shows the pass or ready background according to isGet.
            // Otherwise ll_nlk is hidden and the text is describe1 only for -11, or empty for any
            // other value such as 0.
            if (num > 0) {
                ll_nlk.visibility = View.VISIBLE
                //设置能力卡得分状态
                ll_nlk.setBackgroundResource(if(mCourseActivity.isGet) R.drawable.pass else R.drawable.ready)
                tv_task_describe.text = displayDescribe
            } else {
                ll_nlk.visibility = View.GONE
                tv_task_describe.text = if (num == -11) describe1 else ""
            }
            // The decoration adds a 12dp inset on all four sides of every row, converted to pixels
            // each time offsets are requested.
            recycle_task.layoutManager = LinearLayoutManager(activity)
            recycle_task.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    val space = DipUtil.dip2px(activity, 12F)
                    outRect.set(space, space, space, space)
                }
            })
            // Any type outside "3", "4", "5" and "7" leaves the list without an adapter and
            // listSize at 0.
            when (type) {
                "3" -> {

                    // A null patternList makes the !! below throw, which is caught and ends in the
                    // toast.
                    bean3 = Gson().fromJson(mParam1, SentenceTaskBean::class.java)
                    listSize = bean3.patternList?.size!!
                    //设置表示已完成的标志位，如果业务线是第二种则无任何意义
                    if (businessType == "1") {
                        for (pattern in bean3.patternList!!) {
                            if (APP.getIsStudyBox().query().equal(IsStudy_.targetId, pattern?.targetId)
                                            .equal(IsStudy_.taskId, bean3.taskId)
                                            .equal(IsStudy_.uId, APP.getUserBean().userId).build().findFirst()
                                    != null && pattern != null) {
                                pattern.isStudy = true
                            }
                        }
                    }
                    // Each row shows the name and the finished mark. A tap passes the full JSON,
                    // the row's layoutPosition and the code 3, so the detail screen receives the
                    // same list and the index into it.
                    adapter3 = object : BaseQuickAdapter<Pattern, BaseViewHolder>(
                            R.layout.item_multi,
                            bean3.patternList
                    ) {
                        @SuppressLint("NewApi")
                        override fun convert(helper: BaseViewHolder?, item: Pattern?) {

                            helper?.setText(R.id.tv_multi_name, item?.name)
                            // Binding requires isStudy to be non-null on every item, because !!
                            // throws otherwise.
                            helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                            helper?.itemView?.setOnClickListener {
                                activity?.let { it1 ->
                                    MultiTaskDetailActivity.startAction(
                                            it1,
                                            mParam1.toString(),
                                            helper.layoutPosition,
                                            3,
                                            mCourseActivity.isGet,
                                            businessType!!
                                    )
                                }
                            }
                            helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                        }
                    }
                    recycle_task.adapter = adapter3
                }
                "4" -> {
                    // Same flow as type "3" for passages: parse, size, mark local studied records,
                    // then bind rows that open detail code 4.
                    bean4 = Gson().fromJson(mParam1, PassageTaskBean::class.java)
                    listSize = (bean4.discourseList?.size!!)
                    if (businessType == "1") {
                        for (passage in bean4.discourseList!!) {
                            if (APP.getIsStudyBox().query().equal(IsStudy_.targetId, passage?.targetId)
                                            .equal(IsStudy_.taskId, bean4.taskId)
                                            .equal(IsStudy_.uId, APP.getUserBean().userId).build().findFirst()
                                    != null && passage != null)
                                passage.isStudy = true
                        }
                    }
                    adapter4 = object : BaseQuickAdapter<DiscourseList, BaseViewHolder>(
                            R.layout.item_multi,
                            bean4.discourseList
                    ) {
                        @SuppressLint("NewApi")
                        override fun convert(helper: BaseViewHolder?, item: DiscourseList?) {

                            helper?.setText(R.id.tv_multi_name, item?.name)
                            helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                            helper?.itemView?.setOnClickListener {
                                activity?.let { it1 ->
                                    MultiTaskDetailActivity.startAction(
                                            it1,
                                            mParam1.toString(), helper.layoutPosition,
                                            4,
                                            mCourseActivity.isGet,
                                            businessType!!
                                    )
                                }
                            }
                        }
                    }
                    recycle_task.adapter = adapter4
                }
                "5" -> {
                    // Knowledge items follow the same flow, but their rows show knowledgeName
                    // rather than name, and they open detail code 5.
                    bean5 = Gson().fromJson(mParam1, KnowledgeTaskBean::class.java)
                    listSize = bean5.knowledgeList?.size!!
                    if (businessType == "1") {
                        for (knowledge in bean5.knowledgeList!!) {
                            if (APP.getIsStudyBox().query().equal(IsStudy_.targetId, knowledge?.targetId)
                                            .equal(IsStudy_.taskId, bean5.taskId)
                                            .equal(IsStudy_.uId, APP.getUserBean().userId).build().findFirst()
                                    != null && knowledge != null)
                                knowledge.isStudy = true
                        }
                    }
                    adapter5 = object : BaseQuickAdapter<Knowledge, BaseViewHolder>(
                            R.layout.item_multi,
                            bean5.knowledgeList
                    ) {
                        @SuppressLint("NewApi")
                        override fun convert(helper: BaseViewHolder?, item: Knowledge?) {
                            helper?.setText(
                                    R.id.tv_multi_name,
                                    item?.knowledgeName
                            )
                            helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                            helper?.itemView?.setOnClickListener {
                                activity?.let { it1 ->
                                    MultiTaskDetailActivity.startAction(
                                            it1,
                                            mParam1.toString(),
                                            helper.layoutPosition,
                                            5,
                                            mCourseActivity.isGet,
                                            businessType!!
                                    )
                                }
                            }
                        }
                    }
                    recycle_task.adapter = adapter5
                }
                "7" -> {
                    // Other items follow the same flow and open detail code 7.
                    bean7 = Gson().fromJson(mParam1, SynthesisTaskBean::class.java)
                    listSize = bean7.otherList?.size!!
                    if (businessType == "1") {
                        for (other in bean7.otherList!!) {
                            if (APP.getIsStudyBox().query().equal(IsStudy_.targetId, other?.targetId)
                                            .equal(IsStudy_.taskId, bean7.taskId)
                                            .equal(IsStudy_.uId, APP.getUserBean().userId).build().findFirst()
                                    != null && other != null)
                                other.isStudy = true
                        }
                    }
                    adapter7 = object : BaseQuickAdapter<Other, BaseViewHolder>(
                            R.layout.item_multi,
                            bean7.otherList
                    ) {
                        @SuppressLint("NewApi")
                        override fun convert(helper: BaseViewHolder?, item: Other?) {
                            helper?.setText(
                                    R.id.tv_multi_name,
                                    item?.name
                            )
                            helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                            helper?.itemView?.setOnClickListener {
                                activity?.let { it1 ->
                                    MultiTaskDetailActivity.startAction(
                                            it1,
                                            mParam1.toString(),
                                            helper.layoutPosition,
                                            7,
                                            mCourseActivity.isGet,
                                            businessType!!
                                    )
                                }

                            }
                        }
                    }
                    recycle_task.adapter = adapter7
                }
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "老师还没有让Lumo准备好，请稍后再试！", Toast.LENGTH_SHORT).show()
            return
        }
    }

    /**
     * Stores the exercise score and always calls getPower; unlike the list handlers it has no num
     * != -11 check.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(bean: ExerciseScoreEventBean) {
        // 拿到分数
        score = bean.score
        getPower()
    }

    /**
     * Merges studied flags by index: true in the event sets the matching bean3 item true, and
     * false never clears one. The incoming list must be at least as long as bean3's wherever it
     * holds true, and in the same order.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sentenceTask(bean: SentenceTaskBean) {
        for ((index, pattern) in bean.patternList!!.withIndex()) {
            if (pattern?.isStudy!!) {
                bean3.patternList!![index]!!.isStudy = true
            }
        }
        adapter3.setNewData(bean3.patternList)
        // Recount after merging. Example: 4 patterns with index 0 already studied, and an event
        // marking 1 and 3, give rightCount 3; with listSize 4 and no exercise, getPower does not
        // request.
        rightCount = 0
        for (pattern in bean3.patternList!!) {
            if (pattern?.isStudy!!) {
                rightCount++
            }
        }
        // For num -11 no power request is made here; completion is reported through MarkMultiple
        // in onDestroy.
        if (num != -11) {
            getPower()
        }
    }

    /**
     * Same merge, refresh and recount as sentenceTask, applied to bean4's passages.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passageTask(bean: PassageTaskBean) {
        for ((index, passage) in bean.discourseList!!.withIndex()) {
            if (passage?.isStudy!!) {
                bean4.discourseList!![index]!!.isStudy = true
            }
        }
        adapter4.setNewData(bean4.discourseList)
        rightCount = 0
        for (item in bean4.discourseList!!) {
            if (item?.isStudy!!) {
                rightCount++
            }
        }
        if (num != -11) {
            getPower()
        }
    }

    /**
     * Same merge, refresh and recount, applied to bean5's knowledge items.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun knowledgeTask(bean: KnowledgeTaskBean) {
        for ((index, knowledge) in bean.knowledgeList!!.withIndex()) {
            if (knowledge?.isStudy!!) {
                bean5.knowledgeList!![index]!!.isStudy = true
            }
        }
        adapter5.setNewData(bean5.knowledgeList)
        rightCount = 0
        for (item in bean5.knowledgeList!!) {
            if (item?.isStudy!!) {
                rightCount++
            }
        }
        if (num != -11) {
            getPower()
        }
    }

    /**
     * Same merge for bean7; here ?. skips a null target entry, whereas the other handlers throw on
     * one.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun synthesisTask(bean: SynthesisTaskBean) {
        for ((index, synthesis) in bean.otherList!!.withIndex()) {
            if (synthesis?.isStudy!!) {
                bean7.otherList!![index]?.isStudy = true
            }
        }
        adapter7.setNewData(bean7.otherList)
        rightCount = 0
        for (item in bean7.otherList!!) {
            if (item?.isStudy!!) {
                rightCount++
            }
        }
        if (num != -11) {
            getPower()
        }
    }

    /**
     * For a num -11 task whose items are all counted as studied, posts MarkMultiple with lv1's
     * multipleIndex before unregistering. rightCount changes only through events, so with no event
     * this posts only when listSize is also 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (num == -11 && rightCount == listSize) {
            EventBus.getDefault().post(MarkMultiple(lv1?.multipleIndex))
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends the power request only when the host has not already got it, and then either score is
     * at least 60 (with exercise) or every item is studied (without exercise). Example: no
     * exercise, listSize 3, rightCount 3, isGet false; the request is sent.
     */
    @SuppressLint("CheckResult")
    fun getPower() {
        //这里需要做的是根据当前任务的类型去判断是否需要调取能力卡的接口
        val mCourseActivity = activity as CourseContentActivity

        if (!mCourseActivity.isGet && if (haveExercise) {
                    score >= 60
                } else {
                    rightCount == listSize
                }
        ) {
            // materialId comes from the global bookId when the host's type is "1", and from the
            // current homework's bookId otherwise.
            val body = RequestBody(activity)
            body.taskId = taskId
            body.type = businessType
            body.materialId =
                    if (mCourseActivity.type == "1") {
                        APP.getInstance().bookId
                    } else {
                        APP.getInstance().curHomeWork.bookId
                    }
            // Class id and class-task id are added only for businessType "2".
            if (businessType == "2") {
                body.classId = APP.getInstance().curHomeWork.classId
                body.classTaskId = APP.getInstance().curHomeWork.classTaskId
            }
            RequestUtil.getDefault().getmApi_1().getTaskPower(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                        override fun onSuccess(t: GetPowerBean?) {
                            // Setting isGet makes later events skip the request, because the first
                            // test in the condition fails.
                            mCourseActivity.isGet = true
                            if (businessType == "1") {
                                EventBus.getDefault().post(RefreshWeekTaskEvent())
                                // The ?. skips the background change when the synthetic view is no
                                // longer available by the time the response arrives.
                                ll_nlk?.setBackgroundResource(R.drawable.pass)
                            } else {
                                EventBus.getDefault().post(RefreshHomeEvent())
                            }
                        }
                    })

        }


    }

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same key for each value.
     */
    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        private val ARG_PARAM3 = "param3"
        private val ARG_PARAM4 = "param4"
        private val ARG_PARAM5 = "param5"
        private val ARG_PARAM6 = "param6"

        /**
         * Packs every value into the arguments Bundle so it survives fragment re-creation. lv1 is
         * stored with putSerializable and read back with a cast in onCreate.
         */
        fun newInstance(
                param1: String,
                param2: String,
                lv1: CourseListBean.WeekTaskListBean?,
                exercise: Boolean,
                taskId: String,
                businessType: String?
        ): MultiTaskFragment {
            val fragment = MultiTaskFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            args.putSerializable(ARG_PARAM3, lv1)
            args.putBoolean(ARG_PARAM4, exercise)
            args.putString(ARG_PARAM5, taskId)
            args.putString(ARG_PARAM6, businessType)
            fragment.arguments = args
            return fragment
        }
    }
}
