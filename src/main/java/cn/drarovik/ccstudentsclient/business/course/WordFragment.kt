/*
 * Shows one word task: it parses the task JSON handed in by newInstance, lists its words in a
 * two-column staggered grid, and offers an exercise entry, either a plain exercise or an H5 game
 * through a dialog. It then requests the task's power from the server once enough work is done.
 * onCreate must read the arguments before onViewCreated builds everything from them, and the
 * adapter and dialog are created only in onViewCreated. EventBus events later replace the bean or
 * the exercise score and call getPower again. onDestroy posts a MarkMultiple event when num is -11
 * and at least 60% of the words are studied.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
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
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean.WeekTaskListBean
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy_
import cn.drarovik.ccstudentsclient.business.bean.TaskWord
import cn.drarovik.ccstudentsclient.business.bean.WordTaskBean
import cn.drarovik.ccstudentsclient.business.eventbean.ExerciseScoreEventBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.activity.H5GameWebViewActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cn.drarovik.ccstudentsclient.common.utils.requireView

/**
 * Needs a CourseContentActivity host: onViewCreated and getPower cast the activity to it and read
 * its clue, ids, isFirstWeek and isGet.
 */
class WordFragment : Fragment() {

    /**
     * Parsed from mParam1 in onViewCreated and replaced wholesale by each WordTaskBean event; it
     * stays null if parsing fails.
     */
    var bean: WordTaskBean? = null
    /**
     * "1" selects the exercise path and marks studied words from the local store; any other value
     * uses the homework path, and "2" also adds class ids in getPower.
     */
    var type: String? = null
    private var mParam1: String? = null
    /**
     * Supplies the task name, the power value copied into num, and the multipleIndex posted from
     * onDestroy.
     */
    private var lv1: WeekTaskListBean? = null
    /**
     * Falls back to 3 whenever the bean has no residueDegree; it is only decremented locally, so
     * the server count is not changed here.
     */
    private var reMianH5Num: Int = 3
    /**
     * Copy of lv1.power; the value -11 hides the exercise button, skips getPower on bean events
     * and enables the marking in onDestroy.
     */
    private var num: Int = 0
    /**
     * Last score from an ExerciseScoreEventBean; getPower compares it with 60 when the task has an
     * exercise.
     */
    private var score: Int = 0
    private lateinit var dialogExercise: AlertDialog
    private lateinit var userId: String
    private lateinit var adapter: BaseQuickAdapter<TaskWord, BaseViewHolder>
    private val listNlkImg = ArrayList<ImageView>()
    private val INTRO_FOCUS_1 = "word_intro_1"


