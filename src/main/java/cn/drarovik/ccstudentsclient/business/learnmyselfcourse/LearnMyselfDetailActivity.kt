/*
 * Shows one textbook's weekly plan as an expandable list, with week rows that open to reveal their
 * task rows. initView sends the launch intent's book, plan, class and clue to the server, numbers
 * each week's tasks and passes the weeks to TaskListAdapter; a week that arrives without tasks
 * fetches them on its first tap. Tapping a task saves curWeek and curPosition, and intoTask then
 * opens the matching screen. A later RefreshWeekTaskEvent uses those two fields to mark that task.
 * A title-bar popup offers word and knowledge-point search, each behind a permission check.
 */
package cn.drarovik.ccstudentsclient.business.learnmyselfcourse

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.SwitchWeek
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity
import cn.drarovik.ccstudentsclient.business.course.MultipleTaskActivity
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.business.knowledgepoint.KnowLedgeMainActivity
import cn.drarovik.ccstudentsclient.business.knowledgepoint.SearchWordActivity
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearnMyselfDetailActivity : BaseActivity() {
    private lateinit var bookId: String
    private lateinit var classId: String
    /**
     * Created with the activity, so the request callbacks, click handlers and refreshWeekTask all
     * share this one instance.
     */
    var adapter: TaskListAdapter? = TaskListAdapter()
    /**
     * Index of the last tapped task within its week, the same value as the task's position field;
     * refreshWeekTask reads it.
     */
    var curPosition: Int = 0
    /**
     * Set when a loaded week has study "0" or when a task is tapped. Reading it before either has
     * happened throws UninitializedPropertyAccessException, so refreshWeekTask depends on one of
     * them having run first.
     */
    lateinit var curWeek: CourseListBean.PlanListBean
    /**
     * Data index of the week expanded once the list loads; it stays 0 when no week has study "0".
     */
    var default: Int = 0
    lateinit var curBook: CourseListBean.BookListBean

    override fun getLayoutResID(): Int = R.layout.activity_learn_myself_detail

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "66_1_3_8_5")
        CcLog.postData(userId, "66_1_3_8_5", "-1", "", "")
        // Paired with the unregister call in onDestroy; while registered, refreshWeekTask receives
        // RefreshWeekTaskEvent on the main thread.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_title).text = "教材详情"
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener { finish() }
        // startAction always puts both extras, so an activity started through it gets non-null
        // values for these lateinit fields.
        bookId = intent.getStringExtra("bookId")
        classId = intent.getStringExtra("classId")
        findViewById<RecyclerView>(R.id.recycle_course).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle_course).adapter = adapter
        adapter?.openLoadAnimation(4)
        adapter?.setEmptyView(R.layout.empty_refresh, findViewById<RecyclerView>(R.id.recycle_course))
        // Stores the book id on the app-wide singleton as well as in this activity.
        APP.getInstance().bookId = bookId
        // planId and clue come from the intent; startAction turns a null into an empty string.
        val body = RequestBody(this).apply {
            this.bookId = this@LearnMyselfDetailActivity.bookId
            planId = intent.getStringExtra("planId")
            classId = this@LearnMyselfDetailActivity.classId
            clue = intent.getStringExtra("clue")
        }
        RequestUtil.getDefault().getmApi_1().getTeachOneselfBookWeekList(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<List<CourseListBean.PlanListBean>>() {
                    override fun onSuccess(t: List<CourseListBean.PlanListBean>?) {
                        // A null result changes nothing, so the loading empty view stays; an empty
                        // list swaps in the plain empty view and skips building rows.
                        if (null != t) {
                            if (t.isEmpty()) {
                                adapter?.setEmptyView(R.layout.empty_view, findViewById<RecyclerView>(R.id.recycle_course))
                                return
                            }
                            val list = ArrayList<MultiItemEntity>()
                            // Each week becomes a parent row, with its tasks attached as sub items
                            // in server order.
                            t.forEachIndexed { index, weekBean ->
                                val weekTasks = weekBean.weekTaskList
                                weekTasks.forEachIndexed { i, weekTaskBean ->
                                    weekTaskBean.position = i
                                    // Builds the label shown before the task name: week index 3,
                                    // task i = 0 gives "3.1", and i = 1 gives "3.2".
                                    weekTaskBean.seqNo = "${weekBean.weekIndex}" + "." + (i + 1)
                                    weekBean.addSubItem(weekTaskBean)
                                }
                                list.add(weekBean)
                                // When several weeks have study "0", the last one wins. With
                                // matches at indices 1 and 3, default ends as 3 and curWeek is the
                                // fourth week.
                                if (weekBean.study == "0") {
                                    default = index
                                    curWeek = weekBean
                                }
                            }
                            adapter?.setNewData(list)
                            // No week is open yet when this runs, so the data index in default
                            // equals the row position that expand expects.
                            adapter?.expand(default)
                        }
                    }

                    override fun onFail(mErrorCode: String?, mMessage: String?) {
                        val view = LayoutInflater.from(this@LearnMyselfDetailActivity).inflate(R.layout.empty_view_common, null)
                        val tvContent = view.findViewById<TextView>(R.id.tv_empty)
                        // Picks the empty-state text from the error code. Any code other than the
                        // three listed gets the same text as "00023".
                        val contentStr = when (mErrorCode) {
                            "00021" -> {
                                "该教材已失效，无法查看，如有疑问，请联系老师。"
                            }
                            "00023" -> {
                                "暂无学习内容，Lumo 正在努力搬运中，如有疑问，请联系老师。"
                            }
                            "00028" -> {
                                "该教材维护中，请稍后再行查看，如有疑问，请联系老师。"
                            }
                            else -> {
                                "暂无学习内容，Lumo 正在努力搬运中，如有疑问，请联系老师。"
                            }
                        }
                        tvContent.text = contentStr
                        // Replaces the adapter's empty view, so the failure message shows where
                        // the list would be.
                        adapter?.setEmptyView(view)
                        super.onFail(mErrorCode, mMessage)
                    }
                })
        findViewById<ImageView>(R.id.img_title_right).setImageResource(R.drawable.sousuo_icon)
        findViewById<ImageView>(R.id.img_title_right).visibility = View.VISIBLE
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_coursemain, null)//引入窗口配置文件
        //声明相关控件
        val tv_souci = contentView.findViewById<TextView>(R.id.tv_souci)
        val tv_souzhidian = contentView.findViewById<TextView>(R.id.tv_souzhidian)

        // -2 is WRAP_CONTENT for both width and height; the final true makes the popup focusable.
        val popu = PopupWindow(contentView, -2, -2, true)//加载视图和宽高
        popu.isOutsideTouchable = true
        // Together with isOutsideTouchable, giving the popup a background lets a touch outside it
        // close the popup.
        popu.setBackgroundDrawable(BitmapDrawable())//设置自动关闭

        tv_souci.setOnClickListener {
            // Opening the search screen, closing the popup and logging the event all happen inside
            // AuthValue, so none of them occur unless getAPPAuthValue calls that callback.
            APP.getInstance().getAPPAuthValue(this@LearnMyselfDetailActivity, "66002002000", object : AuthValueCallBack {
                override fun AuthValue() {
                    IntentUtil.startActivity(this@LearnMyselfDetailActivity, SearchWordActivity::class.java)
                    if (popu.isShowing) {
                        popu.dismiss()
                    }
                    val map = HashMap<String, String>()
                    map["type"] = "搜词"
                    MobclickAgent.onEvent(this@LearnMyselfDetailActivity, "66_1_1_1_2", map)
                    CcLog.postData(userId, "66_1_1_1_2", "搜词", "", "")
                }
            })
        }
        tv_souzhidian.setOnClickListener {
            // Same flow as the word-search item, with a different permission code and target
            // screen.
            APP.getInstance().getAPPAuthValue(this@LearnMyselfDetailActivity, "66002003000", object : AuthValueCallBack {
                override fun AuthValue() {
                    IntentUtil.startActivity(this@LearnMyselfDetailActivity, KnowLedgeMainActivity::class.java)
                    if (popu.isShowing) {
                        popu.dismiss()
                    }
                    val map = HashMap<String, String>()
                    map["type"] = "搜知识点"
                    MobclickAgent.onEvent(this@LearnMyselfDetailActivity, "66_1_1_1_2", map)
                    CcLog.postData(userId, "66_1_1_1_2", "搜知识点", "", "")
                }
            })
        }

        //点击弹出搜索菜单
        findViewById<ImageView>(R.id.img_title_right).setOnClickListener {
            // Shifts the popup 85dp to the left of the icon's left edge, converted to pixels, and
            // 16 pixels below it.
            popu.showAsDropDown(findViewById<ImageView>(R.id.img_title_right), -DipUtil.dip2px(this, 85f), 16)
        }
    }

    /**
     * Flattens weeks and their tasks into one list. Items whose type is 0 use the week layout and
     * items whose type is 1 use the task layout.
     */
    inner class TaskListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            addItemType(0, R.layout.item_course_week)
            addItemType(1, R.layout.item_week_task)
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            when (helper?.itemViewType) {
                0 -> {
                    val week = item as CourseListBean.PlanListBean
                    // For example, weekIndex 2 and unitName "Unit 1" give "Week2 - Unit 1".
                    helper.setText(R.id.tv_week_name, "Week" + week.weekIndex + " - " + week.unitName)
                    // The click handler below looks up the week's current position at click time,
                    // so a holder that was not rebound still acts on its own row.
                    helper.setImageResource(R.id.img_jiaotou, if (week.isExpanded) R.drawable.arrow_shrink else R.drawable.arrow_drop_down)
                    // throttleFirst passes the first tap and drops any taps in the next 2 seconds,
                    // which prevents repeated toggles or duplicate fetch requests.
                    RxView.clicks(helper.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
                        override fun accept(t: Any?) {
                            // The row's position is worked out when the tap happens, from the
                            // week's index in the flattened data plus any header rows. For
                            // example, a week at data index 4 with no header is at row 4.
                            val layoutPosition = getData().indexOf(week) + headerLayoutCount
                            if (week.isExpanded) {
                                // Collapsing first also covers the case where an open week is
                                // tapped again.
                                collapse(layoutPosition, true)
                            } else if (week.hasSubItem()) {
                                notifyDataSetChanged()
                                // A week that already has tasks opens right away, with no request.
                                expand(layoutPosition, true)
                            } else {
                                // A week with no tasks asks the server for them. The week's number
                                // is sent as content, and its own id and clue are sent as well.
                                val body = RequestBody(this@LearnMyselfDetailActivity)
                                body.classId = classId
                                body.materialId = bookId
                                body.content = "${week.weekIndex}"
                                body.weekId = week.weekId
                                body.clue = "${week.clue}"
                                RequestUtil.getDefault().getmApi_1().getChangeWeek(body).compose(RequestUtil.handleResult())
                                        .subscribe(object : CommonsSubscriber<SwitchWeek>() {
                                            override fun onSuccess(t: SwitchWeek?) {
                                                t?.weekTaskList!!.apply {
                                                    this.run {
                                                        // Numbers the fetched tasks the same way initView
                                                        // does, then attaches them to the week.
                                                        forEachIndexed { i, weekTaskBean ->
                                                            weekTaskBean.position = i
                                                            week.addSubItem(weekTaskBean)
                                                            weekTaskBean.seqNo = "${week.weekIndex}" + "." + (i + 1)
                                                        }
                                                        notifyDataSetChanged()
                                                        // The position is worked out again after the reply,
                                                        // because other rows may have opened or closed while
                                                        // the request was pending.
                                                        expand(getData().indexOf(week) + headerLayoutCount, true)
                                                    }
                                                }
                                            }
                                        })
                            }
                        }
                    })
                }
                1 -> {
                    val task = item as CourseListBean.WeekTaskListBean
                    helper.setText(R.id.tv_lesson, task.seqNo + " " + task.name)
                    val power = task.power
                    val llLeft = helper.getView<LinearLayout>(R.id.ll_pass_or_ready)
                    // The badge appears only when power is above zero. gain 0 shows the pass image
                    // and any other value shows the ready image.
                    if (power > 0) {
                        llLeft.visibility = View.VISIBLE
                        llLeft.setBackgroundResource(if (task.gain == 0) R.drawable.pass else R.drawable.ready)
                        // Clears any child views from the badge container before it is shown.
                        llLeft.removeAllViews()
                    } else {
                        llLeft.visibility = View.GONE
                    }
                    RxView.clicks(helper.itemView)
                            .throttleFirst(2, TimeUnit.SECONDS)
                            .subscribe(object : Consumer<Any> {
                                override fun accept(t: Any?) {
                                    // A task with no parent in the current data does nothing when
                                    // tapped.
                                    if (getParentPosition(item) == -1) return
                                    // Saves the week and task index before navigation, so a
                                    // RefreshWeekTaskEvent sent later can find this task.
                                    curWeek = getData()[getParentPosition(item)] as CourseListBean.PlanListBean
                                    curPosition = task.position
                                    Log.e("RefreshWeekTaskEvent", "ParentPosition" + getParentPosition(item) + "\ncurPosition" + curPosition)
                                    // Only tasks in the week at parent position 0 open without a
                                    // permission check; every other week goes through
                                    // getAPPAuthValue inside intoTask.
                                    if (getParentPosition(item) != 0) intoTask(task, task, false)
                                    else intoTask(task, task, true)
                                }
                            })
                    MobclickAgent.onEvent(this@LearnMyselfDetailActivity,"66_1_3_8_6")
                    CcLog.postData(userId,"66_1_3_8_6","-1","","")
                }
            }
        }

        /**
         * Both callers pass the same task as item and lv1. The week is looked up again from item's
         * parent, so that week's clue goes to the next screen.
         */
        fun intoTask(item: CourseListBean.WeekTaskListBean, lv1: CourseListBean.WeekTaskListBean, isFristWeek: Boolean) {
            val week = getData()[getParentPosition(item)] as CourseListBean.PlanListBean
            // content "1" opens course content. multiple "0" opens the single-task screen and any
            // other value opens the multi-task screen; the final flag is true only for the first
            // week.
            if (lv1.content == "1") {
                if (isFristWeek) {
                    if (lv1.multiple == "0") {
                        CourseContentActivity.startActionWithExercise(this@LearnMyselfDetailActivity, lv1.taskId,
                                lv1, "${week.clue}", lv1.gain == 0, "1", "0", true)
                    } else {
                        MultipleTaskActivity.startAction(this@LearnMyselfDetailActivity, lv1.taskId,
                                lv1, "${week.clue}", lv1.gain == 0, "1", true)
                    }

                } else {
                    // For weeks other than the first, navigation waits for the "66002010000"
                    // permission callback.
                    APP.getInstance().getAPPAuthValue(this@LearnMyselfDetailActivity, "66002010000", object : AuthValueCallBack {
                        override fun AuthValue() {
                            if (lv1.multiple == "0") {
                                CourseContentActivity.startActionWithExercise(this@LearnMyselfDetailActivity, lv1.taskId,
                                        lv1, "${week.clue}", lv1.gain == 0, "1", "0", false)
                            } else {
                                MultipleTaskActivity.startAction(this@LearnMyselfDetailActivity, lv1.taskId,
                                        lv1, "${week.clue}", lv1.gain == 0, "1", false)
                            }
                        }
                    })
                }
                MobclickAgent.onEvent(this@LearnMyselfDetailActivity,"66_1_3_8_7")
                CcLog.postData(userId,"66_1_3_8_7","-1","","")
            } else {
                // When content is not "1" and practice is "1", the exercise screen opens. The
                // first week uses the launcher that has no permission check, and other weeks wait
                // for the permission callback.
                if (lv1.practice == "1") {
                    if (isFristWeek) {
                        ExerciseActivity.startActionWithExerciseWithoutAuthValue(this@LearnMyselfDetailActivity, lv1.taskId, "1",
                                week.clue, "0", true)
                    } else {
                        APP.getInstance().getAPPAuthValue(this@LearnMyselfDetailActivity, "66002010000", object : AuthValueCallBack {
                            override fun AuthValue() {
                                ExerciseActivity.startActionWithExercise(this@LearnMyselfDetailActivity, lv1.taskId, "1",
                                        week.clue, "0", true)
                            }
                        })
                    }
                } else {
                    // A task that is neither content nor practice opens course content with "-99"
                    // in place of "1" and with no permission check.
                    CourseContentActivity.startActionWithExercise(this@LearnMyselfDetailActivity, lv1.taskId,
                            lv1, "${week.clue}", lv1.gain == 0, "-99", "0", false)
                }

            }

        }
    }

    /**
     * Marks the task saved at the last tap as gain 0, which makes its row show the pass badge when
     * it is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWeekTask(t: RefreshWeekTaskEvent) {
        Log.e("RefreshWeekTaskEvent","curPosition:"+curPosition)
        (curWeek.getSubItem(curPosition) as CourseListBean.WeekTaskListBean).gain = 0
        adapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * planId and clue are optional, and a null becomes an empty string, so initView always
         * reads a non-null extra for them.
         */
        fun startAction(context: Context, bookId: String, planId: String? = null, classId: String, clue: String? = null) {
            context.startActivity(Intent(context, LearnMyselfDetailActivity::class.java).apply {
                putExtra("bookId", bookId)
                putExtra("planId", planId ?: "")
                putExtra("classId", classId)
                putExtra("clue", clue ?: "")
            })
        }
    }
}
