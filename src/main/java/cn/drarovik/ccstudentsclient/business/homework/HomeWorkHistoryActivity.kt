/*
 * Shows one person's task history, grouped by date, as a list of date sections that each hold
 * their own nested list of finished tasks. startAction packs the task, class and inquirer values
 * into Intent extras, and initView reads them back into a shared RequestBody. initView also builds
 * an outer adapter whose convert creates a fresh inner adapter for each date row. onResume sends
 * that RequestBody to fetch the grouped history and hands the date list to the outer adapter, so
 * initView must run before onResume. Tapping a task opens either the upload screen or the normal
 * screen, chosen by the multimedia flag.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MediaSubmitBean
import cn.drarovik.ccstudentsclient.business.bean.TaskHistoryBean
import cn.drarovik.ccstudentsclient.business.bean.TaskHistoryBean.TaskdateListBean
import cn.drarovik.ccstudentsclient.business.bean.TaskHistoryBean.TaskdateListBean.TaskHistoryListBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeWorkHistoryActivity : BaseActivity() {
    companion object {
        fun startAction(
            context: Context,
            taskId: String,
            clue: String,
            classId: String,
            classTaskId: String,
            inquirerId: String,
            isMultimedia: Boolean,
            userName: String,
            isOther: Boolean
        ) {
            // When there is no connection, nothing is started and the call returns without any
            // feedback.
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, HomeWorkHistoryActivity::class.java)
                intent.putExtra("taskId", taskId)
                intent.putExtra("classId", classId)
                intent.putExtra("clue", clue)
                intent.putExtra("classTaskId", classTaskId)
                intent.putExtra("inquirerId", inquirerId)
                intent.putExtra("isMultimedia", isMultimedia)
                intent.putExtra("userName", userName)
                intent.putExtra("isOther", isOther)
                context.startActivity(intent)
            }
        }
    }


    /**
     * onResume reads this on every resume, so initView must assign it first or the lateinit access
     * throws.
     */
    lateinit var requestBody: RequestBody
    lateinit var adapter: BaseQuickAdapter<TaskdateListBean, BaseViewHolder>
    /**
     * Kept as a field because the inner click handler passes it into each MediaSubmitBean.
     */
    private lateinit var inquirerId: String

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val stringExtra = intent.getStringExtra("userName")
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = stringExtra + "的任务"
        findViewById<ImageView>(R.id.img_title_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@HomeWorkHistoryActivity.finish()
                }

            })

        inquirerId = intent.getStringExtra("inquirerId")
        val clue = intent.getStringExtra("clue")
        val classId = intent.getStringExtra("classId")
        val classTaskId = intent.getStringExtra("classTaskId")
        val taskId = intent.getStringExtra("taskId")
        val isMultimedia = intent.getBooleanExtra("isMultimedia", false)
        val isOther = intent.getBooleanExtra("isOther", false)
        requestBody = RequestBody(this)
        requestBody.classId = classId
        requestBody.classTaskId = classTaskId
        requestBody.clue = clue
        requestBody.taskId = taskId
        requestBody.inquirerId = inquirerId
        // The flag travels in the request as the string "1" or "0", not as a boolean.
        requestBody.isMultimedia = if (isMultimedia) "1" else "0"

        // The outer adapter shows one row per date, and each row hosts its own RecyclerView for
        // that date's tasks.
        adapter = object :
            BaseQuickAdapter<TaskdateListBean, BaseViewHolder>(R.layout.item_home_work_date) {
            override fun convert(helper: BaseViewHolder?, item: TaskdateListBean?) {
                // A new header view is inflated on every bind, so a recycled row never shows the
                // previous date.
                val view = LayoutInflater.from(this@HomeWorkHistoryActivity)
                    .inflate(R.layout.layout_home_work_date, null)
                val tvDate = view.findViewById<TextView>(R.id.tv_date)
                tvDate.text = item?.date
                val recycle = helper?.getView<RecyclerView>(R.id.recycle_homework_top)
                // The inner adapter is rebuilt each time a date row is bound, using that date's
                // taskHistoryList as its data.
                val childAdapter = object : BaseQuickAdapter<TaskHistoryListBean, BaseViewHolder>(
                    R.layout.item_finish_homework, item?.taskHistoryList
                ) {
                    override fun convert(
                        baseViewHolder: BaseViewHolder?,
                        listbean: TaskHistoryListBean?
                    ) {
                        // A null score becomes -1 and hides the panel, and multimedia tasks never
                        // show a score. For example, a score of 0 shows "0", while a null score
                        // hides the panel.
                        if ((listbean?.score ?: -1) >= 0 && !isMultimedia) {
                            baseViewHolder?.setVisible(R.id.cl_score, true)
                            // Prefixing an empty string turns the numeric score into text for the
                            // view.
                            baseViewHolder?.setText(R.id.tv_score, "" + listbean?.score)
                        } else {
                            baseViewHolder?.setVisible(R.id.cl_score, false)
                        }
                        baseViewHolder?.itemView?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Both branches build the same MediaSubmitBean from the extras
                                // plus this task's examinationId. Only the normal screen also
                                // receives isOther.
                                if (isMultimedia) {
                                    ShowUploadHomeWorkActivity.startAction(
                                        this@HomeWorkHistoryActivity,
                                        clue,
                                        MediaSubmitBean(
                                            classTaskId,
                                            classId,
                                            listbean?.examinationId,
                                            stringExtra,
                                            taskId,
                                            inquirerId
                                        )
                                    )
                                } else {
                                    ShowNormalHomeWorkActivity.startAction(
                                        this@HomeWorkHistoryActivity,
                                        clue,
                                        MediaSubmitBean(
                                            classTaskId,
                                            classId,
                                            listbean?.examinationId,
                                            stringExtra,
                                            taskId,
                                            inquirerId
                                        ),
                                        isOther
                                    )
                                }
                            }
                        })

                        // The like panel is hidden when the list is null or empty. The smart cast
                        // in the else branch depends on this null check.
                        if (listbean?.attendanceList == null || listbean.attendanceList.isEmpty()) {
                            baseViewHolder?.setVisible(R.id.cl_dianzan, false)
                        } else {
                            baseViewHolder?.setVisible(R.id.cl_dianzan, true)
                            baseViewHolder?.setImageResource(
                                R.id.img_zan,
                                if (listbean.attendanceIs != "0") {
                                    R.drawable.yizan
                                } else {
                                    R.drawable.zan
                                }
                            )
                            // The count is just the list size, so three entries display "3".
                            baseViewHolder?.setText(
                                R.id.tv_zan_num,
                                listbean.attendanceList.size.toString()
                            )
                            // Each name is followed by a space, so the joined text keeps a
                            // trailing space. For example, names A and B give "A B ".
                            val string = StringBuilder()
                            for (attendance in listbean.attendanceList) {
                                string.append(attendance.studentName + " ")
                            }
                            baseViewHolder?.setText(R.id.zan_detail, string.toString())
                        }
                    }
                }
                // The header must be attached to this newly created inner adapter on each bind so
                // that the date appears above its tasks.
                childAdapter.addHeaderView(view)
                recycle?.layoutManager = LinearLayoutManager(this@HomeWorkHistoryActivity)
                recycle?.adapter = childAdapter
            }
        }
        // The list is looked up by the same id twice, once to set the layout manager and once to
        // set the adapter.
        val recyItem = findViewById<RecyclerView>(R.id.recycle_history)
        recyItem.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle_history).adapter = adapter
    }


    override fun getLayoutResID(): Int {
        return R.layout.activity_finish_history
    }

    /**
     * The request is reissued on every resume, so coming back from a detail screen reloads the
     * history.
     */
    override fun onResume() {
        super.onResume()
        val api = RequestUtil.getDefault().getmApi()
        api.getTaskHistoryListByDate(requestBody)
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<TaskHistoryBean>() {
                override fun onSuccess(t: TaskHistoryBean?) {
                    // setNewData replaces the whole date list rather than appending to it. A null
                    // response passes null through unchanged.
                    adapter.setNewData(t?.taskdateList)
                }

            })
    }
}
