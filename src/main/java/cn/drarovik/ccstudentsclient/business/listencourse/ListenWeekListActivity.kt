/*
 * Shows one book's listening course as a list of week headers that expand into task rows, with a
 * drop-down strip of books above it for switching. startAction passes a bookId and weekId,
 * initView builds the views and calls getData, and one response fills the book strip, the week
 * list and the header. Tapping a book in the strip calls changeBook, which reloads the weeks and
 * the week count. A week header expands with tasks it already holds, or fetches them through
 * listenTaskList first; a task row opens ListenCourseDetailActivity. curBookId is the shared state
 * the task fetch reads, so it must track the book on screen.
 */
package cn.drarovik.ccstudentsclient.business.listencourse

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListenBean
import cn.drarovik.ccstudentsclient.business.bean.ListenTaskBean
import cn.drarovik.ccstudentsclient.business.bean.MyBook
import cn.drarovik.ccstudentsclient.business.bean.TaskBean
import cn.drarovik.ccstudentsclient.business.bean.Week
import cn.drarovik.ccstudentsclient.business.bean.WeekChangeBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class ListenWeekListActivity : BaseActivity() {
    /**
     * Set from the launching intent in initView, then replaced whenever a book in the strip is
     * tapped; the week-task request sends it, so it must name the book whose weeks are listed.
     * Being lateinit, reading it before initView runs throws.
     */
    lateinit var curBookId: String
    var bookAdapter: BaseQuickAdapter<MyBook, BaseViewHolder>? = null
    /**
     * Created with the activity so initView can attach it to the RecyclerView before any data has
     * arrived.
     */
    var adapter: TaskListAdapter? = TaskListAdapter()

    companion object {
        // The extra keys here must match the keys initView reads.
        fun startAction(context: Context, bookId: String, weekId: String) {
            val intent = Intent(context, ListenWeekListActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("weekId", weekId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_listen_week_list
    }

    /**
     * initDropView runs before getData because getData's callback fills bookAdapter through a safe
     * call; were the adapter still null, the book strip would stay empty without any error.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"66_1_5_2_0")
        CcLog.postData(userId,"66_1_5_2_0","-1","","")
        findViewById<TextView>(R.id.tv_title).text = "课程详情"
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener {
            finish()
        }
        initDropView()
        val recycleCourse = findViewById<RecyclerView>(R.id.recycle_course)
        recycleCourse.layoutManager = LinearLayoutManager(this@ListenWeekListActivity)
        findViewById<RecyclerView>(R.id.recycle_course).adapter = adapter
        adapter?.openLoadAnimation(4)
        // The empty_refresh layout is shown while the week list holds no items, including before
        // the first response arrives.
        adapter?.setEmptyView(
            R.layout.empty_refresh,
            findViewById<RecyclerView>(R.id.recycle_course)
        )
        //获取传递过来的bookid
        curBookId = intent.getStringExtra("bookId")
        //获取传递过来的第几周
        val weekId: String = intent.getStringExtra("weekId")

        getData(curBookId, weekId)
    }

    /**
     * Every book with isStudy equal to "1" rewrites the header, so the last such book in the list
     * is the one shown; if none match, the header keeps its layout defaults. size is the week
     * count to display.
     */
    private fun initTopInfo(bookList: List<MyBook>, size: Int) {
        for (book in bookList) {
            if (book.isStudy == "1") {
                Glide.with(this)
                    .load(book.imgId)
                    .error(R.drawable.book_moren)
                    .into(findViewById<ImageView>(R.id.img_book))

                findViewById<TextView>(R.id.tv_book_name).text = "教材：" + book.bookName
                findViewById<TextView>(R.id.tv_week_num).text = size.toString()
            }
        }

    }

    /**
     * One request returns both the user's books and the weeks for the given book and week, so a
     * single response feeds all three parts of the screen.
     */
    fun getData(bookId: String, weekId: String) {
        val body = RequestBody(this)
        body.bookId = bookId
        body.weekId = weekId
        RequestUtil.getDefault().getmApi_1().course(body).compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<CourseListenBean>() {
                override fun onSuccess(t: CourseListenBean?) {
                    bookAdapter?.setNewData(t?.myBooks)
                    t?.weeks?.let { setWeekData(it) }
                    t?.myBooks?.let { initTopInfo(it, t.weeks.size) }

                }

            })
    }

    /**
     * Only the weeks and the week count are reloaded; the book strip keeps its data, and the
     * header name and cover are updated by the strip's click handler instead.
     */
    fun changeBook(bookId: String) {
        val body = RequestBody(this)
        body.bookId = bookId
        RequestUtil.getDefault().getmApi_1().weekList(body)
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<WeekChangeBean>() {
                override fun onSuccess(result: WeekChangeBean?) {
                    result?.weeks?.let { setWeekData(it) }
                    findViewById<TextView>(R.id.tv_week_num).text =
                        result?.weeks?.size.toString()
                }
            })
    }

    /**
     * Only Week objects go into the adapter list, each carrying its tasks as sub-items; for 3
     * weeks with 2 tasks each the list holds 3 entries, and expanding the first inserts its 2
     * tasks directly below it.
     */
    private fun setWeekData(weeks: List<Week>) {
        val list = mutableListOf<MultiItemEntity>()
        for (week in weeks) {
            for (bean in week.tasks) {
                week.addSubItem(bean)
            }
            list.add(week)
        }
        adapter?.setNewData(list)


    }

    /**
     * Builds the horizontal book strip and wires the two views that show and hide it.
     */
    private fun initDropView() {
        bookAdapter = object : BaseQuickAdapter<MyBook, BaseViewHolder>(R.layout.item_course_book) {
            override fun convert(helper: BaseViewHolder?, book: MyBook?) {
                Glide.with(this@ListenWeekListActivity)
                    .load(book?.imgId)
                    .error(R.drawable.book_moren)
                    .into(helper?.getView<ImageView>(R.id.img_book_pic))
                helper?.setText(R.id.tv_book_name, book?.bookName)
                // curBookId is updated before changeBook so later task fetches use the newly
                // chosen book; the header name and cover are set here because changeBook's
                // callback does not touch them.
                helper?.itemView?.setOnClickListener {
                    curBookId = book?.bookId!!
                    changeBook(book!!.bookId)

                    // Hiding the strip closes the drop-down as soon as a book is chosen.
                    val viewGroup = findViewById<View>(R.id.include_book_list)

                    viewGroup.visibility = View.GONE

                    findViewById<TextView>(R.id.tv_book_name).text =
                        "教材：" + book?.bookName

                    Glide.with(this@ListenWeekListActivity)
                        .load(book?.imgId)
                        .error(R.drawable.book_moren)
                        .into(findViewById<ImageView>(R.id.img_book))


                }
            }
        }

        findViewById<RecyclerView>(R.id.recycle_course_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycle_course_list).adapter = bookAdapter
        findViewById<RecyclerView>(R.id.recycle_course_list).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The same 4dp goes on every side of each item, so two neighbouring books end up
                // 8dp apart.
                val px = DipUtil.dip2px(this@ListenWeekListActivity, 4f)
                outRect.set(px,px,px,px)

            }
        })

        // A tap outside the list closes the strip and turns the arrow back to the drop-down icon.
        findViewById<View>(R.id.back_view).setOnClickListener {
            val viewGroup = findViewById<View>(R.id.include_book_list)
            viewGroup.visibility = View.GONE
            findViewById<ImageView>(R.id.img_jiantou)
                .setImageResource(R.drawable.arrow_drop_down)
        }
        // Toggles the strip, keeping the arrow icon in step with its visibility.
        findViewById<View>(R.id.top_view).setOnClickListener {
            val viewGroup = findViewById<View>(R.id.include_book_list)
            if (viewGroup.visibility == View.GONE) {
                findViewById<View>(R.id.include_book_list).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_jiantou)
                    .setImageResource(R.drawable.arrow_shrink)
            } else {
                findViewById<View>(R.id.include_book_list).visibility = View.GONE
                findViewById<ImageView>(R.id.img_jiantou)
                    .setImageResource(R.drawable.arrow_drop_down)
            }

        }
    }

    /**
     * View type 0 lays out a week header and type 1 a task row; the casts in convert rely on Week
     * items reporting 0 and TaskBean items reporting 1.
     */
    inner class TaskListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            addItemType(0, R.layout.item_course_week)
            addItemType(1, R.layout.item_week_task)
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            when (helper?.itemViewType) {
                0 -> {
                    val week = item as Week
                    // For weekIndex 3 the title reads "Week3 - " followed by the week name, with
                    // no space after "Week"; task rows build the same string for the detail
                    // screen.
                    helper.setText(
                        R.id.tv_week_name,
                        "Week" + week.weekIndex + " - " + week.weekName
                    )
                    // The position is looked up when the click is handled, because expanding
                    // other headers shifts the rows below them.
                    fun layoutPosition() = data.indexOf(week) + headerLayoutCount
                    if (week.isExpanded) {
                        helper.setImageResource(R.id.img_jiaotou, R.drawable.arrow_shrink)
                    } else {
                        helper.setImageResource(R.id.img_jiaotou, R.drawable.arrow_drop_down)
                    }

                    // throttleFirst drops any further tap within 2 seconds, so a quick double tap
                    // cannot expand and then collapse the week, or send two task requests.
                    RxView.clicks(helper.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(object : Consumer<Any> {
                            override fun accept(t: Any?) {
                                // Three cases: an expanded week collapses, a week that already
                                // holds tasks expands at once, and a week with none fetches its
                                // tasks first.
                                if (week.isExpanded) {
                                    collapse(layoutPosition(), true)

                                } else if (week.hasSubItem()) {
                                    notifyDataSetChanged()
                                    expand(layoutPosition(), true)

                                } else {
                                    // Tasks of this week are not loaded yet: fetch them, then expand
                                    val body = RequestBody(this@ListenWeekListActivity)
                                    body.weekId = week.weekId
                                    body.bookId = curBookId
                                    RequestUtil.getDefault().getmApi_1().listenTaskList(body)
                                        .compose(RequestUtil.handleResult())
                                        .subscribe(object : CommonsSubscriber<ListenTaskBean>() {
                                            override fun onSuccess(result: ListenTaskBean?) {
                                                // The fetched tasks are attached to the week object
                                                // itself, so the next expand of this week takes the
                                                // hasSubItem branch and sends no request.
                                                val tasks = result?.tasks!!
                                                for (bean in tasks) {
                                                    week.addSubItem(bean)
                                                }
                                                notifyDataSetChanged()
                                                expand(layoutPosition(), true)
                                            }
                                        })

                                }
                            }

                        })
                }
                1 -> {
                    // The pass/ready area is hidden on every task row.
                    helper.getView<LinearLayout>(R.id.ll_pass_or_ready).visibility = View.GONE
                    val task = item as TaskBean
                    helper.setText(R.id.tv_lesson, task.taskName)

                    // getParentPosition finds the index of the week header that owns this task,
                    // giving access to the week's index and name for the detail screen's title.
                    val week = data[getParentPosition(task)] as Week

                    RxView.clicks(helper.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(object : Consumer<Any> {
                            override fun accept(t: Any?) {
                                // The detail screen receives the task id, its targetType and the
                                // week title built as for the header row.
                                ListenCourseDetailActivity.startAction(
                                    this@ListenWeekListActivity,
                                    task.taskId,
                                    task.targetType,
                                    "Week" + week.weekIndex + " - " + week.weekName
                                )
                            }


                        })

                }
            }
        }
    }

}