    /**
     * Reads the three arguments stored by newInstance under the same keys; without arguments all
     * three fields stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            lv1 = arguments?.getSerializable(ARG_PARAM2) as WeekTaskListBean?
            type = arguments?.getString(ARG_PARAM3)
        }
    }

    /**
     * Every later requireView lookup expects the ids of this fragment_phonetic layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_phonetic, container, false)
    }
    /**
     * All setup runs inside one try, so any exception shows a toast and skips the rest, including
     * creating the adapter.
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The guard keeps a repeated onViewCreated from registering twice, which EventBus
            // rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            try {
                // On a parse failure bean stays null, and the later bean?.…!! accesses throw into
                // the outer catch.
                bean =
                    Gson().fromJson(mParam1, WordTaskBean::class.java)
            } catch (e: Exception) {
                Toast.makeText(APP.mContext, "数据有误！", Toast.LENGTH_SHORT).show()
            }
            requireView().findViewById<TextView>(R.id.tv_task_name).text = lv1?.name
            userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "")
            // A host of another type throws ClassCastException here, which ends in the outer
            // toast.
            val courseContentActivity = activity as CourseContentActivity
            var builder: AlertDialog.Builder = AlertDialog.Builder(activity as Activity)
            var rootView = View.inflate(activity, R.layout.layout_dialog_select_exercise, null)

            var textExercise: TextView = rootView.findViewById<TextView>(R.id.tv_normal_exercise)
            var tvGoH5Exercise: TextView = rootView.findViewById<TextView>(R.id.tv_h5_exercise)
            var tvRemainNum = rootView.findViewById<TextView>(R.id.tv_remain_num)
            // A missing residueDegree is turned into an exception so the catch resets the count to
            // 3. For example, residueDegree 0 greys the H5 button and shows 0 remaining.
            try {
                if (bean?.residueDegree == null) {
                    throw NullPointerException()
                }
                reMianH5Num = bean?.residueDegree!!
                if (reMianH5Num <= 0) {
                    tvGoH5Exercise.setBackgroundResource(R.drawable.shape_go_exercise_bg_gray)
                }
            } catch (e: Exception) {
                reMianH5Num = 3
            }
            tvRemainNum.setText(
                "剩余" + reMianH5Num + "次体验机会（每天限" + bean?.restrictCount + "次）"
            )
            // throttleFirst keeps only the first tap in any 2-second window, so a double tap
            // cannot start two activities.
            RxView.clicks(textExercise)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any?) {
                        if (type == "1") {
                            if (courseContentActivity.isFirstWeek) {
                                ExerciseActivity.startActionWithExerciseWithoutAuthValue(
                                    activity,
                                    bean?.taskId!!,
                                    type!!,
                                    courseContentActivity.clue, "0", false
                                )
                            } else {
                                ExerciseActivity.startActionWithExercise(
                                    activity,
                                    bean?.taskId!!,
                                    type!!,
                                    courseContentActivity.clue, "0", false
                                )
                            }
                        } else {
                            // A null homework id throws from !!; the error is only printed and the
                            // dialog is still dismissed.
                            try {
                                ExerciseActivity.startActionWithHomeWork(
                                    activity,
                                    bean?.taskId!!,
                                    type!!,
                                    courseContentActivity.clue,
                                    courseContentActivity.materialId!!,
                                    courseContentActivity.teacherId!!,
                                    courseContentActivity.classId!!,
                                    courseContentActivity.classTaskId!!, false
                                )
                            } catch (e: Exception) {
                                System.out.print(e.toString())
                            }

                        }
                        dialogExercise.dismiss()
                    }
                })
            //跳转至H5
            RxView.clicks(tvGoH5Exercise)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    // With chances left, it opens a random H5 game and spends one chance; with
                    // none left, it only shows a toast. Either way the dialog closes.
                    override fun accept(o: Any?) {
                        if (reMianH5Num > 0) {
                            // Picks index 0, 1 or 2, so h5GameUrl must hold at least three
                            // entries.
                            val nextInt = Random().nextInt(3)
                            val gameUrl = APP.getInstance().h5GameUrl[nextInt]
                            val url =
                                "$gameUrl?userId=$userId&clue=${courseContentActivity.clue}&taskId=${bean?.taskId!!}"
                            Toast.makeText(
                                activity,
                                "即将开始横屏趣味练习，请做好准备！",
                                Toast.LENGTH_SHORT
                            ).show()
                            H5GameWebViewActivity.startAction(activity as Context, url)

                            // For example, 1 remaining becomes 0: the label shows 0 and the button
                            // turns grey. The clamp keeps a negative count from being displayed.
                            reMianH5Num--
                            tvRemainNum.setText(
                                "剩余" + (if (reMianH5Num >= 0) reMianH5Num else 0) + "次体验机会（每天限" + bean?.restrictCount + "次）"
                            )
                            if (reMianH5Num <= 0) {
                                tvGoH5Exercise.setBackgroundResource(R.drawable.shape_go_exercise_bg_gray)
                            }
                        } else {
                            Toast.makeText(
                                activity,
                                "今日体验次数已满，明天再来吧！",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        dialogExercise.dismiss()
                    }
                })
            builder.setView(rootView)
            dialogExercise = builder.create()
            // Colour 0 is fully transparent, so only the dialog layout's own background is
            // visible.
            dialogExercise.getWindow().setBackgroundDrawable(ColorDrawable(0))

            // A null lv1 or power throws here into the outer catch.
            num = lv1?.power!!
            var notice: String?
            if (bean?.exercise == "1" && num != -11) {
                requireView().findViewById<TextView>(R.id.tv_exercise).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (type == "1") {
                            // For type "1", interest "1" offers the choice dialog; otherwise the
                            // plain exercise starts directly, with the variant chosen by
                            // isFirstWeek.
                            if (bean?.interest=="1"){
                                dialogExercise.show()
                            }else if (courseContentActivity.isFirstWeek) {
                                ExerciseActivity.startActionWithExerciseWithoutAuthValue(
                                    activity,
                                    bean?.taskId!!,
                                    type!!,
                                    courseContentActivity.clue, "0", false
                                )
                            } else {
                                ExerciseActivity.startActionWithExercise(
                                    activity,
                                    bean?.taskId!!,
                                    type!!,
                                    courseContentActivity.clue, "0", false
                                )
                            }

                        } else {
                            try {
                                ExerciseActivity.startActionWithHomeWork(
                                    activity,
                                    bean?.taskId!!,
                                    type!!,
                                    courseContentActivity.clue,
                                    courseContentActivity.materialId!!,
                                    courseContentActivity.teacherId!!,
                                    courseContentActivity.classId!!,
                                    courseContentActivity.classTaskId!!, false
                                )
                            } catch (e: Exception) {
                                System.out.print(e.toString())
                            }

                        }

                    }
                })
                notice = "练习得分达到60分及以上。"

             } else {
                requireView().findViewById<TextView>(R.id.tv_exercise).visibility = View.GONE
                notice = "观看学习内容超过60%"
            }
            // A positive power shows the banner, pass if the host already got the power and ready
            // otherwise. Power -11 shows only the viewing notice, and any other value shows an
            // empty text.
            if (lv1?.power!! > 0) {
                var ctx = activity as CourseContentActivity
                requireView().findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_nlk)
                    .setBackgroundResource(if (ctx.isGet) R.drawable.pass else R.drawable.ready)
                requireView().findViewById<TextView>(R.id.tv_task_describe).text =
                    notice
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_task_describe).text =
                    if (lv1?.power!! == -11) "观看学习内容超过60%" else ""
            }
            // Each word with a matching local record for its targetId, this taskId and the current
            // user id is flagged as studied; words without a record keep their flag.
            if (type == "1") {
                for (word in bean?.taskList!!) {
                    val target = APP.getIsStudyBox().query().equal(IsStudy_.targetId, word?.targetId)
                        .equal(IsStudy_.taskId, bean?.taskId)
                        .equal(IsStudy_.uId, APP.getUserBean().userId ?: userId)
                        .build()?.findFirst()
                    if (target == null){
                        continue
                    }else{
                        word?.isStudy = true
                    }
                }
            }
            // The adapter exists only from here on; the event handlers and setNewData calls use
            // it.
            adapter = WordAdapter()
            adapter.setNewData(bean?.taskList ?: null)
            adapter.openLoadAnimation(4)
            requireView().findViewById<RecyclerView>(R.id.recycle_task)
                .layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            requireView().findViewById<RecyclerView>(R.id.recycle_task).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.recycle_task).addItemDecoration(object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State?
                ) {
                    val dip2px = DipUtil.dip2px(activity, 12f).toInt()
                    outRect.set(dip2px, dip2px, dip2px, dip2px)
                }
            })
        }catch (e:Exception){
            Toast.makeText(activity,"老师还没有让Civa准备好，请稍后再试！",Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Words longer than 11 characters use view type 2 and span both columns; shorter ones use type
     * 1 and share a row.
     */
    inner class WordAdapter() :
        BaseQuickAdapter<TaskWord, BaseViewHolder>(null) {
        override fun convert(helper: BaseViewHolder?, item: TaskWord?) {

            // Type 2 gets fresh full-span params; type 1 clears isFullSpan on whatever params its
            // view already has.
            if (helper?.itemViewType == 2) {
                val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.isFullSpan = true
                helper.itemView.layoutParams = layoutParams
            }else{
                var layoutParams = helper?.itemView?.layoutParams
                if (layoutParams is StaggeredGridLayoutManager.LayoutParams){
                    layoutParams.isFullSpan=false
                }
            }
            val tvWord = helper?.getView<TextView>(R.id.tv_word)
            // Type 1 uses 28sp up to 6 characters, else 16sp; type 2 uses 24sp up to 21
            // characters, else 16sp. For example, "apple" is type 1 at 28sp, while a 15-character
            // phrase is type 2 at 24sp.
            val textSize =
                if (helper?.itemViewType == 1) if (item?.name!!.length <= 6) 28F else 16F else if (item?.name!!.length <= 21) 24F else 16F
            tvWord?.setTextSize(textSize)
            tvWord?.setText(item?.name)

            // A null isStudy throws here; the tick image follows the flag set in onViewCreated or
            // sent in with an event bean.
            helper?.setVisible(R.id.img_finish,item?.isStudy!!)

            helper?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passes the whole bean and the clicked position, so the detail screen can
                    // move through all the words of the task.
                    activity?.let { WordTaskDetalActivity.startAction(it as Context,bean!!,helper?.layoutPosition!!,type) }
                }
            })
        }

        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<TaskWord>() {
                override fun getItemType(t: TaskWord?): Int {
                    // A null name throws; 11 characters is the boundary between the short and long
                    // layouts.
                    return if (t?.name!!.length>11) 2 else 1
                }
            })
            getMultiTypeDelegate().registerItemType(1, R.layout.item_word_short)
                .registerItemType(2, R.layout.item_word_long)
        }
    }

    /**
     * Replaces the bean with the one from the event and redraws the list, then checks for power
     * unless num is -11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(event: WordTaskBean) {
        bean=event
        adapter.setNewData(bean?.taskList)
        if (num != -11){
            getPower()
        }
    }

    /**
     * Keeps the new score, then re-runs the check in getPower.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(event: ExerciseScoreEventBean) {
        score = event.score
        getPower()
    }

    /**
     * Only when num is -11: with at least 60% of words studied, it posts lv1's multipleIndex. For
     * example, 6 studied out of 10 meets 6.0, while 5 does not. It unregisters afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (num == -11 && bean?.taskList != null) {
            var count=0
            for (taskWord in bean?.taskList!!) {
                 if (taskWord?.isStudy!!) count++
            }
            if (count.toDouble() >= (bean?.taskList!!.size.toDouble() * 0.6)){
                EventBus.getDefault().post(MarkMultiple(lv1?.multipleIndex))
            }
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Requests the task's power once the exercise score or the studied share of words is reached.
     */
    fun getPower() {

        // Called only from event handlers; the cast assumes the host is still a
        // CourseContentActivity.
        var courseContentActivity = activity as CourseContentActivity

        // Once the host has isGet, no request is made. A task with an exercise needs a score of at
        // least 60; otherwise at least 60% of words must be studied. For example, 3 of 5 studied
        // meets 3.0.
        var isDoSomething = if (courseContentActivity.isGet) false else {
            if (bean?.exercise == "1") {
                score >= 60
            } else {
                var count = 0
                for (taskWord in bean?.taskList!!) {
                    if (taskWord?.isStudy!!) count++
                }
                count.toDouble() >= (bean?.taskList!!.size.toDouble() * 0.6)
            }
        }

        if (isDoSomething) {
            val body = RequestBody(activity)
            body.taskId = bean?.taskId!!
            body.type = type
            // The book id comes from the app when the host's type is "1", otherwise from the
            // current homework.
            body.materialId = (
                if (courseContentActivity.type == "1") APP.getInstance().bookId else APP.getInstance()
                    .curHomeWork.bookId
            )
            // Only type "2" sends the current homework's class and class task ids.
            if (type == "2") {
                body.classId = APP.getInstance().curHomeWork.classId
                body.classTaskId = APP.getInstance().curHomeWork.classTaskId
            }
            RequestUtil.getDefault().getmApi_1().getTaskPower(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<GetPowerBean>() {
                    // Setting isGet makes later getPower calls skip the request. Type "1"
                    // refreshes the week task and swaps the banner to pass if the view still
                    // exists; other types refresh home.
                    override fun onSuccess(t: GetPowerBean?) {
                        courseContentActivity.isGet = true
                        if (type == "1") {
                            EventBus.getDefault().post(RefreshWeekTaskEvent())
                            this@WordFragment.view?.findViewById<LinearLayout>(R.id.ll_nlk)
                                ?.setBackgroundResource(R.drawable.pass)

                        } else {
                            EventBus.getDefault().post(RefreshHomeEvent())
                        }
                    }

                })
        }
    }
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        /**
         * Creates the fragment with the task JSON, the week task and the task type.
         */
        fun newInstance(param1: String, lv1: WeekTaskListBean?, type: String?) =
            WordFragment().apply {
                // The week task is stored as Serializable, and onCreate casts it back to
                // WeekTaskListBean.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putSerializable(ARG_PARAM2, lv1)
                    putString(ARG_PARAM3, type)
                }
            }
    }
}
