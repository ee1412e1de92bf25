/*
 * Shows a paged, pull-to-refresh list of the tasks requested with type "0", three per page, in a
 * RecyclerView driven by HomeWorkAdapter. onViewCreated wires the adapter and the swipe and
 * load-more listeners, registers for RefreshHomeEvent and loads page one. A refresh, the event and
 * load-more each wait one second, then call getData, with pageNo as the shared page cursor.
 * getData replaces the list on page one and appends later pages, then ends or re-arms paging by
 * comparing the list size with totalCount. A failed load-more steps pageNo back so the same page
 * is asked for again.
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
import android.widget.TextView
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
 * 待完成
 */
class HomewordUnfinishFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * Bundle key under which newInstance stores the argument and onCreate reads it back into
         * classId.
         */
        private var ARG_PARAM1: String? = "param1"

        fun newInstance(param1: String?): HomewordUnfinishFragment {
            val fragment = HomewordUnfinishFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Read from the arguments in onCreate; getData does not send it.
     */
    private var classId: String? = null
    /**
     * One-based page cursor sent with each request: onRefresh resets it to 1, onLoadMoreRequested
     * increments it, and onFail decrements it after a failed page beyond the first.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check avoids registering twice when the view is created again for the
        // same fragment instance, since registration is undone only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        activity?.let {
            // Setup runs only while an activity is attached; the adapter gets false here where the
            // finished-homework list passes true.
            homeWorkAdapter = HomeWorkAdapter(null, it, false)
            view.findViewById<RecyclerView>(R.id.recycle_homework).layoutManager =
                LinearLayoutManager(it)
            view.findViewById<RecyclerView>(R.id.recycle_homework).adapter = homeWorkAdapter
            view.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(this)
            homeWorkAdapter?.let { adapter ->
                adapter.setOnLoadMoreListener(this, view.findViewById<RecyclerView>(R.id.recycle_homework))
                adapter.openLoadAnimation(4)
                // This placeholder shows until the first response; an empty first page replaces it
                // with the common empty layout.
                adapter.setEmptyView(R.layout.empty_refresh, view.findViewById<RecyclerView>(R.id.recycle_homework))
            }
            getData()
        }


    }

    /**
     * Delivered on the main thread, so onRefresh can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHome(event: RefreshHomeEvent) {
        onRefresh()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getData() {
        activity?.let {
            var requestBody = RequestBody(it)
            requestBody.type = "0"
            requestBody.pageNo = pageNo
            requestBody.pageSize = 3
            RequestUtil.getDefault().getmApi_1().taskList(requestBody)
                .compose(RequestUtil.handleResult<HomeWorkListBean>())
                .subscribe(object : CommonsSubscriber<HomeWorkListBean>() {
                    override fun onSuccess(data: HomeWorkListBean?) {
                        // The response can arrive after the view is gone; returning early leaves
                        // the adapter untouched.
                        val root = view ?: return
                        root.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                        if (pageNo == 1) {
                            // Page one replaces the whole list, so a pull-to-refresh discards
                            // pages appended earlier.
                            if (data?.groupList!!.isNotEmpty()) {
                                homeWorkAdapter?.setNewData(data?.groupList)
                            } else {

                                // Empty first page: clear the data and show the common empty
                                // layout with a message that the teacher has not assigned tasks
                                // yet.
                                val emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view_common, null)

                                emptyView.findViewById<TextView>(R.id.tv_empty).text = "老师还未布置任务"
                                homeWorkAdapter?.setNewData(null)
                                homeWorkAdapter?.setEmptyView(emptyView)

                            }
                        } else {
                            homeWorkAdapter?.addData(data?.groupList!!)
                        }
                        // Example: with pageSize 3 and totalCount 7, three pages bring the list to
                        // 3, 6 and 7 items; only the third reaches 7 and calls loadMoreEnd, the
                        // earlier ones call loadMoreComplete so another page can be requested.
                        if (homeWorkAdapter?.data?.size!! >= data?.totalCount!!) {
                            homeWorkAdapter?.loadMoreEnd()
                        } else {
                            homeWorkAdapter?.loadMoreComplete()
                        }
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = false
                        // Only a failed load-more rolls the cursor back, so the next request asks
                        // for the same page; a failed first page leaves pageNo at 1.
                        if (pageNo > 1) {
                            pageNo--
                            homeWorkAdapter?.loadMoreFail()
                        }
                    }
                })
        }

    }

    override fun onRefresh() {
        // Turns the spinner on here, so a refresh started by the event looks the same as a user
        // swipe.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = true
        // The reset to page one and the fetch happen inside the one-second delayed block.
        Handler().postDelayed({
            pageNo = 1
            getData()
        }, 1000)

    }

    override fun onLoadMoreRequested() {
        // Posted on the RecyclerView with a one-second delay; pageNo is advanced only when the
        // posted block runs, just before getData reads it.
        view!!.findViewById<RecyclerView>(R.id.recycle_homework).postDelayed({
            pageNo++
            getData()
        }, 1000)
    }
}
