/*
 * Shows one phonetic task: the task JSON passed in the arguments is parsed and its words are shown
 * in a two-column staggered grid with a finished mark on each studied word. Arguments are read in
 * onCreate and the views are filled in onViewCreated. After that, EventBus events bring
 * replacement task data or an exercise score, and each one can call getPower. getPower checks the
 * pass rule and sends a request; on success it sets the host CourseContentActivity's isGet flag,
 * which blocks any further requests. When num is -11 no request follows new task data, and
 * onDestroy posts MarkMultiple once 60% of the words are studied.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy_
import cn.drarovik.ccstudentsclient.business.bean.PhoneticTaskBean
import cn.drarovik.ccstudentsclient.business.bean.Task
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cn.drarovik.ccstudentsclient.common.utils.requireView

class PhoneticFragment : Fragment() {
    private var mParam1: String? = null
    private var lv1: CourseListBean.WeekTaskListBean? = null
    /**
     * Copied from lv1.power. A positive value shows the badge area, and -11 switches to the
     * watch-only mode described above.
     */
    private var num: Int = 0
    /**
     * Latest exercise score from ExerciseScoreEventBean. It stays 0 until such an event arrives,
     * so an exercise task cannot pass before then.
     */
    private var score: Int = 0
    private lateinit var adapter: BaseQuickAdapter<Task, BaseViewHolder>
    /**
     * Replaced wholesale by phoneticTask events. The adapter and the detail screen opened on click
     * both read it.
     */
    internal var bean: PhoneticTaskBean? = null
    internal var type: String? = null
    private val listNlkImg = ArrayList<ImageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            // This is an unchecked cast to a nullable type, so lv1 is null when no ARG_PARAM2 was
            // supplied.
            lv1 = arguments?.getSerializable(ARG_PARAM2) as CourseListBean.WeekTaskListBean?
            type = arguments?.getString(ARG_PARAM3)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phonetic, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The guard keeps a second onViewCreated from registering again, because EventBus
            // throws if a subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            bean = Gson().fromJson(mParam1, PhoneticTaskBean::class.java)
            val tv_task_name = requireView().findViewById<TextView>(R.id.tv_task_name)
            tv_task_name.text = lv1?.name
            // The !! throws if lv1 or its power is null; the catch below then shows the toast
            // instead.
            num = lv1?.power!!
            val describe: String
            // The exercise button appears only for exercise tasks outside the -11 mode. The same
            // branch picks the pass-rule text shown in the badge.
            if (bean?.exercise == "1" && num != -11) {
                val activity = activity as CourseContentActivity
                val tv_exercise = requireView().findViewById<TextView>(R.id.tv_exercise)
                tv_exercise.setOnClickListener {
                    if (type == "1") {
                        if (activity.isFirstWeek) {
                            // When type is "1", the host's isFirstWeek flag chooses the launch
                            // variant without the auth value. Any other type starts the homework
                            // variant, which needs the host's material, teacher, class and
                            // class-task ids to be non-null.
                            ExerciseActivity.startActionWithExerciseWithoutAuthValue(getActivity(), bean?.taskId!!, type!!, activity.clue, "0", false)
                        } else {
                            ExerciseActivity.startActionWithExercise(getActivity(), bean?.taskId!!, type!!, activity.clue, "0", false)
                        }
                    } else
                        ExerciseActivity.startActionWithHomeWork(getActivity(), bean?.taskId!!, type!!, activity.clue, activity.materialId!!, activity.teacherId!!, activity.classId!!, activity.classTaskId!!, false)
                }
                describe = "练习得分达到60分及以上。"
            } else {
                val tv_exercise = requireView().findViewById<TextView>(R.id.tv_exercise)
                tv_exercise.visibility = View.GONE
                describe = "观看学习内容超过60%"
            }
            // The badge shows pass or ready depending on whether the host activity already holds
            // isGet.
            if (num > 0) {
                val ll_nlk = requireView().findViewById<LinearLayout>(R.id.ll_nlk)
                ll_nlk.visibility = View.VISIBLE
                val activity = activity as CourseContentActivity
                val ll_nlk1 = requireView().findViewById<LinearLayout>(R.id.ll_nlk)
                ll_nlk1.setBackgroundResource(if (activity.isGet) R.drawable.pass else R.drawable.ready)
                val tv_task_describe = requireView().findViewById<TextView>(R.id.tv_task_describe)
                tv_task_describe.text = describe
            } else {
                val ll_nlk = requireView().findViewById<LinearLayout>(R.id.ll_nlk)
                ll_nlk.visibility = View.GONE
                val tv_task_describe = requireView().findViewById<TextView>(R.id.tv_task_describe)
                // In -11 mode only the description text is shown, without the badge.
                tv_task_describe.text = if (num == -11) "观看学习内容超过60%" else ""
            }
            if (type == "1") {
                // Mark tasks already studied by the current user
                for (task in bean?.taskList!!) {
                    // The lookup matches the word's targetId, this task's id and the user id. The
                    // id falls back to the stored preference when the user bean has none. A match
                    // only ever sets isStudy to true; it never clears it.
                    val msg = APP.getIsStudyBox().query().equal(IsStudy_.targetId, task?.targetId).equal(IsStudy_.taskId, bean?.taskId).equal(IsStudy_.uId, APP.getUserBean().userId ?: PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "")).build().findFirst()
                    if (msg != null && task != null) {
                        task.isStudy = true
                    }
                }
            }
            // The adapter is created after the isStudy marks are set, so the first layout already
            // shows the finished icons.
            adapter = PhoneticAdapter()
            adapter.setNewData(bean?.taskList)
            adapter.openLoadAnimation(4)
            val recycle_task = requireView().findViewById<RecyclerView>(R.id.recycle_task)
            // Each item takes one of the two columns, except long names, which the adapter makes
            // span both.
            recycle_task.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            val recycle_task1 = requireView().findViewById<RecyclerView>(R.id.recycle_task)
            recycle_task1.adapter = adapter
            val recycle_task2 = requireView().findViewById<RecyclerView>(R.id.recycle_task)
            recycle_task2.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    // Every side gets 12dp, so two neighbouring items end up 24dp apart.
                    val itemposition = DipUtil.dip2px(activity, 12f)
                    outRect.set(itemposition, itemposition, itemposition, itemposition)
                }
            })
        } catch (e: Exception) {
            // Any failure in the setup above, including the !! dereferences, ends here with only a
            // toast.
            Toast.makeText(activity, "老师还没有让Lumi准备好，请稍后再试！", Toast.LENGTH_SHORT).show()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun phoneticTask(t: PhoneticTaskBean) {
        // isStudy flags come from the event's data as sent; they are not queried again from the
        // local box.
        bean = t
        adapter.setNewData(bean?.taskList)
        if (num != -11) getPower()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exerciseScore(event: ExerciseScoreEventBean) {
        score = event.score
        // Unlike phoneticTask, this runs in every mode, including -11.
        getPower()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the 60% rule from getPower. For example, with 10 words 6 studied posts the
        // event, because 6 >= 6.0.
        if (num == -11 && bean?.taskList != null) {
            val size = bean?.taskList!!.count { it?.isStudy!! }
            if (size >= bean?.taskList!!.size * 0.6)
                EventBus.getDefault().post(MarkMultiple(lv1?.multipleIndex))
        }
        // This pairs with the register call in onViewCreated, and it happens in onDestroy rather
        // than onDestroyView.
        EventBus.getDefault().unregister(this)
    }

    fun getPower() {
        val activity = activity as CourseContentActivity
        val isPer: Boolean
        // Once isGet is true, isPer stays false and no request is sent.
        if (!activity.isGet) {
            if (bean?.exercise == "1")
                // Exercise tasks need a score of 60 or more. Other tasks need a 60% study share;
                // for example, 7 words need 5 studied, since 4 < 4.2.
                isPer = score >= 60
            else isPer = bean?.taskList!!.count { it?.isStudy!! } >= bean?.taskList!!.size * 0.6
        } else isPer = false
        if (isPer) {
            val body = RequestBody(activity)
            body.taskId = bean?.taskId!!
            body.type = type

            // The source of the book id is chosen by the activity's own type field, not by this
            // fragment's type.
            body.materialId = if (activity.type == "1") APP.getInstance().bookId else APP.getInstance().curHomeWork.bookId
            // Only type "2" adds the class ids taken from curHomeWork.
            if (type == "2") {
                body.classId = APP.getInstance().curHomeWork.classId
                body.classTaskId = APP.getInstance().curHomeWork.classTaskId
            }

            RequestUtil.getDefault().getmApi_1().getTaskPower(body)
                    .compose(RequestUtil.handleResult<GetPowerBean>())
                    .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                        public override fun onSuccess(t: GetPowerBean?) {
                            // Setting isGet makes later getPower calls send nothing, and the
                            // ready/pass badge reads it.
                            activity.isGet = true
                            if (type == "1") {
                                EventBus.getDefault().post(RefreshWeekTaskEvent())
                                // view is null once the fragment's view is gone, and then the
                                // background update is skipped.
                                val ll_nlk = view?.findViewById<LinearLayout>(R.id.ll_nlk)
                                ll_nlk?.setBackgroundResource(R.drawable.pass)
                            } else EventBus.getDefault().post(RefreshHomeEvent())
                        }
                    })
        }
    }


    /**
     * Uses two item layouts chosen by word length. Type 2 items span the full grid width.
     */
    inner class PhoneticAdapter : BaseQuickAdapter<Task, BaseViewHolder>(null) {
        init {
            multiTypeDelegate = object : MultiTypeDelegate<Task>() {
                override fun getItemType(t: Task?): Int {
                    // A name longer than 11 characters gets type 2. For example, a 12-character
                    // name gets the long layout.
                    return if (t?.name!!.length > 11) 2
                    else 1
                }
            }

            multiTypeDelegate
                    .registerItemType(1, R.layout.item_word_short)
                    .registerItemType(2, R.layout.item_word_long)
        }

        override fun convert(helper: BaseViewHolder?, item: Task?) {
            // Type 2 views get fresh full-span params. Type 1 views clear the flag so they keep to
            // one column.
            if (helper != null && helper.itemViewType == 2) {
                val params = StaggeredGridLayoutManager.LayoutParams(-1, -2)
                params.isFullSpan = true
                helper.itemView.layoutParams = params
            } else {
                val params1 = helper?.itemView?.layoutParams
                if (params1 is StaggeredGridLayoutManager.LayoutParams) {
                    params1.isFullSpan = false
                }
            }
            val tv_word = helper?.getView<TextView>(R.id.tv_word)
            // Sizes are in sp. Type 1 uses 28 for names of 6 characters or fewer, otherwise 16;
            // for example, an 8-character name gets 16. Type 2 uses 24 for names up to 21
            // characters, otherwise 16.
            val textSize = if (helper != null && helper.itemViewType == 1) {
                if (item!!.name!!.length <= 6) {
                    28f
                } else {
                    16f
                }
            } else {
                if (item!!.name!!.length <= 21) {
                    24f
                } else {
                    16f
                }
            }
            tv_word?.textSize = textSize
            tv_word?.text = item?.name
            helper?.setVisible(R.id.img_finish, item?.isStudy!!)
            // layoutPosition is read at click time and passed along with the whole bean, so the
            // detail screen opens on this word.
            helper?.itemView?.setOnClickListener {
                activity?.let { it1 ->
                    PhoneticTaskDetalActivity.startAction(it1, bean!!, helper.layoutPosition, type)
                }
            }
        }
    }


    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        private val ARG_PARAM3 = "param3"

        /**
         * param1 is the task JSON parsed in onViewCreated. lv1 must carry a non-null power, or the
         * view setup falls into the toast path.
         */
        fun newInstance(param1: String, lv1: CourseListBean.WeekTaskListBean?, type: String?): PhoneticFragment {
            val fragment = PhoneticFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putSerializable(ARG_PARAM2, lv1)
            args.putString(ARG_PARAM3, type)
            fragment.arguments = args
            return fragment
        }
    }

}
