/*
 * Shows homework grouped by creation date: each outer row holds a nested list of that date's
 * tasks, topped by a date header. The inner adapter styles each task by whether the list is the
 * finished or unfinished one, which the isFinish flag sets once per adapter. On a click it stores
 * the task in the APP singleton, asks for an authorization value, and opens the matching activity
 * from the callback.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.Group
import cn.drarovik.ccstudentsclient.business.bean.HomeWork
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity
import cn.drarovik.ccstudentsclient.business.course.MultipleTaskActivity
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.APP
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class HomeWorkAdapter(data: List<Group>?, private val context: Context?, private val isFinish: Boolean) : BaseQuickAdapter<Group, BaseViewHolder>(R.layout.item_home_work_date, data) {
    override fun convert(helper: BaseViewHolder, item: Group) {
        // The header is inflated with no parent, and a new inner adapter is built on every bind,
        // so a rebound row rebuilds its whole nested list from item.taskList.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_home_work_date, null)
        val textView = view.findViewById<TextView>(R.id.tv_date)
        textView.text = item.createDate
        val detailRec = helper.getView<RecyclerView>(R.id.recycle_homework_top)
        val detailAdapter = HomeworkDetail(item.taskList)
        detailAdapter.addHeaderView(view)
        detailRec.layoutManager = LinearLayoutManager(context)
        detailRec.adapter = detailAdapter
    }

    inner class HomeworkDetail(data: List<HomeWork>?) : BaseQuickAdapter<HomeWork, BaseViewHolder>(R.layout.item_homework_old, data) {

        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: HomeWork) {
            // The prefix is used only when both week and seqNo are non-empty; for example week "3"
            // and seqNo "2" give "3.2 " followed by taskName.
            if (!TextUtils.isEmpty(item.week) && !TextUtils.isEmpty(item.seqNo)) {
                helper.setText(R.id.name, "${item.week}.${item.seqNo} ${item.taskName}")
            } else {
                helper.setText(R.id.name, item.taskName)
            }
            helper.setVisible(R.id.img_yuxi, item.type == "0")
            // An empty teacherName still leaves the separating space, so the text starts with a
            // space before className.
            helper.setText(R.id.tv_teacher_class, (if (TextUtils.isEmpty(item.teacherName)) "" else item.teacherName) + " " + item.className)
            helper.setText(R.id.tv_course, item.title)
            helper.setText(R.id.date, "任务截止时间：" + item.endDateTime)
            // This is shown first and then hidden again in the unfinished branch, so a recycled
            // view never keeps the previous row's state.
            helper.setVisible(R.id.tv_score_finish, true)
            if (isFinish) {
                helper.setVisible(R.id.tv_unfinish, item.onTime == "0")
                if (item.exercise == "1") {
                    // A highScore of 85 is displayed as "85分".
                    helper.setText(R.id.tv_score_finish, "${item.highScore}分")
                } else {
                    helper.setText(R.id.tv_score_finish, "已完成")
                }
            } else {
                val endDateTime = item.endDateTime
                //任务是否已过截止时间
                val isOverTime = isOverTime(endDateTime!!)
                // Both branches set all three colors and the overtime icon, so a recycled row
                // never keeps grey text or the icon from an earlier task.
                if (isOverTime) {
                    helper.setTextColor(R.id.name, Color.parseColor("#999999"))
                    helper.setTextColor(R.id.tv_teacher_class, Color.parseColor("#999999"))
                    helper.setTextColor(R.id.tv_course, Color.parseColor("#999999"))
                    helper.setVisible(R.id.img_overtime, true)
                } else {
                    helper.setTextColor(R.id.name, Color.parseColor("#333333"))
                    helper.setTextColor(R.id.tv_teacher_class, Color.parseColor("#666666"))
                    helper.setTextColor(R.id.tv_course, Color.parseColor("#666666"))
                    helper.setVisible(R.id.img_overtime, false)
                }
                helper.setVisible(R.id.tv_unfinish, false)
                helper.setVisible(R.id.tv_score_finish, false)
            }

            // Each bind subscribes a new click stream. throttleFirst passes only the first click
            // in any two-second window, so a double tap opens one page.
            RxView.clicks(helper.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe {
                /**
                 * 先判断授权，再启动对应页面
                 * 已完成列表和未完成列表使用不同的授权码
                 */
                if (item.packageType != "1" && item.checked != "1") {
                    // The task is stored globally before authorization, and the activity is
                    // started only from the auth callback.
                    APP.getInstance().curHomeWork = item
                    val weekListBean = CourseListBean.WeekTaskListBean()
                    weekListBean.taskId = item.taskId
                    weekListBean.power = 0
                    weekListBean.name = item.taskName
                    // The content flag is tested before the exercise flag, so a task with both set
                    // to "1" opens the course pages. A task with neither gets the dialog.
                    if (item.content == "1") {
                        APP.getInstance().getAPPAuthValue(context, if (isFinish) "66001002003" else "66001001002", AuthValueCallBack {
                            // A null multiple, clue, taskId, bookId, classId, teacherId or
                            // classTaskId throws here through !!.
                            if (item.multiple!! == "1") {
                                //是复合授课任务
                                MultipleTaskActivity.startAction(context!!, item.taskId!!, weekListBean, item.clue!!.toString(), isFinish, "2", true)
                            } else {
                                //单节课任务
                                CourseContentActivity.startActionWithHomeWork(context!!, item.taskId!!, weekListBean, item.clue!!.toString(), isFinish, "2", "0", item.bookId!!, item.classId!!, item.teacherId!!, item.classTaskId!!)
                            }
                        })
                    } else if (item.exercise == "1") {
                        APP.getInstance().getAPPAuthValue(context, if (isFinish) "66001002001" else "66001001003", AuthValueCallBack {
                            // The context passed to the adapter must be a FragmentActivity, or
                            // this cast throws.
                            ExerciseActivity.startActionWithHomeWork(context as FragmentActivity, item.taskId!!, "2", item.clue!!, item.bookId!!, item.teacherId!!, item.classId!!, item.classTaskId!!, false)
                        })
                    } else {
                        // This uses the base adapter's mContext, not the constructor's context.
                        AlertDialog.Builder(mContext)
                                .setTitle("温馨提示")
                                .setMessage("该任务已失效，无法完成，请联系老师重新布置！")
                                .setPositiveButton("了解") { dialog, _ -> dialog.dismiss() }
                                .create()
                                .show()
                    }
                } else {
                    // Tasks with packageType "1" or checked "1" go here; finishState is passed as
                    // true only when it equals 1.
                    APP.getInstance().getAPPAuthValue(context, if (isFinish) "66001002001" else "66001001003", AuthValueCallBack {
                        WrittenHomeWorkActivity.startAction(context!!, item.teacherId!!, item.clue!!, item.classTaskId!!, item.taskId!!, item.classId!!, item.finishState == 1, item.checked)
                    })
                }
            }
        }

        /**
         * 判断任务是否过期
         *
         * @param standardTime 任务截止时间
         * @return true is over time ;false is not over time
         */
        private fun isOverTime(standardTime: String): Boolean {
            // The deadline must match this minute-precision pattern. Unparseable text makes parse
            // throw, which is caught, so the method returns false.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            try {
                val myDt = Date()
                val dt2 = sdf.parse(standardTime)
                // If the deadline passed one minute ago, the current time is 60000 ms larger than
                // dt2's, so the task counts as over time.
                if (myDt.time > dt2!!.time) {
                    println("myDt 在dt2前")
                    return true
                } else if (myDt.time < dt2.time) {
                    println("dt1在dt2后")
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached when the times are exactly equal or parsing failed, so both cases count as
            // not over time.
            return false
        }
    }

}
