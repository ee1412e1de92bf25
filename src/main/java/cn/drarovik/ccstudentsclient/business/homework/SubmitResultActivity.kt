/*
 * Shows a paged history of submitted attempts for one homework, received as a serialized
 * HomeworkBean plus a "type" string in the launching Intent, and lets the student open one result
 * or start the homework again. initView builds the list first and then reads the Intent in
 * initData, which builds one RequestBody that is reused for every fetch. Each onResume runs
 * getDataList, which fills the adapter from homeworkHistoryList. The bean and packageType are
 * shared: the item click writes the chosen examinationId into the bean, and the title's right
 * button passes the bean to jumpToDetail.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.HomeWork
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkHistory
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity
import cn.drarovik.ccstudentsclient.business.course.MultipleTaskActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_submit_result.*

class SubmitResultActivity : BaseActivity() {
    // Page number sent as pageNo; nothing in this class changes it, so every load counts as a
    // first page.
    private var pageNum=1
    private var pageSize=10
    private lateinit var requestBody: RequestBody
    private lateinit var packageType: String
    // Highlight colour for the score and date spans, resolved once in initRv before any row is
    // bound.
    private var yellowColor: Int = 0

    private lateinit var mAdapter : BaseQuickAdapter<HomeWorkHistory,BaseViewHolder>
    private lateinit var homeworkBean : HomeworkBean

    // initRv runs before initData, so the lateinit homeworkBean and packageType are not set yet;
    // the click lambdas only read them when tapped.
    override fun initView(savedInstanceState: Bundle?) {
        tv_title.text="提交作业"
        tv_title_right.text="再做一次"
        tv_title_right.visibility=View.VISIBLE
        img_title_back.setOnClickListener { finish() }
        tv_title_right.setOnClickListener { jumpToDetail(homeworkBean) }

        initRv()
        initData()
    }

    private fun initRv() {
        yellowColor = ContextCompat.getColor(this,R.color.c_ff751d)

        rvSubmit.layoutManager=LinearLayoutManager(this)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ContextCompat.getColor(this,R.color.c_d8d8d8)
        paint.strokeWidth = 1f
        // Divider inset of 16dp, converted to pixels, applied on both the left and right ends of
        // each line.
        val dip = DipUtil.dip2px(this,16f).toFloat()
        rvSubmit.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                // Reserves one pixel below every row, and onDraw paints the divider at each
                // child's bottom edge.
                outRect.bottom=1
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
                val childCount = parent.childCount
                for (i in 0 until childCount){
                    val childAt = parent.getChildAt(i)
                    c.drawLine(childAt.left.toFloat() + dip,childAt.bottom.toFloat(),childAt.right.toFloat() - dip,childAt.bottom.toFloat(),paint)
                }
            }
        })

        // Each row shows a formatted score/date string with coloured spans, the rate text as a
        // comment, and the commit time.
        mAdapter = object : BaseQuickAdapter<HomeWorkHistory, BaseViewHolder>(R.layout.item_submit_homework){
            override fun convert(helper: BaseViewHolder, item: HomeWorkHistory) {
                val scoreText = "${item.score}"
                val date = "${item.overTime}"
                val sResult = resources.getString(R.string.s_submit_result,scoreText,date)
                val spResult = SpannableString(sResult)
                // Colours the score, assumed to start at index 10 of the formatted string; for a
                // score of "85" the span covers characters 10 to 12.
                spResult.setSpan(ForegroundColorSpan(yellowColor),10,10+ scoreText.length,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                // Colours the date, starting three characters after the score ends; with score
                // "85" and a 10-character date the span runs from 15 to 26.
                spResult.setSpan(ForegroundColorSpan(yellowColor),13+scoreText.length,14+scoreText.length+ date.length,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.tvResult,spResult)
                helper.setText(R.id.tvComment,"文字点评：\n${item.rate}")
                helper.setText(R.id.tvDate,item.commitTime)
                // Hides the group of comment views when rate is null or empty.
                helper.setVisible(R.id.group,!item.rate.isNullOrEmpty())
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this,ResultHomeWorkNewActivity::class.java)
            // Mutates the shared homeworkBean, so a later open or jumpToDetail carries the
            // examinationId of the last tapped row.
            homeworkBean.apply { examinationId = (mAdapter.data[position]as HomeWorkHistory).examinationId }
            intent.putExtra("data",homeworkBean)
            intent.putExtra("type",packageType)
            this.startActivity(intent)
        }
        rvSubmit.adapter=mAdapter
    }

    // Reads the Intent extras and copies the task identifiers into the one RequestBody that every
    // later fetch reuses.
    private fun initData() {
        packageType=intent.getStringExtra("type")
        // Throws if the "data" extra is missing or is not a HomeworkBean.
        homeworkBean=intent.getSerializableExtra("data")as HomeworkBean

        requestBody= RequestBody(this).apply {
            classTaskId=homeworkBean.classTaskId
            inquirerId=userId
            classId=homeworkBean.classId
            clue=homeworkBean.clue
            taskId=homeworkBean.taskId
            // Sends "1" only when content is "0" and either checked is "1" or packageType is "1";
            // all other combinations send "0".
            isMultimedia=if (homeworkBean.content=="0"){
                if (homeworkBean.checked=="1"||packageType=="1"){
                    "1"
                }else{
                    "0"
                }
            }else{
                "0"
            }
            pageNo=pageNum
            pageSize=this@SubmitResultActivity.pageSize
        }
    }

    // Reloads on every resume, so the list refreshes after returning from a result or a redo
    // screen.
    override fun onResume() {
        super.onResume()
        getDataList()
    }

    private fun getDataList() {
        RequestUtil
                .getDefault()
                .getmApi_1()
                .homeworkHistoryList(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<List<HomeWorkHistory>>(){
                    override fun onSuccess(t: List<HomeWorkHistory>?) {
                        if (t!=null){
                            // Page 1 replaces the adapter's data, while later pages append to it.
                            if (pageNum==1){
                                mAdapter.setNewData(t)
                            }else{
                                mAdapter.addData(t)
                            }

                            // A page shorter than pageSize ends load-more; for example, 7 items
                            // with a pageSize of 10 calls loadMoreEnd.
                            if (t.size<pageSize){
                                mAdapter.loadMoreEnd()
                            }else{
                                mAdapter.loadMoreComplete()
                            }
                        }
                    }
                })
    }

    // Opens one of four redo screens, selected by packageType, checked, content and multiple, and
    // throws if any field it unwraps is null.
    private fun jumpToDetail(item: HomeworkBean){
        // Written homework is opened whenever the package type or the checked flag is "1";
        // finishState "1" is passed as true.
        if (packageType=="1"||item.checked=="1"){
            WrittenHomeWorkActivity.startAction(
                    this,
                    item.teacherId!!,
                    item.clue!!.toInt(),
                    item.classTaskId!!,
                    item.taskId!!,
                    item.classId!!,
                    item.finishState=="1",
                    item.checked
            )
        }else{
            val work = HomeWork().apply {
                bookId = item.bookId
                classId = item.classId
                classTaskId = item.classTaskId
                teacherId = item.teacherId
            }
            // Stores the homework on the app singleton before opening the course or exercise
            // screens.
            APP.getInstance().curHomeWork = work
            val courseBean = CourseListBean.WeekTaskListBean().apply {
                taskId = item.taskId
                power=0
                name= item.taskName
            }
            // Content "1" opens the course screens, choosing the multiple-task screen when
            // multiple is "1". Any other content value opens the exercise screen.
            if (item.content=="1"){
                val multiple = item.multiple!!
                if (multiple == "1"){
                    MultipleTaskActivity.startAction(this,item.taskId!!,courseBean,item.clue!!.toString(),false,"2",true)
                }else{
                    CourseContentActivity.startActionWithHomeWork(this,item.taskId!!,courseBean,item.clue!!.toString(),false,"2","0",item.bookId!!, item.classId!!,item.teacherId!!,item.classTaskId!!)
                }
            }else{
                ExerciseActivity.startActionWithHomeWork(this,item.taskId!!,"2",item.clue!!.toInt(),item.bookId!!,item.teacherId!!, item.classId!!,item.classTaskId!!,false)
            }

        }
    }

    // The layout that initView's synthetic view references are bound against.
    override fun getLayoutResID(): Int = R.layout.activity_submit_result

}
