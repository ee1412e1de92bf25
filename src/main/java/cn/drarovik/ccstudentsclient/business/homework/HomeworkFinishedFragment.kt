/*
 * Shows the completed tasks (request type "1") as a paged, pull-to-refresh list of three per page,
 * built the same way as the unfinished list. onViewCreated registers for RefreshHomeEvent, wires
 * the RecyclerView, swipe layout and load-more listener, then loads page one. onRefresh, the event
 * handler and onLoadMoreRequested each wait one second, set pageNo and call getData. getData's
 * callbacks replace or append adapter data and decide whether paging has ended. onFail rolls
 * pageNo back only for pages after the first.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkListBean
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已完成
 */
class HomeworkFinishedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {


    companion object {
        /**
         * Bundle key shared by newInstance and onCreate.
         */
        private var ARG_PARAM1: String? = "param1"

        fun newInstance(param1: String?) = HomeworkFinishedFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
            }
        }
    }


    /**
     * Stored from the arguments but not sent by the request in getData.
     */
    private var classId: String? = null
    /**
     * Current page, starting at 1; the state shared by the refresh, load-more and response
     * callbacks.
     */
    private var pageNo = 1
    private var homeWorkAdapter: HomeWorkAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            classId = it.getString(ARG_PARAM1)
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_finished, container, false)
    }

    /**
     * Any RefreshHomeEvent posted on the default bus runs a full refresh here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScoreEvent(t: RefreshHomeEvent) {
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against registering twice when the view is created again; unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Throws if no activity is attached; true is the flag the unfinished list passes as false.
        homeWorkAdapter = HomeWorkAdapter(null, activity!!, true)
        view.findViewById<RecyclerView>(R.id.recycle_homework).layoutManager =
            LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.recycle_homework).adapter = homeWorkAdapter
        view.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(this)
        homeWorkAdapter?.setOnLoadMoreListener(this, view.findViewById<RecyclerView>(R.id.recycle_homework))
        homeWorkAdapter?.openLoadAnimation(4)
        // Loading placeholder shown until the first response arrives.
        homeWorkAdapter?.setEmptyView(R.layout.empty_refresh, view.findViewById<RecyclerView>(R.id.recycle_homework))
        getData()


    }

    private fun getData() {
        // Unlike the unfinished list, this builds the request even when activity is null.
        var requestBody = RequestBody(activity)
        requestBody.type = "1"
        // pageNo is read when getData runs, so the value set by the delayed refresh or load-more
        // block is the one sent.
        requestBody.pageNo = pageNo
        requestBody.pageSize = 3
        RequestUtil.getDefault().getmApi_1().taskList(requestBody)
            .compose(RequestUtil.handleResult<HomeWorkListBean>())
            .subscribe(object : CommonsSubscriber<HomeWorkListBean>() {
                override fun onSuccess(data: HomeWorkListBean?) {
                    // Skips the update if the view was destroyed before the response came back.
                    val root = view ?: return
                    root.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    // First page: replace the data, so a refresh drops any pages appended earlier.
                    if (pageNo == 1) {
                        if (data?.groupList!!.isNotEmpty()) {
                            homeWorkAdapter?.setNewData(data?.groupList)
                        } else {
                            // An empty first page clears the list and swaps in the common empty layout
                            // without setting its text.
                            homeWorkAdapter?.setNewData(data?.groupList)
                            homeWorkAdapter?.setEmptyView(R.layout.empty_view_common, root.findViewById<RecyclerView>(R.id.recycle_homework))
                        }
                    } else {
                        // Later pages append; groupList must be non-null here.
                        homeWorkAdapter?.addData(data?.groupList!!)
                    }
                    // A list size at or above totalCount ends paging; otherwise load-more re-arms.
                    if (homeWorkAdapter?.data?.size!! >= data?.totalCount!!) {
                        homeWorkAdapter?.loadMoreEnd()
                    } else {
                        homeWorkAdapter?.loadMoreComplete()
                    }
                }



                override fun onFail(errorCode: String?, message: String?) {
                    super.onFail(errorCode, message)
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = false
                    // Example: if page 3 fails, pageNo goes back to 2 and loadMoreFail lets the
                    // user retry, which increments it to 3 again.
                    if (pageNo > 1) {
                        pageNo--
                        homeWorkAdapter?.loadMoreFail()
                    }
                }
            })
    }

    override fun onRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = true
        // One-second delay before resetting to page one and fetching.
        Handler().postDelayed({
            pageNo = 1
            getData()
        }, 1000)
    }

    override fun onLoadMoreRequested() {
        // Delay posted on the list view; the increment happens inside the block, right before
        // getData reads pageNo.
        view!!.findViewById<RecyclerView>(R.id.recycle_homework).postDelayed({
            pageNo++
            getData()
        }, 1000)
    }

    /**
     * Balances the registration done in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }
}
