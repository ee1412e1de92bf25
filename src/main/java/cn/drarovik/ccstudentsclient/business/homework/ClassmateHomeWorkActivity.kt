/*
 * Shows a paged, pull-to-refresh list of classmates' submissions for one class task, fetching
 * eight rows per request from getClassmateMultimediaTask. startAction puts four string ids into
 * the Intent, and initView reads them back, builds the row adapter, wires the swipe and load-more
 * listeners, then fetches page 1. Refresh and load-more both change the shared pageNo after a
 * one-second delay and call getData. getData's subscriber replaces the list for page 1 or appends
 * to it otherwise, and steps pageNo back when a later page fails. Each row can open the video
 * player or the submission detail screen using the ids held by the activity.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ClassmateBean
import cn.drarovik.ccstudentsclient.business.bean.MediaSubmitBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ClassmateHomeWorkActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page counter shared by getData, onRefresh and onLoadMoreRequested; getData's success handler
     * replaces the list only when it equals 1.
     */
    private var pageNo = 1
    private lateinit var adapter: BaseQuickAdapter<ClassmateBean.MateBean, BaseViewHolder>
    /**
     * These ids are assigned in initView and read later by getData and by row click handlers, so
     * they must be set before either runs.
     */
    private lateinit var classTaskId: String
    private lateinit var classId: String
    private lateinit var taskId: String
    private lateinit var clue: String

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener { _ -> finish() }
        findViewById<TextView>(R.id.tv_title).text = "同学们的任务"
        // Each key here must match the one written by startAction.
        classTaskId = intent.getStringExtra("classTaskId")
        classId = intent.getStringExtra("classId")
        taskId = intent.getStringExtra("taskId")
        clue = intent.getStringExtra("clue")


        adapter = object : BaseQuickAdapter<ClassmateBean.MateBean, BaseViewHolder>(R.layout.item_classmate_homwork) {

            override fun convert(helper: BaseViewHolder?, item: ClassmateBean.MateBean) {
                // Avatar comes from headKey; if Glide cannot load it, the default user icon is
                // shown instead.
                Glide.with(this@ClassmateHomeWorkActivity).load(item.headKey).error(R.drawable.user_icon_default).into(helper?.getView<ImageView>(R.id.iv_user_head))
                helper?.setText(R.id.tv_class_name, item.userName)
                helper?.setText(R.id.tv_date, item.createDate)
                val tvContent = helper?.getView<TextView>(R.id.tv_content)
                val rvImage = helper?.getView<RecyclerView>(R.id.rv_img)
                val rvVoice = helper?.getView<RecyclerView>(R.id.rv_voice)
                val videoIcon = helper?.getView<View>(R.id.ic_video)
                // Show only the view that matches the submission type
                when (item.type) {
                    "1" -> {
                        tvContent?.visibility = View.GONE
                        rvImage?.visibility = View.VISIBLE
                        rvVoice?.visibility = View.GONE
                        videoIcon?.visibility = View.GONE
                    }
                    "2" -> {
                        tvContent?.visibility = View.GONE
                        rvImage?.visibility = View.GONE
                        rvVoice?.visibility = View.VISIBLE
                        videoIcon?.visibility = View.GONE
                    }
                    "3" -> {
                        tvContent?.visibility = View.GONE
                        rvImage?.visibility = View.GONE
                        rvVoice?.visibility = View.GONE
                        videoIcon?.visibility = View.VISIBLE
                        // Video rows pass the resourceUrl entry of videoOrText to the player, with
                        // the other three arguments left blank.
                        videoIcon?.setOnClickListener {
                            MediaPlayActivity.actionStart(this@ClassmateHomeWorkActivity,
                                    item.videoOrText["resourceUrl"].toString(), "", "",""
                                   )
                        }
                    }
                    "4" -> {
                        tvContent?.visibility = View.VISIBLE
                        rvImage?.visibility = View.GONE
                        rvVoice?.visibility = View.GONE
                        videoIcon?.visibility = View.GONE
                        // Text rows show the resourceUrl entry itself as the text content.
                        tvContent?.text = item.videoOrText["resourceUrl"].toString()
                    }
                }
                helper?.getView<TextView>(R.id.tv_look_detail)?.setOnClickListener({
                    // The detail screen gets clue plus a MediaSubmitBean built from the activity's
                    // class task, class and task ids and this row's examinationId, userName and
                    // userId.
                    ShowUploadHomeWorkActivity.startAction(this@ClassmateHomeWorkActivity, clue,MediaSubmitBean(classTaskId,classId,item.examinationId,item.userName,taskId,item.userId),false)
                })
            }


        }
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(this)
        // Binding to the same RecyclerView makes reaching the footer call onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, findViewById(R.id.recycle))
        getData()
    }

    private fun getData() {
        // With pageSize 8, pageNo 3 asks the server for rows 17 to 24.
        var request = RequestBody(this)
        request.pageNo = pageNo
        request.pageSize = 8
        request.classTaskId = classTaskId
        request.classId = classId
        request.taskId = taskId
        RequestUtil.getDefault().mApi_1.getClassmateMultimediaTask(request).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<ClassmateBean>() {
                    override fun onSuccess(t: ClassmateBean?) {
                        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                        // Page 1 replaces the whole list, and an empty result also installs the
                        // common empty view.
                        if (pageNo == 1) {
                            if (t != null && t.classmateTaskList!= null && t.classmateTaskList!!.isEmpty()) {
                                adapter.setNewData(t.classmateTaskList)
                                adapter.setEmptyView(R.layout.empty_view_common, findViewById(R.id.recycle))
                            } else {
                                adapter.setNewData(t?.classmateTaskList)
                            }
                        } else {
                            // Later pages are appended, and a null list appends nothing.
                            t?.classmateTaskList?.let { adapter.addData(it) }
                        }
                        // Paging stops once the adapter holds at least totalCount rows; otherwise
                        // the load-more footer is reset so the next scroll fetches the following
                        // page.
                        if (adapter.data.size >= t?.totalCount!!) {
                        adapter.loadMoreEnd()
                        } else {
                        adapter.loadMoreComplete()

                        }

                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        // Whatever the failure, the refresh spinner is cleared.
                        super.onFail(errorCode, message)
                        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                        if (pageNo > 1) {
                            // Stepping back means the retry asks for the same page again, and
                            // loadMoreFail shows the retry footer. A failed page 1 leaves pageNo
                            // at 1.
                            pageNo--
                            adapter.loadMoreFail()
                        }
                    }
                })


    }

    override fun onRefresh() {
        // The spinner shows at once. After 1000 ms the page resets to 1 and the reload replaces
        // the list through setNewData.
        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
        Handler().postDelayed({
            pageNo = 1
            getData()
        }, 1000)


    }

    override fun onLoadMoreRequested() {
        findViewById<RecyclerView>(R.id.recycle).postDelayed({
            // The increment comes before getData, so the request carries the new page number.
            pageNo++
            getData()
        }, 1000)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_classmate_home_work
    }

    companion object {
        /**
         * Writes the four extras under the keys that initView reads back, then starts the activity
         * from the given context.
         */
        fun startAction(context: Context, classTaskId: String, classId: String, taskId: String, clue: String) {
            var intent = Intent(context, ClassmateHomeWorkActivity::class.java)
            intent.putExtra("classTaskId", classTaskId)
            intent.putExtra("classId", classId)
            intent.putExtra("taskId", taskId)
            intent.putExtra("clue", clue)
            context.startActivity(intent)
        }
    }
}
