/*
 * Shows a paged list of homework packages of one type, fetched from the server three at a time
 * into a swipe-to-refresh RecyclerView. The type comes from the arguments set by newInstance and
 * is read in onViewCreated, which also builds the adapter and wires the listeners before the first
 * fetch. Pull-to-refresh and a RefreshHomeEvent reset mPageNo to 1 after a one-second delay, while
 * load-more raises it after the same delay. Both paths call getPackageData, whose result goes to
 * setData. Every fetch is skipped while no user id is stored in preferences.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageBean
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeworkUnfinishFragment2 : Fragment(), SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Null until onViewCreated runs with an attached activity, so the safe calls on it do nothing
     * before then.
     */
    private var homeWorkAdapter: HomeWorkAdapter2? = null
    /**
     * One-based page of the current request. Refresh sets it to 1, load-more increments it, and a
     * failed later page steps it back.
     */
    private var mPageNo = 1
    private var mType: String = "0"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_home_finished, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("=========4")
        // Guarded because the view can be created again for the same fragment instance, and
        // EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        arguments?.let {
            mType = it.getString(ARG_PARAM1)
        }
        activity?.apply {
            homeWorkAdapter = HomeWorkAdapter2(mType, null, this, false)
            getView()!!.findViewById<RecyclerView>(R.id.recycle_homework).layoutManager =
                    LinearLayoutManager(this)
            getView()!!.findViewById<RecyclerView>(R.id.recycle_homework).adapter =
                    homeWorkAdapter
            getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(this@HomeworkUnfinishFragment2)
            homeWorkAdapter?.let {
                it.setOnLoadMoreListener(this@HomeworkUnfinishFragment2, getView()!!.findViewById(R.id.recycle_homework))
                it.openLoadAnimation(4)
                it.setEmptyView(R.layout.empty_refresh, getView()!!.findViewById(R.id.recycle_homework))
            }
            // Without a stored user id the adapter is still set up, but the list stays on its
            // empty view and no request is sent.
            if (!isLogin()) {
                return
            }
            getPackageData()
        }
    }

    private fun isLogin(): Boolean {
        // Logged in means a non-empty user id is stored; an absent key yields the empty default
        // and counts as logged out.
        val useId = PreferenceUtils.getPrefString(context, Constant.USERID, "")
        return !TextUtils.isEmpty(useId)
    }

    private fun getPackageData() {
        activity?.let {
            var body = RequestBody(it)
            body.type = mType
            body.pageNum = mPageNo
            // Each request asks for one page of 3 packages of the current type.
            body.pageSize = 3
            val request = RequestUtil.getDefault().getmApi_1().workPackageList(body)
            request.compose(RequestUtil.handleResult<HomeWorkPackageBean>())
                    .subscribe(object : CommonsSubscriber<HomeWorkPackageBean>() {
                        override fun onSuccess(t: HomeWorkPackageBean?) {
                            setData(t)
                            println("=========3")
                        }

                        override fun onFail(errorCode: String?, message: String?) {
                            super.onFail(errorCode, message)
                            view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = false
                            // A failed page 1 only stops the spinner. A failed later page undoes
                            // the increment so the next load-more asks for the same page again,
                            // and the adapter shows its load-failed footer.
                            if (mPageNo > 1) {
                                mPageNo--
                                homeWorkAdapter?.loadMoreFail()
                            }
                        }
                    })
        }
    }

    fun setData(t: HomeWorkPackageBean?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.let { it.isRefreshing = false }
        homeWorkAdapter?.apply {
            // Page 1 replaces the list and the later pages append to it. An empty first page clears
            // the list and sets a message view.
            if (mPageNo == 1) {
                if (t?.classWorkPackageList.isNullOrEmpty()) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.empty_view_common,null)
                    view.findViewById<TextView>(R.id.tv_empty).text = "老师还未布置作业"
                    setNewData(null)
                    setEmptyView(view)
                }else{
                    setNewData(t?.classWorkPackageList)
                }
            } else {
                addData(t?.classWorkPackageList!!)
            }
            // The data's size is compared with the server's totalCount. With 3 per page and a total of
            // 7, pages 1 and 2 give 3 and 6 rows, so more can load; page 3 gives 7 rows and ends
            // paging. A missing total counts as 0, which ends paging at once.
            val size = data.size
            val total = t?.totalCount ?: 0
            if (size >= total) {
                loadMoreEnd()
            } else {
                loadMoreComplete()
            }
        }
    }

    companion object {

        /**
         * Bundle key shared by newInstance and onViewCreated.
         */
        private var ARG_PARAM1 = "param1"

        fun newInstance(param1: String) =
                HomeworkUnfinishFragment2().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                    }
                }
    }

    /**
     * Events are delivered on the main thread, where onRefresh can touch views and create a
     * Handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHome(event: RefreshHomeEvent) {
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy rather than onDestroyView, so events can arrive while the view
        // is gone; the view lookups in onRefresh are null-safe for that case.
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        if (!isLogin()) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = false
            return
        }
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = true
        // The Handler binds to the main thread's Looper. After one second the page resets to 1, so
        // setData replaces the list rather than appending.
        Handler().postDelayed(Runnable {
            mPageNo = 1
            getPackageData()
        }, 1000)
    }

    override fun onLoadMoreRequested() {
        if (!isLogin()) {
            return
        }
        // Posted through the RecyclerView with the same one-second delay. The page is raised only
        // when the delay ends, so setData sees the new number and appends.
        view!!.findViewById<RecyclerView>(R.id.recycle_homework).postDelayed({
            mPageNo++
            getPackageData()
        }, 1000)
    }
}
