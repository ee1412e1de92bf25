/*
 * Shows the tasks of one homework package in a list, reloads them from the server on every resume,
 * and opens the screen that fits each tapped task. initView reads the date, the package bean and
 * the finish type from the launching intent. It then builds the adapter that renders each
 * HomeworkBean, along with its click handler. onResume calls getData to fill the list. packageBean
 * and mFinishType are shared across the class: both go into the request, and they decide which
 * auth code and finished flag the detail screens get. Before several screens open, the task's ids
 * are stored on the APP singleton as curHomeWork.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.HomeWork
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageItemBean
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity
import cn.drarovik.ccstudentsclient.business.course.MultipleTaskActivity
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.business.returnlesson.OralMultipleTaskActivity
import cn.drarovik.ccstudentsclient.business.returnlesson.WriteWorkResultActivity
import cn.drarovik.ccstudentsclient.business.returnlesson.WriteWorkResultTestActivity
import cn.drarovik.ccstudentsclient.business.returnlesson.WriteWorkStartActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PackageListActivity : BaseActivity() {


    /**
     * Assigned from the "data" extra in initView. getData reads its packageType and packageId, so
     * it must be set before onResume triggers the first request.
     */
    private lateinit var packageBean: HomeWorkPackageItemBean
    /**
     * Page sent with each request. When it is 1 the response replaces the list; otherwise the
     * response is appended.
     */
    private var pageNum = 1
    private var pageSize = 10

    private lateinit var mAdapter: BaseQuickAdapter<HomeworkBean, BaseViewHolder>

    /**
     * Copied from the "type" extra. A value of "1" switches each auth code choice and is passed to
     * detail screens as a true finished flag; any other value counts as false.
     */
    private var mFinishType: String = "0"

    override fun getLayoutResID(): Int {
        return R.layout.activity_package_list
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Both colours are resolved once and captured by convert. doneColor marks unfinished rows
        // and finishColor marks finished ones.
        val doneColor = ContextCompat.getColor(APP.getInstance().application.applicationContext, R.color.c_cd2c37)
        val finishColor = ContextCompat.getColor(APP.getInstance().application.applicationContext, R.color.c_88d846)

        val date = intent.getStringExtra("date")
        packageBean = intent.getSerializableExtra("data") as HomeWorkPackageItemBean
        mFinishType = intent.getStringExtra("type")

        // Joins the date extra, the teacher name and a fixed suffix with no separator between
        // them.
        findViewById<TextView>(R.id.tv_title).text = "$date${packageBean.teacherName}布置任务列表"

        findViewById<ImageView>(R.id.img_title_back).setOnClickListener { finish() }


        mAdapter = object : BaseQuickAdapter<HomeworkBean, BaseViewHolder>(R.layout.item_homework_package_list) {
            override fun convert(helper: BaseViewHolder, item: HomeworkBean?) {
                item?.let {

                    // The expired label is visible only when due is exactly "1".
                    helper.setVisible(R.id.tvExpired, "1" == it.due)

                    // Package type "10" prefixes the task name with a written or oral tag taken
                    // from backWorkTaskType. Only the values "0" and "1" set a prefixed name here.
                    if ("10" == item.packageType) {
                        if ("0" == item.backWorkTaskType) {
                            helper.setText(R.id.tv_course_name, "【笔头还课】" + it.taskName)
                        } else if ("1" == item.backWorkTaskType) {
                            helper.setText(R.id.tv_course_name, "【口头还课】" + it.taskName)
                        }

                    } else {
                        helper.setText(R.id.tv_course_name, it.taskName)
                    }

                    helper.setText(R.id.tvBookName, it.title)
                    helper.setText(R.id.tvClassName, it.className)
                    helper.setText(R.id.tvClassPb, "${it.finishWorkCount}/${it.workCount}")
                    helper.setText(R.id.tvDeadline, "截至时间:${it.endTime}")

                    // Max is set before progress so the new progress is checked against the new
                    // count. For example, workCount 5 and finishWorkCount 3 show 3/5 in both the
                    // text and the bar.
                    helper.getView<ProgressBar>(R.id.pb).max = it.workCount
                    helper.getView<ProgressBar>(R.id.pb).progress = it.finishWorkCount

                    // A finishState of "1" shows finishColor. Such a row shows the comment count
                    // only when exercise or checked is "1" and commentCount is above 0; otherwise
                    // it shows done. Every other row shows not done in doneColor.
                    if ("1" == it.finishState) {
                        if ("1" == it.exercise || "1" == it.checked) {
                            if (it.commentCount > 0) {
                                helper.setTextColor(R.id.tvDone, finishColor)
                                helper.setText(R.id.tvDone, "已点评:${it.commentCount}")
                            } else {
                                helper.setTextColor(R.id.tvDone, finishColor)
                                helper.setText(R.id.tvDone, "已完成")
                            }
                        } else {
                            helper.setTextColor(R.id.tvDone, finishColor)
                            helper.setText(R.id.tvDone, "已完成")
                        }
                    } else {
                        helper.setText(R.id.tvDone, "未完成")
                        helper.setTextColor(R.id.tvDone, doneColor)
                    }

                }
            }
        }


        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped item is looked up by position in the adapter's current data.
                val item = mAdapter.data[position]
                item?.let {

                    // Package type "10" always goes to jumpToDetail. Otherwise historyCount
                    // decides: 0 calls jumpToDetail, 1 opens ResultHomeWorkNewActivity, and any
                    // other value, including negatives, opens SubmitResultActivity.
                    if ("10" == it.packageType) {
                        jumpToDetail(it)
                    } else {
                        when (it.historyCount) {
                            0 -> {
                                jumpToDetail(it)
                            }

                            1 -> {
                                // The task's ids are stored on APP before the result screen
                                // starts. The "type" extra carries the package's type, not the
                                // item's.
                                val curHomeWork = HomeWork()
                                curHomeWork.bookId = it.bookId
                                curHomeWork.classId = it.classId
                                curHomeWork.classTaskId = it.classTaskId
                                curHomeWork.teacherId = it.teacherId
                                APP.getInstance().curHomeWork = curHomeWork

                                val resultIntent = Intent(this@PackageListActivity, ResultHomeWorkNewActivity::class.java)
                                resultIntent.putExtra("data", it)
                                resultIntent.putExtra("type", packageBean.packageType)
                                startActivity(resultIntent)
                            }
                            else -> {
                                val curHomeWork = HomeWork()
                                curHomeWork.bookId = it.bookId
                                curHomeWork.classId = it.classId
                                curHomeWork.classTaskId = it.classTaskId
                                curHomeWork.teacherId = it.teacherId
                                APP.getInstance().curHomeWork = curHomeWork

                                val intent = Intent(this@PackageListActivity, SubmitResultActivity::class.java)
                                intent.putExtra("data", it)
                                intent.putExtra("type", packageBean.packageType)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }

        }

        findViewById<RecyclerView>(R.id.rvWorkList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvWorkList).adapter = mAdapter

        // Inflated with no parent. The adapter shows this view while its data is empty.
        val mEmptyViewView = LayoutInflater.from(this).inflate(R.layout.empty_view_common, null)
        mEmptyViewView.findViewById<TextView>(R.id.tv_empty).text = "暂无作业"
        mAdapter.emptyView = mEmptyViewView

    }

    /**
     * Runs on every resume, so coming back from a task screen refetches finished counts and
     * states. With pageNum still at 1, the response replaces the list.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }


    /**
     * The request is built from the finish type, the package identity and the paging values.
     * handleResult unwraps the response into a list for the subscriber. A null list leaves both
     * the data and the load-more state unchanged.
     */
    private fun getData() {
        val requestBody = RequestBody(this)
        requestBody.type = mFinishType
        requestBody.packageType = packageBean.packageType
        requestBody.packageId = packageBean.packageId
        requestBody.pageNo = pageNum
        requestBody.pageSize = pageSize

        RequestUtil.getDefault().getmApi_1().homeworkList(requestBody)
                .compose(RequestUtil.handleResult<List<HomeworkBean>>())
                .subscribe(object : CommonsSubscriber<List<HomeworkBean>>() {

                    override fun onSuccess(datas: List<HomeworkBean>?) {

                        datas?.let {

                            if (pageNum == 1) {
                                mAdapter.setNewData(it)
                            } else {
                                mAdapter.addData(it)
                            }

                            // a page shorter than pageSize is the last one
                            if (it.size < pageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                // A full page counts as possibly not the last. With pageSize 10, a
                                // page of exactly 10 lands here, and only a later page of fewer
                                // items calls loadMoreEnd.
                                mAdapter.loadMoreComplete()
                            }
                        }
                    }
                })
    }

    /**
     * Each branch except the invalid-task dialog calls getAPPAuthValue with a code chosen by
     * mFinishType, and the target screen starts inside the AuthValue callback. Package type "10"
     * opens written or oral return screens. A package type of "1" or a checked task opens
     * WrittenHomeWorkActivity. The remaining tasks open by their content or exercise flag.
     */
    private fun jumpToDetail(bean: HomeworkBean) {
        // The code used when mFinishType is "1", both in the "10" branch and in the content
        // branch.
        val answer = "66001002003"
        if ("10" == bean.packageType) {
            APP.getInstance().getAPPAuthValue(this, if (mFinishType != "1") "66001001002" else answer, object : AuthValueCallBack {
                override fun AuthValue() {
                    if ("0" == bean.backWorkTaskType) {
                        //笔头还课
                        if ("1" == bean.isOnlineSubmit && !TextUtils.isEmpty(bean.examinationId)) {
                            // For written returns, online submission with an examinationId opens
                            // the test result screen; otherwise paper submission opens the result
                            // screen, and any other case opens the start screen. Both bundle-based
                            // screens receive the bean under "homework" and the finished flag
                            // under "isGet".
                            WriteWorkResultTestActivity.startAction(this@PackageListActivity, bean.taskId, bean.clue, bean.bookId, bean.teacherId, bean.classId, bean.classTaskId, bean.examinationId, mFinishType == "1")

                        } else if ("1" == bean.isPaperSubmit) {
                            val bundle = Bundle()
                            bundle.putSerializable("homework", bean)
                            bundle.putBoolean("isGet", mFinishType == "1")
                            IntentUtil.startActivity(this@PackageListActivity, WriteWorkResultActivity::class.java, bundle)

                        } else {
                            val bundle = Bundle()
                            bundle.putSerializable("homework", bean)
                            bundle.putBoolean("isGet", mFinishType == "1")
                            IntentUtil.startActivity(this@PackageListActivity, WriteWorkStartActivity::class.java, bundle)

                        }
                    } else if ("1" == bean.backWorkTaskType) {
                        //口头还课
                        OralMultipleTaskActivity.startAction(this@PackageListActivity, bean, mFinishType == "1")

                    }
                }
            })


        } else {
            if (packageBean.packageType == "1" || bean.checked == "1") {
                APP.getInstance().getAPPAuthValue(this, if (mFinishType == "1") "66001002001" else "66001001003", object : AuthValueCallBack {
                    override fun AuthValue() {
                        // clue is parsed with toInt, so a non-numeric clue throws
                        // NumberFormatException. Each !! throws if its field is null.
                        WrittenHomeWorkActivity.startAction(this@PackageListActivity, bean.teacherId!!, bean.clue!!.toInt(), bean.classTaskId!!, bean.taskId!!, bean.classId!!, bean.finishState == "1", bean.checked)
                    }
                })

            } else {
                // curHomeWork is stored before the auth call. The WeekTaskListBean below, with
                // power 0, is the task object passed to the content screens.
                val curHomeWork = HomeWork()
                curHomeWork.bookId = bean.bookId
                curHomeWork.classId = bean.classId
                curHomeWork.classTaskId = bean.classTaskId
                curHomeWork.teacherId = bean.teacherId
                APP.getInstance().curHomeWork = curHomeWork

                val multipleTask = CourseListBean.WeekTaskListBean()
                multipleTask.taskId = bean.taskId
                multipleTask.power = 0
                multipleTask.name = bean.taskName

                // content is tested before exercise, so a task flagged with both opens content
                // screens. Inside, a multiple value of "1" opens MultipleTaskActivity and any
                // other value opens CourseContentActivity.
                if ("1" == bean.content) {
                    APP.getInstance().getAPPAuthValue(this, if (mFinishType != "1") "66001001002" else answer, object : AuthValueCallBack {
                        override fun AuthValue() {
                            val multiple = bean.multiple!!
                            if ("1" == multiple) {
                                MultipleTaskActivity.startAction(this@PackageListActivity, bean.taskId!!, multipleTask, bean.clue!!.toString(), mFinishType == "1", "2", true)
                            } else {
                                //课程任务章节内容
                                CourseContentActivity.startActionWithHomeWork(this@PackageListActivity, bean.taskId!!, multipleTask, bean.clue!!.toString(), mFinishType == "1", "2", "0", bean.bookId!!, bean.classId!!, bean.teacherId!!, bean.classTaskId!!)
                            }
                        }
                    })
                } else if ("1" == bean.exercise) {
                    // The code depends only on mFinishType. The exercise screen receives clue as
                    // an Int and the ids, each forced non-null with !!.
                    APP.getInstance().getAPPAuthValue(this, if (mFinishType == "1") "66001002002" else "66001001001", object : AuthValueCallBack {
                        override fun AuthValue() {
                            ExerciseActivity.startActionWithHomeWork(this@PackageListActivity, bean.taskId!!, "2", bean.clue!!.toInt(), bean.bookId!!, bean.teacherId!!, bean.classId!!, bean.classTaskId!!, false)
                        }
                    })
                } else {
                    // A task with neither content nor exercise set to "1" gets a dialog saying it
                    // has lapsed and cannot be completed, and asking the student to contact the
                    // teacher. No auth call is made in this case.
                    AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("该任务已失效，无法完成，请联系老师重新布置！")
                            .setPositiveButton("了解") { dialog, which -> dialog.dismiss() }
                            .create()
                            .show()
                }
            }

        }
    }


}
