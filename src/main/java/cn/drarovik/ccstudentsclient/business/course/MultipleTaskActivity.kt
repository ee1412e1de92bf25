/*
 * Shows one weekly or homework task as a two-column grid of sub-task tiles and lets the learner
 * open each sub-task or start an exercise. initView reads the extras that startAction writes,
 * builds the grid adapter and the exercise-choice dialog, and then requests the content list. That
 * request's onSuccess fills listItem and, when type is "1", restores each tile's studied mark from
 * the local IsStudy box. EventBus events from other screens either mark a tile as studied or
 * report an exercise score, and both paths end in getPower, which requests the task reward once
 * the completion rule holds. The activity registers with EventBus at the start of initView and
 * unregisters in onDestroy.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ContentListBean
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy
import cn.drarovik.ccstudentsclient.business.bean.IsStudy_
import cn.drarovik.ccstudentsclient.business.bean.MultipleItem
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.activity.H5GameWebViewActivity
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView

import java.io.Serializable
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_multiple_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultipleTaskActivity : BaseActivity() {
    private val listNlkImg = mutableListOf<ImageView>()
    /**
     * Grid data, filled in onSuccess; a tile's list position equals its index in targetTypeList,
     * and that index is also the targetId key stored in the IsStudy box.
     */
    var listItem = mutableListOf<MultipleItem>()
    /**
     * Starts from the intent; set to true after getTaskPower succeeds, so getPower sends no
     * further reward requests.
     */
    var isGet = false
    lateinit var clue: String
    lateinit var type: String
    /**
     * Last score from ExerciseScoreEventBean; getPower compares it with 60 when the task has an
     * exercise.
     */
    private var score: Int = 0
    private var lv1: CourseListBean.WeekTaskListBean? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_multiple_task
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        try {
            EventBus.getDefault().register(this)
            img_title_back.setOnClickListener { finish() }
            lv1 = intent.getSerializableExtra("lv1") as CourseListBean.WeekTaskListBean?
            val power = lv1?.power!!
            // The local val keeps the original power for the badge decision below, while lv1,
            // which is later passed to CourseContentActivity, carries -11 from here on.
            lv1?.power = -11
            isGet = intent.getBooleanExtra("isGet", false)
            clue = intent.getStringExtra("clue")
            type = intent.getStringExtra("type")
            tv_title.text = "任务列表"
            tv_task_name.text = lv1?.name
            // The reward badge appears only for a positive power; its image shows pass once the
            // reward is obtained and ready before that.
            if (power > 0) {
                ll_nlk.visibility = View.VISIBLE
                ll_nlk.setBackgroundResource(if (isGet) R.drawable.pass else R.drawable.ready)
            } else {
                ll_nlk.visibility = View.GONE
            }
            val adapter = object : BaseQuickAdapter<MultipleItem, BaseViewHolder>(R.layout.item_word_short) {
                override fun convert(helper: BaseViewHolder?, item: MultipleItem?) {
                    helper?.setText(R.id.tv_word, getTaskName(item?.taskType))
                    // Task type "10" has no case of its own in getTaskName and gets a 24sp label;
                    // all other types use 28sp.
                    if (item?.taskType == "10") {
                        helper?.getView<TextView>(R.id.tv_word)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    } else {
                        helper?.getView<TextView>(R.id.tv_word)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
                    }
                    if (item != null) {
                        // The finish check mark follows the item's isStudy flag, which
                        // getMarkMultipleEvent sets before it redraws the whole list.
                        helper?.setVisible(R.id.img_finish, item.isStudy)
                    }
                    if (helper != null) {
                        helper.itemView?.setOnClickListener {
                            if (item != null) {
                                // Stores the tapped tile's position on lv1 before lv1 is handed to
                                // CourseContentActivity.
                                lv1!!.multipleIndex = helper.layoutPosition
                                CourseContentActivity.startActionWithExercise(
                                    this@MultipleTaskActivity, lv1!!.taskId, lv1!!, clue,
                                    isGet, type, item.taskType, intent.getBooleanExtra("isAuth", false)
                                )
                            }
                        }
                    }
                }
            }
            // This dialog offers the normal exercise and the H5 game exercise; it opens only when
            // the content list reports interest "1".
            val viewDialog = View.inflate(this, R.layout.layout_dialog_select_exercise, null)
            val goExercise = viewDialog.findViewById<TextView>(R.id.tv_normal_exercise)
            val goH5Exercise = viewDialog.findViewById<TextView>(R.id.tv_h5_exercise)
            remain_num_h5 = viewDialog.findViewById(R.id.tv_remain_num)
            // throttleFirst passes the first tap and drops any further taps for 2 seconds, so one
            // burst of taps starts one exercise.
            RxView.clicks(goExercise).throttleFirst(2, TimeUnit.SECONDS).subscribe {
                if (type == "1") {
                    if (intent.getBooleanExtra("isAuth", false)) {
                        ExerciseActivity.startActionWithExerciseWithoutAuthValue(
                            this@MultipleTaskActivity, lv1!!.taskId,
                            "1", clue.toInt(), "0", false
                        )
                    } else {
                        ExerciseActivity.startActionWithExercise(
                            this@MultipleTaskActivity, lv1!!.taskId,
                            "1", clue.toInt(), "0", false
                        )
                    }
                } else {
                    ExerciseActivity.startActionWithHomeWork(
                        this@MultipleTaskActivity, lv1!!.taskId, "2", clue.toInt(),
                        APP.getInstance().curHomeWork.bookId!!, APP.getInstance().curHomeWork.teacherId!!,
                        APP.getInstance().curHomeWork.classId!!,
                        APP.getInstance().curHomeWork.classTaskId!!, false
                    )
                }
            }
            RxView.clicks(goH5Exercise).throttleFirst(2, TimeUnit.SECONDS).subscribe {
                // reMainNumH5 is counted down locally for each launch. Example: with residueDegree
                // "1", one launch sets it to 0, the label reads 剩余0次, the button turns gray, and
                // the next tap only shows the limit toast.
                if (reMainNumH5 > 0) {
                    val random = Random()
                    // nextInt(3) returns 0, 1 or 2, so h5GameUrl needs at least three entries.
                    val position = random.nextInt(3)
                    val url = APP.getInstance().h5GameUrl[position] + "?userId=" + userId + "&clue=" + clue +
                            "&taskId=" + lv1!!.taskId
                    Toast.makeText(this@MultipleTaskActivity, "即将开始横屏趣味练习，请做好准备！", Toast.LENGTH_SHORT).show()
                    H5GameWebViewActivity.startAction(this@MultipleTaskActivity, url)
                    reMainNumH5--
                    remain_num_h5.text = "剩余" + (if (reMainNumH5 >= 0) reMainNumH5 else 0) + "次体验机会（每天限" + sunNumH5 + "次）"
                    if (reMainNumH5 <= 0) {
                        goH5Exercise.setBackgroundResource(R.drawable.shape_go_exercise_bg_gray)
                    }
                } else {
                    Toast.makeText(this@MultipleTaskActivity, "今日体验次数已满，明天再来吧！", Toast.LENGTH_SHORT).show()
                }
            }
            dialogExercise = AlertDialog.Builder(this).setView(viewDialog).create()
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialogExercise.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            recycle_task.adapter = adapter
            recycle_task.layoutManager = GridLayoutManager(this, 2)
            // Each tile gets a 12dp offset on all four sides, so neighbouring tiles end up 24dp
            // apart.
            recycle_task.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    val dimen = DipUtil.dip2px(this@MultipleTaskActivity, 12f)
                    outRect.set(dimen, dimen, dimen, dimen)
                }
            })
            // The request type is "5" for a weekly task (type "1") and "6" for any other type.
            val body = RequestBody(this)
            body.taskId = intent.getStringExtra("taskId")
            body.clue = clue
            body.type = if (type == "1") "5" else "6"
            RequestUtil.getDefault().getmApi_1().getContentList(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<ContentListBean>() {
                    override fun onSuccess(t: ContentListBean?) {
                        // The loop index i becomes the tile's targetId. For example, the third
                        // entry is looked up with targetId "2" together with this task and the
                        // current user.
                        for (i in t?.targetTypeList!!.indices) {
                            val targetType = t.targetTypeList!![i]
                            val study = APP.getIsStudyBox().query().equal(IsStudy_.targetId, i.toString())
                                .equal(IsStudy_.taskId, lv1?.taskId)
                                .equal(IsStudy_.uId, APP.getUserBean().userId).build().findFirst()
                            // A stored mark counts only for type "1", which matches
                            // getMarkMultipleEvent writing marks only for that type.
                            val isStudy = type == "1" && study != null
                            val itemAdapter = MultipleItem(targetType, isStudy)
                            listItem.add(itemAdapter)
                        }
                        // listItem is appended to rather than replaced, and onSuccess runs once
                        // for each initView.
                        adapter.setNewData(listItem)
                        tv_task_describe.text = if (t.exercise == "1") "练习得分达到60分及以上。" else "观看所有学习内容，视频观看80%"
                        // restrictCount is the daily limit shown in the label, and residueDegree
                        // is the number of uses left today.
                        sunNumH5 = t.restrictCount
                        remain_num_h5.text = "剩余" + t.residueDegree + "次体验机会（每天限" + sunNumH5 + "次）"
                        // haveExercise decides which completion rule getPower applies.
                        haveExercise = t.exercise == "1"
                        if (haveExercise) {
                            tv_exercise.visibility = View.VISIBLE
                            if (t.residueDegree.toInt() <= 0) {
                                goH5Exercise.setBackgroundResource(R.drawable.shape_go_exercise_bg_gray)
                            }
                            tv_exercise.setOnClickListener {
                                if (type == "1") {
                                    if (t.interest == "1") {
                                        // The counter is reloaded from this response on each tap,
                                        // before the dialog opens.
                                        reMainNumH5 = t.residueDegree.toInt()
                                        dialogExercise.show()
                                    } else {
                                        if (intent.getBooleanExtra("isAuth", false)) {
                                            ExerciseActivity.startActionWithExerciseWithoutAuthValue(
                                                this@MultipleTaskActivity,
                                                lv1!!.taskId, "1", clue.toInt(), "0", false
                                            )
                                        } else {
                                            ExerciseActivity.startActionWithExercise(
                                                this@MultipleTaskActivity,
                                                lv1!!.taskId, "1", clue.toInt(), "0", false
                                            )
                                        }
                                    }
                                } else {
                                    // On this path any missing curHomeWork field is sent as an
                                    // empty string.
                                    ExerciseActivity.startActionWithHomeWork(
                                        this@MultipleTaskActivity, lv1!!.taskId, "2",
                                        clue.toInt(), APP.getInstance().curHomeWork.bookId ?: "",
                                        APP.getInstance().curHomeWork.teacherId ?: "",
                                        APP.getInstance().curHomeWork.classId ?: "",
                                        APP.getInstance().curHomeWork.classTaskId ?: "", false
                                    )
                                }
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            // Any exception during the synchronous setup prints its trace and closes the screen;
            // exceptions in later click or network callbacks do not reach this block.
            e.printStackTrace()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(event: ExerciseScoreEventBean) {
        // The score is stored first so that getPower sees it when it checks the 60-point
        // threshold.
        score = event.score
        getPower()
    }

    // Negative indices address an item by its task type instead of its position
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMarkMultipleEvent(event: MarkMultiple) {
        // If no tile matches the requested type, isSuccess stays false and the event's own value
        // is used as the list index.
        var isSuccess = false
        var itemIndex = 0
        val item = event.multipleIndex
        // When several tiles share a type, the last match wins because each match overwrites
        // itemIndex. For example, -3 over types ["2","3","3"] gives itemIndex 2.
        if (item == -10) {
            listItem.forEachIndexed { index, multipleItem ->
                if (multipleItem.taskType == "10") {
                    itemIndex = index
                    isSuccess = true
                }
            }
        }
        if (item == -3) {
            listItem.forEachIndexed { index, multipleItem ->
                if (multipleItem.taskType == "3") {
                    itemIndex = index
                    isSuccess = true
                }
            }
        }
        if (item == -4) {
            listItem.forEachIndexed { index, multipleItem ->
                if (multipleItem.taskType == "4") {
                    itemIndex = index
                    isSuccess = true
                }
            }
        }
        if (item == -5) {
            listItem.forEachIndexed { index, multipleItem ->
                if (multipleItem.taskType == "5") {
                    itemIndex = index
                    isSuccess = true
                }
            }
        }
        if (item == -7) {
            listItem.forEachIndexed { index, multipleItem ->
                if (multipleItem.taskType == "7") {
                    itemIndex = index
                    isSuccess = true
                }
            }
        }
        // Marks the resolved tile, then redraws the whole grid so its check mark appears.
        listItem[if (isSuccess) itemIndex else item!!].isStudy = true
        recycle_task.adapter.notifyDataSetChanged()
        if (type == "1") {
            // Persists the mark under the tile index, task id and user id, the same keys that the
            // onSuccess query reads; for a type-based event, the resolved index is stored rather
            // than the negative value.
            APP.getIsStudyBox().put(
                IsStudy(0, if (isSuccess) itemIndex.toString() else item.toString(), lv1!!.taskId,
                    APP.getUserBean().userId)
            )
        }
        getPower()
    }

    /**
     * Maps a task type code to its label; "10", unknown codes and null all fall through to the
     * generic label.
     */
    fun getTaskName(item: String?): String {
        when (item) {
            "1" -> {
                return "音标"
            }
            "2" -> {
                return "词汇"
            }
            "3" -> {
                return "句型"
            }
            "4" -> {
                return "语篇"
            }
            "5" -> {
                return "知识点"
            }
            "7" -> {
                return "综合"
            }
            else -> return "教学活动"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscription that initView registered, so a destroyed screen no longer
        // receives mark or score events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Requests the reward only while isGet is false. With an exercise, the score must be 60 or
     * more; without one, every tile must be studied. For example, 2 of 3 studied gives 2 != 3, so
     * no request is sent. An empty list counts as all studied, since 0 == 0.
     */
    fun getPower() {
        var hasSucceed = false
        if (!isGet) {
            if (haveExercise) {
                if (score >= 60) {
                    hasSucceed = true
                }
            } else {
                val filter = listItem.filter { it.isStudy }.size == listItem.size
                if (filter) {
                    hasSucceed = true
                }
            }
        }
        if (hasSucceed) {
            val body = RequestBody(this)
            body.taskId = lv1?.taskId
            body.type = type
            // A weekly task uses the app-wide book id, and a homework task uses the current
            // homework's book id.
            body.materialId = if (type == "1") APP.getInstance().bookId else APP.getInstance().curHomeWork.bookId
            // Class and class-task ids are sent only for homework.
            if (type == "2") {
                body.classId = APP.getInstance().curHomeWork.classId
                body.classTaskId = APP.getInstance().curHomeWork.classTaskId
            }
            RequestUtil.getDefault().getmApi_1().getTaskPower(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                    override fun onSuccess(t: GetPowerBean?) {
                        // After this, getPower sends no further requests. Weekly tasks refresh the
                        // week list and switch the badge to pass; homework only posts a home
                        // refresh.
                        isGet = true
                        if (type == "1") {
                            EventBus.getDefault().post(RefreshWeekTaskEvent())
                            ll_nlk.setBackgroundResource(R.drawable.pass)
                        } else {
                            EventBus.getDefault().post(RefreshHomeEvent())
                        }
                    }
                })
        }
    }

    /**
     * dialogExercise and remain_num_h5 are assigned in initView before any click handler can read
     * them.
     */
    lateinit var dialogExercise: AlertDialog
    lateinit var remain_num_h5: TextView
    var haveExercise: Boolean = false
    /**
     * The defaults of 3 remaining uses and a limit of "3" apply until the content list response
     * replaces them.
     */
    var reMainNumH5: Int = 3
    var sunNumH5: String = "3"

    companion object {
        /**
         * Writes the extras that initView reads. The taskId extra is used only for the content
         * list request; every other call uses lv1.taskId.
         */
        fun startAction(context: Context, taskId: String, lv1: CourseListBean.WeekTaskListBean,
                        clue: String, isGet: Boolean, type: String?, isAuth: Boolean) {
            val intent = Intent(context, MultipleTaskActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("lv1", lv1 as Serializable)
            intent.putExtra("clue", clue)
            intent.putExtra("isGet", isGet)
            intent.putExtra("type", type)
            intent.putExtra("isAuth", isAuth)
            context.startActivity(intent)
        }
    }
}
