/*
 * Shows a class's course as a top banner with the current book, a horizontal book picker and an
 * expandable list of weeks whose rows open week tasks. initView reads classId and type from the
 * Intent: type "4" loads the challenge book list, and any other value loads the course list, both
 * filling bookAdapter and the two-level TaskListAdapter held in adapter. Picking a book either
 * reloads challenge weeks or calls ChangeCourse, and both paths end in initTopInfo2, which sets
 * curBook and posts a ChangeCourseBean on EventBus. Tapping a week fetches its tasks the first
 * time, and tapping a task records curWeek and curPosition so that a later RefreshWeekTaskEvent
 * can mark that exact task. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ChangeBookBean
import cn.drarovik.ccstudentsclient.business.bean.ChangeCourseBean
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.SwitchWeek
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.business.knowledgepoint.KnowLedgeMainActivity
import cn.drarovik.ccstudentsclient.business.knowledgepoint.SearchWordActivity
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.business.zx.RenewalBook
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import cn.drarovik.ccstudentsclient.common.utils.JsonUtils
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_course_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseMainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Sent as classId in every request this screen makes, and used in the preference key written
     * by ChangeCourse.
     */
    private var classId: String? = null
    /**
     * Chooses the flow: "4" is the challenge path, "1" is what startActionWithClass passes, and
     * intoTask also branches on "2" for homework.
     */
    private var type: String? = null
    /**
     * Read from the Intent only when type is "4"; the challenge branch of intoTask unwraps it with
     * !!, so challenge launches must supply it.
     */
    private var challengeUserId: String? = null
    /**
     * Adapter index of the week row expanded after loading. It is set to the plan whose study is
     * "0", and later to the position of the last week a user expanded.
     */
    var default: Int = 0
    /**
     * Assigned when the course list marks a plan with study "0", and again whenever a task row is
     * tapped. refreshWeekTask reads it, so it must have been assigned before that event arrives,
     * or the lateinit access throws.
     */
    lateinit var curWeek: CourseListBean.PlanListBean
    /**
     * Set by initTopInfo or initTopInfo2. Expanding a week reads curBook.bookId, so a book must
     * have been chosen before any week's tasks can be fetched.
     */
    lateinit var curBook: CourseListBean.BookListBean

    var bookAdapter: BaseQuickAdapter<CourseListBean.BookListBean, BaseViewHolder>? = null
    /**
     * Index of the tapped task inside its week's sub-items, copied from WeekTaskListBean.position;
     * refreshWeekTask passes it to curWeek.getSubItem.
     */
    var curPosition = 0//当前所在的weekTask的position

    override fun initView(savedInstancete: Bundle?) {
        // Registered first so that events posted while this screen is alive reach refreshWeekTask;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)
        classId = intent.getStringExtra("classId")
        type = intent.getStringExtra("type")

        paramErrorr(classId)
        tv_title.text = "我的课程"
        img_title_back.setOnClickListener(this)

        initDropView()

        recycle_course.layoutManager = LinearLayoutManager(this)
        // The adapter property is initialised when the activity is constructed, before initView
        // runs, so it is already non-null here.
        recycle_course.adapter = adapter
        adapter?.openLoadAnimation(4)
        // The refresh placeholder stays until a response arrives; an empty plan list later swaps
        // it for empty_view.
        adapter?.setEmptyView(R.layout.empty_refresh, recycle_course)

        // Challenge entries send a separate analytics event and go through getChallengeBook, which
        // leaves week tasks unloaded until a week is tapped.
        if (type == "4") {//是否是挑战赛  和人教版 流程不一样
            MobclickAgent.onEvent(this,"66_1_3_4_3")
            CcLog.postData(userId,"66_1_3_4_3","-1","","")
            challengeUserId = intent.getStringExtra("challengeUserId")
            getChallengeBook("")
        } else {
            val requestBody = RequestBody(this)
            requestBody.classId = classId
            requestBody.classType = PreferenceUtils.getPrefString(this, Constant.CLASSTPYE, "")
            // userType is "1" when the stored USERTYPE flag is true, otherwise "3"; ChangeCourse
            // builds the same two fields the same way.
            requestBody.userType = if (PreferenceUtils.getPrefBoolean(this@CourseMainActivity, Constant.USERTYPE, false)) "1" else "3"

            // The response arrives asynchronously in onSuccess; what happens on a failed request
            // is left to CommonsSubscriber.
            RequestUtil.getDefault().getmApi_1().getCourseList(requestBody).compose(RequestUtil.handleResult())
                    .subscribe(object : CommonsSubscriber<CourseListBean>() {
                        override fun onSuccess(data: CourseListBean?) {
                            // The book picker is filled even when planList is missing, so the user
                            // can still switch books.
                            bookAdapter?.setNewData(data?.bookList)
                            if (data != null && data.planList != null) {
                                // Runs before the empty check, so the banner and week count show
                                // even when a book has no plans.
                                initTopInfo(data.bookList, data.planList.size)
                                if (data.planList.isEmpty()) {
                                    adapter?.setEmptyView(R.layout.empty_view, recycle_course)
                                    return
                                }
                                val list = ArrayList<MultiItemEntity>()
                                // i counts week rows so the current week can be matched to its
                                // adapter index. Because only week rows are in the list at this
                                // point, row i is plan i.
                                var i = 0
                                for (lv0 in data.planList) {
                                    var j = 0
                                    for (lv1 in lv0.weekTaskList) {
                                        // position is 0-based while seqNo is 1-based. For example,
                                        // three tasks in weekIndex 3 get positions 0, 1, 2 and
                                        // labels "3.1", "3.2", "3.3".
                                        lv1.position = j
                                        lv1.seqNo = "${lv0.weekIndex}.${++j}"
                                        // Attaching tasks now means these weeks already have
                                        // sub-items, so the week-row click expands them without a
                                        // network call.
                                        lv0.addSubItem(lv1)
                                    }
                                    list.add(lv0)
                                    // If several plans have study "0", the last one wins. If none
                                    // does, default stays at its current value and curWeek is left
                                    // unassigned.
                                    if (lv0.study == "0") {//当前学习的周默认展开
                                        default = i
                                        curWeek = lv0
                                    }
                                    i++
                                }
                                adapter?.setNewData(list)
                                // Expands only the one current week; all other weeks start
                                // collapsed.
                                adapter?.expand(default)
                            } else {
                                // When data or its planList is null, the list is hidden and the
                                // rl_remote view is shown instead.
                                recycle_course.visibility = View.GONE
                                rl_remote.visibility = View.VISIBLE
                            }
                        }
                    })
        }

        img_title_right.setImageResource(R.drawable.sousuo_icon)
        img_title_right.visibility = View.VISIBLE
        // The search popup is built once per initView and reused by each tap on the title's right
        // icon.
        val view = LayoutInflater.from(this)
                .inflate(R.layout.pop_coursemain, null)
        val tv_souci = view.findViewById<TextView>(R.id.tv_souci)
        val tv_souzhidian = view.findViewById<TextView>(R.id.tv_souzhidian)
        val popu = PopupWindow(view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true)
        popu.isOutsideTouchable = true
        // A background drawable together with outside-touchable lets a tap outside the window
        // dismiss the popup.
        popu.setBackgroundDrawable(BitmapDrawable())

        tv_souci.setOnClickListener {
            // The word-search screen opens only from the AuthValue callback, so nothing happens
            // unless getAPPAuthValue invokes it for this code.
            APP.getInstance().getAPPAuthValue(this@CourseMainActivity, "66002002000", object : AuthValueCallBack {
                override fun AuthValue() {
                    IntentUtil.startActivity(this@CourseMainActivity, SearchWordActivity::class.java)
                    if (popu.isShowing) {
                        popu.dismiss()
                    }
                    var map = HashMap<String, String>()
                    map["type"] = "搜词"
                    MobclickAgent.onEvent(this@CourseMainActivity, "66_1_1_1_2", map)
                    CcLog.postData(userId,"66_1_1_1_2","搜词","","")
                }
            })
        }
        tv_souzhidian.setOnClickListener {
            APP.getInstance().getAPPAuthValue(this@CourseMainActivity, "66002003000", object : AuthValueCallBack {
                override fun AuthValue() {
                    IntentUtil.startActivity(this@CourseMainActivity, KnowLedgeMainActivity::class.java)
                    if (popu.isShowing) {
                        popu.dismiss()
                    }

                    var map = HashMap<String, String>()
                    map["type"] = "搜知识点"
                    MobclickAgent.onEvent(this@CourseMainActivity, "66_1_1_1_2", map)
                    CcLog.postData(userId,"66_1_1_1_2","搜知识点","","")
                }
            })
        }
        img_title_right.setOnClickListener {
            // Shifts the popup 85dp to the left of the icon's left edge and 16px below it, so it
            // sits under the icon rather than running off the right side.
            popu.showAsDropDown(img_title_right, -DipUtil.dip2px(this@CourseMainActivity, 85f), 16)
        }

        // Runs after the network request is started but before it completes, so challenge mode
        // always shows this title and no search icon.
        if ("4" == type) {
            tv_title.text = "选择比赛内容"
            img_title_right.visibility = View.GONE
        }

        // A marquee scrolls only when the TextView is single-line and selected; focus is requested
        // as well so the scrolling starts.
        tv_book_name.ellipsize = TextUtils.TruncateAt.MARQUEE
        tv_book_name.setSingleLine(true)
        tv_book_name.isSelected = true
        tv_book_name.isFocusable = true
        tv_book_name.isFocusableInTouchMode = true
    }

    /**
     * Sends only classId. On success it lists the plans without their tasks, and it fills the
     * banner from the first book when the book list is non-empty.
     */
    private fun getChallengeBook(materialId: String) {
        val requestBody = RequestBody(this)
        requestBody.classId = classId

        RequestUtil.getDefault().getmApi_1().getChallengeBook(requestBody).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<CourseListBean>() {
                    override fun onSuccess(data: CourseListBean?) {
                        bookAdapter?.setNewData(data?.bookList)
                        if (data != null && data.planList != null) {
                            val list = ArrayList<MultiItemEntity>()
                            for (lv0 in data.planList) {
                                list.add(lv0)
                                // Challenge mode always expands from index 0, although no expand
                                // call is made here.
                                default = 0
                            }
                            adapter?.setNewData(list)
                            // With an empty or missing book list, the banner keeps whatever it
                            // showed before.
                            if (data.bookList != null && data.bookList.size > 0) {
                                initTopInfo2(data.bookList[0], data.planList.size)
                            }
                        } else {
                            // Unlike the course path, the week list is not hidden here; only
                            // rl_remote is shown.
                            rl_remote.visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * Builds the horizontal book picker inside include_book_list and wires the buttons that show
     * and hide it.
     */
    private fun initDropView() {
        bookAdapter = object : BaseQuickAdapter<CourseListBean.BookListBean, BaseViewHolder>(R.layout.item_course_book) {
            override fun convert(helper: BaseViewHolder?, item: CourseListBean.BookListBean?) {
                // Asks the image-crop builder for a 170x204 URL of the cover; convert assumes item
                // is non-null.
                val url = QiniuImageCrop.Builder(item!!.img)
                        .setModel(Model.MODEL_1)
                        .setWidth(170)
                        .setHeight(204)
                        .build()
                        .url

                Glide.with(this@CourseMainActivity)
                        .load(url)
                        .error(R.drawable.book_moren)
                        .into(helper?.getView<ImageView>(R.id.img_book_pic))

                helper!!.setText(R.id.tv_book_name, item!!.bookName)
                val textView = helper!!.getView<TextView>(R.id.tv_book_name)
                // lineCount is only known after layout, so the check waits for the next global
                // layout and removes itself first so it runs once per bind.
                textView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {

                            textView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            if (textView.lineCount > 2) {
                                val ls = textView.layout.getLineEnd(1)
                                var sb = StringBuffer("...")
                                sb.append(textView.text.subSequence(textView.text.toString().length - 3, textView.text.length))
                                val subString = String(sb.toString().toCharArray())
                                println(subString)
                                textView.text = StringBuilder()
                                        .append(textView.text.subSequence(0, ls - sb.length).toString())
                                        .append(sb).toString()
                            }

                        } catch (e: Exception) {
                        }
                    }
                })

                // Challenge mode reloads the weeks for the tapped book directly, while other modes
                // must pass the authorisation check before ChangeCourse runs.
                helper?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (type == "4") {//挑战赛
                            val requestBody = RequestBody(this@CourseMainActivity)
                            requestBody.classId = classId
                            requestBody.materialId = item.bookId
                            // Unlike the first challenge load, this request carries the tapped
                            // book's id as materialId.
                            RequestUtil.getDefault().getmApi_1().getChallengeBook(requestBody).compose(RequestUtil.handleResult())
                                    .subscribe(object : CommonsSubscriber<CourseListBean>() {
                                        override fun onSuccess(data: CourseListBean?) {
                                            if (data != null && data.planList != null) {
                                                val list = ArrayList<MultiItemEntity>()
                                                for (lv0 in data.planList) {
                                                    list.add(lv0)
                                                }
                                                adapter?.setNewData(list)
                                                // The banner takes the tapped item, not a book from
                                                // the response, and the picker is closed only when
                                                // plans came back.
                                                initTopInfo2(item, data.planList.size)
                                                val layout = findViewById<View>(R.id.include_book_list)
                                                layout.visibility = View.GONE
                                            } else {
                                                adapter?.setEmptyView(R.layout.empty_view, recycle_course)
                                            }
                                        }
                                    })
                        } else {

                            APP.getInstance().getAPPAuthValue(this@CourseMainActivity, "66000001001", object : AuthValueCallBack {
                                override fun AuthValue() {
                                    ChangeCourse(item)
                                }
                            })
                        }
                    }
                })
            }
        }
        recycle_course_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycle_course_list.adapter = bookAdapter

        // Each cover gets 4dp on every side, so neighbouring covers sit 8dp apart.
        recycle_course_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                val dp4 = DipUtil.dip2px(this@CourseMainActivity, 4f)
                outRect.set(dp4, dp4, dp4, dp4)
            }
        })

        back_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val layout = findViewById<View>(R.id.include_book_list)
                layout.visibility = View.GONE
            }
        })
        // Acts as a toggle: the same button opens and closes the picker.
        tv_change_course.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val layout = findViewById<View>(R.id.include_book_list)
                if (layout.visibility == View.GONE) {
                    layout.visibility = View.VISIBLE
                } else {
                    layout.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Switches the class to another book. It sends the book and plan ids, refreshes the banner,
     * closes the picker, rebuilds the weeks as the first load does, and stores the new book's week
     * ids in preferences.
     */
    fun ChangeCourse(item: CourseListBean.BookListBean?) {
        val requestBody = RequestBody(this)
        requestBody.classId = classId
        requestBody.materialId = item?.bookId
        requestBody.planId = item?.planId
        requestBody.classType = PreferenceUtils.getPrefString(this@CourseMainActivity, Constant.CLASSTPYE, "")
        requestBody.userType = if (PreferenceUtils.getPrefBoolean(this@CourseMainActivity, Constant.USERTYPE, false)) "1" else "3"

        RequestUtil.getDefault().getmApi_1().changeCourse(requestBody).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<ChangeBookBean>() {
                    override fun onSuccess(data: ChangeBookBean?) {
                        if (data != null && data.planList != null) {
                            // The banner updates before the empty check, so an empty plan list
                            // still shows the new book with a count of 0.
                            initTopInfo2(item!!, data.planList.size)

                            val layout = findViewById<View>(R.id.include_book_list)
                            layout.visibility = View.GONE

                            if (data.planList.isEmpty()) {
                                // Clears all rows. Unlike initView, no empty view is set here.
                                adapter?.setNewData(null)
                                return
                            }
                            val list = ArrayList<MultiItemEntity>()

                            var expandPosition = 0
                            var i = 0
                            for (lv0 in data.planList) {
                                var j = 0
                                for (lv1 in lv0.weekTaskList) {
                                    lv1.position = j
                                    // Adding the task before setting seqNo is harmless, because
                                    // the week holds the same object that is then labelled.
                                    lv0.addSubItem(lv1)
                                    lv1.seqNo = "${lv0.weekIndex}.${++j}"
                                }
                                list.add(lv0)
                                // Only the expanded row is chosen here; default and curWeek keep
                                // their earlier values.
                                if (lv0.study == "0") {//当前学习的周默认展开
                                    expandPosition = i
                                }
                                i++
                            }
                            adapter?.setNewData(list)
                            adapter?.expand(expandPosition)

                            // Builds a one-element list holding a RenewalBook of every plan's
                            // weekId in order, plus this book's id and an empty string.
                            val list1 = listOf(RenewalBook(ArrayList<Any?>().apply {
                                data.planList.forEach {
                                    add(it.weekId)
                                }
                            }, item!!.bookId, ""))
                            val renewalBookStr = JsonUtils.objectToJson(list1)
                            // The key is per class. For classId "12" it is
                            // Constant.CLASS_BOOK_WEEK + "_12", so switching books again
                            // overwrites the previous entry.
                            PreferenceUtils.setPrefString(this@CourseMainActivity, Constant.CLASS_BOOK_WEEK + "_" + classId, renewalBookStr)
                        }
                    }
                })
    }

    /**
     * Takes the book whose study is "0" as current; if several match, the last one wins, and if
     * none does, curBook and the banner are left untouched.
     */
    private fun initTopInfo(bookList: List<CourseListBean.BookListBean>, planSize: Int) {
        for (lv0 in bookList) {
            if (lv0.study == "0") {
                curBook = lv0
                APP.getInstance().bookId = lv0.bookId
                // Uses a smaller 118x140 crop for the banner, whereas initTopInfo2 loads book.img
                // without cropping.
                val url = QiniuImageCrop.Builder(lv0.img)
                        .setModel(Model.MODEL_1)
                        .setWidth(118)
                        .setHeight(140)
                        .build()
                        .url
                Glide.with(this)
                        .load(url)
                        .error(R.drawable.book_moren)
                        .into(img_book)
                tv_book_name.text = lv0.bookName
                // Shows the bare count here, while initTopInfo2 appends the unit character, e.g.
                // 12 becomes "12个".
                tv_week_num.text = planSize.toString()
            }
        }
    }

    /**
     * Makes book the current one both here and in the shared APP.bookId, which intoTask's
     * challenge branch reads. A ChangeCourseBean is posted only when the name is not blank.
     */
    fun initTopInfo2(book: CourseListBean.BookListBean, planSize: Int) {
        APP.getInstance().bookId = book.bookId
        curBook = book
        Glide.with(this)
                .load(book.img)
                .error(R.drawable.book_moren)
                .into(img_book)
        tv_book_name.text = book.bookName
        tv_week_num.text = "${planSize}个"
        if (!book.bookName.isBlank()) {
            EventBus.getDefault().post(ChangeCourseBean(book.bookName))
        }
    }

    /**
     * Two-level list: view type 0 is a week (PlanListBean) and type 1 is one of its tasks
     * (WeekTaskListBean). The class is inner so it can read classId, type and curBook and write
     * default, curWeek and curPosition.
     */
    inner class TaskListAdapter
        : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            // 这里key,value 对应
            addItemType(0, R.layout.item_course_week)
            addItemType(1, R.layout.item_week_task)
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            val viewType = helper?.itemViewType

            if (viewType == 0) {//周 week
                val bean = item as CourseListBean.PlanListBean
                // 填充第一层Adapter的数据
                helper!!.setText(R.id.tv_week_name, "Week${bean.weekIndex} - ${bean.unitName}")

                // The arrow reflects the bean's current expanded state each time the row is bound.
                helper.setImageResource(R.id.img_jiaotou, if (bean.isExpanded) R.drawable.arrow_shrink else R.drawable.arrow_drop_down)
                RxView.clicks(helper.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)//两秒内只执行一次点击事件
                        .subscribe {
                            // The position is read at tap time, since rows above may have been
                            // expanded or collapsed since this row was bound.
                            val position = helper.layoutPosition
                            // Three cases: an open week collapses; a week with no tasks fetches
                            // them first; and a week with tasks already loaded just expands.
                            if (bean.isExpanded) {
                                collapse(position, true)
                            } else if (!bean.hasSubItem()) {//用来判断是否加载过这一周的数据
                                var requestBody = RequestBody(this@CourseMainActivity)
                                requestBody.classId = classId
                                requestBody.materialId = curBook.bookId
                                // The week is identified by weekIndex as text in content together
                                // with weekId and clue, under the current book.
                                requestBody.content = bean.weekIndex.toString()
                                requestBody.weekId = bean.weekId
                                requestBody.clue = bean.clue.toString()
                                if (type == "4") {//挑战赛
                                    RequestUtil.getDefault().getmApi_1().getChallengeBookWeek(requestBody).compose(RequestUtil.handleResult())
                                            .subscribe(object : CommonsSubscriber<SwitchWeek>() {
                                                override fun onSuccess(data: SwitchWeek?) {
                                                    var i = 0
                                                    // Numbers fetched tasks exactly like the initial
                                                    // load, so week 2 with two tasks gets "2.1" and
                                                    // "2.2". The response is unwrapped with !!.
                                                    for (lv1 in data!!.weekTaskList) {
                                                        lv1.position = i
                                                        bean.addSubItem(lv1)
                                                        lv1.seqNo = "${bean.weekIndex}.${++i}"
                                                    }
                                                    notifyDataSetChanged()
                                                    // Animated expand of the row index read at tap time,
                                                    // which then becomes the new default.
                                                    expand(position, true)
                                                    default = position
                                                }

                                            })
                                } else {
                                    RequestUtil.getDefault().getmApi_1().getChangeWeek(requestBody).compose(RequestUtil.handleResult())
                                            .subscribe(object : CommonsSubscriber<SwitchWeek>() {
                                                override fun onSuccess(data: SwitchWeek?) {
                                                    var i = 0
                                                    for (lv1 in data!!.weekTaskList) {
                                                        lv1.position = i
                                                        bean.addSubItem(lv1)

                                                        lv1.seqNo = "${bean.weekIndex}.${++i}"
                                                    }
                                                    notifyDataSetChanged()
                                                    expand(position, true)
                                                    default = position
                                                }

                                            })
                                }
                            } else {
                                // Tasks are already attached, so the week opens without a request.
                                notifyDataSetChanged()
                                expand(position, true)
                                default = position

                            }
                        }
            } else if (viewType == 1) {//周任务 weekTask
                val bean = item as CourseListBean.WeekTaskListBean
                helper?.setText(R.id.tv_lesson, "${bean.seqNo} ${bean.name}")

                // The badge shows only when power is above 0. A gain of 0 picks the pass drawable
                // and any other gain picks ready, so refreshWeekTask setting gain to 0 flips the
                // badge to pass.
                val level = bean.power
                val pass_or_ready: LinearLayout = helper!!.getView(R.id.ll_pass_or_ready)
                if (level > 0) {
                    pass_or_ready.visibility = View.VISIBLE
                    pass_or_ready.setBackgroundResource(if (bean.gain == 0) R.drawable.pass else R.drawable.ready)
                    pass_or_ready.removeAllViews()
                } else {
                    pass_or_ready.visibility = View.GONE
                }


                RxView.clicks(helper.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)//两秒内只执行一次点击事件
                        .subscribe {
                            // getParentPosition returns -1 when no week row in the data holds this
                            // task; the tap is then ignored.
                            if (getParentPosition(item) == -1) return@subscribe

                            curWeek = getData().get(getParentPosition(item)) as CourseListBean.PlanListBean //是同一个对象,共享地址

                            // Together with curWeek, this pins down the task that refreshWeekTask
                            // will mark.
                            this@CourseMainActivity.curPosition = bean.position

                            Log.e("RefreshWeekTaskEvent", "ParentPosition${getParentPosition(item)}\ncurPosition${this@CourseMainActivity.curPosition}")

                            // Tasks in the week at adapter index 0 count as the first week, which
                            // skips authorisation for resources and for course practice.
                            if (getParentPosition(item) == 0) {
                                intoTask(item, bean, true)
                            } else {
                                intoTask(item, bean, false)
                            }

                        }


                // Challenge mode always hides the badge, overriding the power check above.
                if (type == "4") {
                    pass_or_ready.visibility = View.GONE
                }

            }
        }

        // Opens the screen for one task; the only caller passes the same object as item and lv1.
        // The week's clue comes from the parent row, and the screen is chosen by type, content,
        // multiple and practice.
        fun intoTask(item: CourseListBean.WeekTaskListBean, lv1: CourseListBean.WeekTaskListBean, isFristWeek: Boolean) {
            val bean = getData()[getParentPosition(item)] as CourseListBean.PlanListBean
            if (type == "4") {//挑战赛
                // Challenge tasks ignore content and practice; they need classId and
                // challengeUserId to be non-null, and they use the shared bookId set by
                // initTopInfo2.
                ExerciseActivity.startActionWithChallenge(this@CourseMainActivity, classId!!, APP.getInstance().bookId,
                        "4", challengeUserId!!, lv1.taskId, "", bean.clue, "0", "", false)
                MobclickAgent.onEvent(this@CourseMainActivity,"66_1_3_4_3")
                CcLog.postData(userId,"66_1_3_4_3","","","")
            } else {
                // A content of "1" is a resource: a multiple of "0" opens a single content screen,
                // and any other value opens the multi-resource screen.
                if (lv1.content == "1") {//资源 (第一周不需要鉴权)
                    if (isFristWeek) {
                        if (lv1.multiple == "0") {
                            CourseContentActivity.startActionWithExercise(this@CourseMainActivity, lv1.taskId,
                                    lv1, bean.clue.toString(), lv1.gain == 0, type, "0", true)
                        } else {//多资源练习
                            MultipleTaskActivity.startAction(this@CourseMainActivity, lv1.taskId, lv1,
                                    bean.clue.toString(), lv1.gain == 0, type, true)
                        }
                    } else {
                        // Later weeks wrap the same two launches in an authorisation check, and
                        // pass false as the last argument instead of true.
                        APP.getInstance().getAPPAuthValue(this@CourseMainActivity, "66000001002", object : AuthValueCallBack {
                            override fun AuthValue() {
                                if (lv1.multiple == "0") {
                                    CourseContentActivity.startActionWithExercise(this@CourseMainActivity, lv1.taskId,
                                            lv1, bean.clue.toString(), lv1.gain == 0, type, "0", false)
                                } else {//多资源练习
                                    MultipleTaskActivity.startAction(this@CourseMainActivity, lv1.taskId, lv1,
                                            bean.clue.toString(), lv1.gain == 0, type, false)
                                }
                            }
                        })
                    }
                } else {//练习或测试
                    if (lv1.practice == "1") {//练习

                        if (type == "2") {//作业
                            // Homework practice takes its book, teacher, class and task ids from
                            // APP's curHomeWork, all unwrapped with !!, so that object must be
                            // filled before this screen opens with type "2".
                            ExerciseActivity.startActionWithHomeWork(this@CourseMainActivity, lv1.taskId!!,
                                    "1", bean.clue, APP.getInstance().curHomeWork.bookId!!,
                                    APP.getInstance().curHomeWork.teacherId!!, APP.getInstance().curHomeWork.classId!!,
                                    APP.getInstance().curHomeWork.classTaskId!!, true)
                        } else if (type == "1") {//课程
                            // Course practice uses the variant without authorisation for the first
                            // week. Practice tasks under any type other than "1" or "2" open
                            // nothing.
                            if (isFristWeek) {
                                ExerciseActivity.startActionWithExerciseWithoutAuthValue(this@CourseMainActivity, lv1.taskId,
                                        type!!, bean.clue, "0", true)
                            } else {
                                ExerciseActivity.startActionWithExercise(this@CourseMainActivity, lv1.taskId,
                                        type!!, bean.clue, "0", true)
                            }
                        }
                    } else {//测试
                        // Non-practice tasks are tests and are opened with type "-99" and false,
                        // whatever this screen's type is.
                        CourseContentActivity.startActionWithExercise(this@CourseMainActivity, lv1.taskId, lv1,
                                bean.clue.toString(), lv1.gain == 0, "-99", "0", false)
                    }
                }
            }
        }

    }

    /**
     * One adapter lives for the whole activity. Book switches replace its data through setNewData,
     * not the adapter itself.
     */
    var adapter: TaskListAdapter? = TaskListAdapter()

    /**
     * Runs on the main thread and marks the last tapped task as gained (gain 0). For example,
     * tapping the second task of a week sets curPosition to 1, so getSubItem(1) of that week is
     * updated, and redrawing the whole list switches its badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWeekTask(t: RefreshWeekTaskEvent) {
        Log.e("RefreshWeekTaskEvent", "curPosition:${this@CourseMainActivity.curPosition}")

        (curWeek.getSubItem(curPosition) as CourseListBean.WeekTaskListBean).gain = 0
        adapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Only the title's back button is routed here; it closes the screen.
        when (v) {
            img_title_back -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so EventBus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Opens the normal course flow, with type "1".
         */
        fun startActionWithClass(context: Context, classId: String?) {
            val intent = Intent(context, CourseMainActivity::class.java)
            intent.putExtra("classId", classId)
            intent.putExtra("type", "1")
            context.startActivity(intent)
        }

        /**
         * 从挑战赛进入专题课
         */
        fun startActionWithChallenge(context: Context, classId: String, challengeUserId: String) {
            // Opens the challenge flow, with type "4"; challengeUserId is needed later when a task
            // is opened.
            val intent = Intent(context, CourseMainActivity::class.java)
            intent.putExtra("classId", classId)
            intent.putExtra("type", "4")
            intent.putExtra("challengeUserId", challengeUserId)
            context.startActivity(intent)
        }
    }

    private val INTRO_FOCUS_1 = "course_intro_1"
    private val INTRO_FOCUS_2 = "course_intro_2"
    private val INTRO_FOCUS_3 = "course_intro_3"

    /**
     * BaseActivity inflates this layout, and the synthetic view references used above resolve
     * against it.
     */
    override fun getLayoutResID(): Int = R.layout.activity_course_main
}
