/*
 * Shows the user's recorded reading packages as a paged list with pull-to-refresh, plus a manage
 * mode for deleting several at once. getData fetches a page of day groups and flattens it so that
 * each row wraps exactly one package in its ebookPackageVOs list, which is why every reader takes
 * index 0. pageNo is shared state: onRefresh resets it to 1, which replaces the adapter data, and
 * onLoadMoreRequested increments it, which appends. isEdit and checkedList decide which rows show
 * a check mark, what a tap does, and which package ids the batch delete sends.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.RecordPackageListBean
import cn.drarovik.ccstudentsclient.business.remakeh5.MyRecordDetailActivity
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.bumptech.glide.Glide
import com.ccenglish.cclog.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ListenSpeakPerformActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    lateinit var adapter: BaseQuickAdapter<RecordPackageListBean.ReadingPackageBean, BaseViewHolder>
    lateinit var bookList: List<RecordPackageListBean.ReadingPackageBean>
    /**
     * When true, a row tap toggles its selection instead of opening the detail screen, and convert
     * may draw a check mark.
     */
    private var isEdit = false
    /**
     * The page getData requests. A value of 1 replaces the list and any higher value appends to
     * it.
     */
    var pageNo = 1
    /**
     * Package ids of the selected rows, compared against each row's ebookPackageVOs[0].packageId.
     */
    private var checkedList = mutableListOf<String>()
    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.img_title_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "我的表演"
        findViewById<TextView>(R.id.tv_manager).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_manager).setOnClickListener {
            // Entering or leaving manage mode always starts from an empty selection, and the
            // rebind clears check marks left from the previous selection.
            checkedList = mutableListOf()
            adapter.notifyDataSetChanged()
            isEdit = !isEdit
            if (isEdit) {
                findViewById<TextView>(R.id.tv_manager).text = "取消"
                findViewById<TextView>(R.id.tv_edit_delete).visibility = View.VISIBLE

            } else {
                findViewById<TextView>(R.id.tv_manager).text = "管理"
                findViewById<TextView>(R.id.tv_edit_delete).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_edit_delete).setOnClickListener {

            // With nothing selected, only a toast appears and the confirm dialog is never built.
            if (checkedList.isEmpty()) {
                showToast("请先选择")
                return@setOnClickListener
            }


            DialogUtil.getAlertDialog(this,"","删除该表演后，将不再为您在我的表演集中进行显示，是否继续？","继续","不了",
                    DialogInterface.OnClickListener { di, i ->
                        var body = RequestBody(this)

                        // All selected ids go to the server in one request. The cast holds because
                        // mutableListOf builds an ArrayList on the JVM.
                        body.packageIds = checkedList as ArrayList<String>?
                        RequestUtil.getDefault().mApi_1.batchdelfollowreadingpackage(body).compose<Any>(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<Any>() {
                            override fun onSuccess(t: Any) {
                                showToast("删除成功")
                                // After a successful delete the screen leaves manage mode and puts
                                // the button text and the delete bar back to their idle state.
                                isEdit = false
                                findViewById<TextView>(R.id.tv_manager).text = "管理"
                                findViewById<TextView>(R.id.tv_edit_delete).visibility = View.GONE
                                // Matching rows are collected first and removed in a second loop,
                                // so adapter.data is not changed while it is being iterated.
                                var list = mutableListOf<RecordPackageListBean.ReadingPackageBean>()
                                for (i in adapter.data) {
                                    if (checkedList.contains(i.ebookPackageVOs!![0].packageId!!)) {
                                        list.add(i)
                                    }
                                }
                                for (i in list) {
                                    adapter.data.remove(i)
                                }
                                adapter.notifyDataSetChanged()
                                // After the local prune, the list reloads from page 1 so that rows
                                // and paging match the server again.
                                findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
                                onRefresh()
                            }
                        })
                    }
            ).show()

        }

        adapter = object : BaseQuickAdapter<RecordPackageListBean.ReadingPackageBean, BaseViewHolder>(R.layout.item_listen_speak_perform) {
            override fun convert(helper: BaseViewHolder?, item: RecordPackageListBean.ReadingPackageBean) {
                // getData builds every row with a single package, so index 0 is this row's
                // package.
                var bean = item.ebookPackageVOs[0]!!
                Glide.with(this@ListenSpeakPerformActivity).load(bean.unitImg).error(R.drawable.book_moren).into(helper?.getView<ImageView>(R.id.iv_banner))
                helper?.setText(R.id.tv_book, bean.bookName)
                helper?.setText(R.id.tv_part, bean.unitName)
                var dateString = DateUtils.getDateString(bean.createDate.time, "yyyy-MM-dd HH:mm:ss")
                helper?.setText(R.id.tv_time, dateString)
                // The check mark is hidden first so a recycled view does not keep another row's
                // mark. It is shown again only in edit mode for a selected id.
                helper?.setVisible(R.id.iv_check, false)

                if (isEdit) {
                    if (checkedList.contains(item.ebookPackageVOs[0].packageId)) {
                        helper?.setVisible(R.id.iv_check, true)
                    }
                }
            }

        }
        // Scrolling near the end of recycle_listen triggers onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, findViewById(R.id.recycle_listen))
        findViewById<RecyclerView>(R.id.recycle_listen).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle_listen).adapter = adapter
        // A zero change duration keeps notifyItemChanged, called when a selection is toggled, from
        // cross-fading the row.
        findViewById<RecyclerView>(R.id.recycle_listen).itemAnimator!!.changeDuration = 0
        adapter.setOnItemClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(this)
        getData()
    }

    /**
     * Requests page pageNo with 10 per page. On success it stops the refresh spinner, then
     * replaces or appends rows and updates the load-more state.
     */
    fun getData() {
        var body = RequestBody(this)
        body.pageNo = pageNo
        body.pageSize = 10
        RequestUtil.getDefault().mApi_1.getfollowreadingpackagebydate(body).compose<RecordPackageListBean>(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<RecordPackageListBean>() {
            override fun onSuccess(readingPackageListBean: RecordPackageListBean?) {

                findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                if (readingPackageListBean != null) {
                    // One list row per package, each carrying its day
                    var packageList = mutableListOf<RecordPackageListBean.ReadingPackageBean>()
                    // For example, a response with two days holding 2 and 3 packages yields 5
                    // rows, each carrying its own day's oneDay.
                    for (i in readingPackageListBean.list) {
                        for (j in i.ebookPackageVOs) {
                            var bean = RecordPackageListBean.ReadingPackageBean()
                            bean.oneDay = i.oneDay
                            var listBean = mutableListOf<RecordPackageListBean.ReadingPackageBean.EbookPackageVOsBean>()
                            listBean.add(j)
                            bean.ebookPackageVOs = listBean
                            packageList.add(bean)
                        }

                    }
                    if (pageNo == 1) {
                        adapter.setNewData(packageList)
                    } else {
                        adapter.addData(packageList)
                    }

                    // Paging ends once the row count reaches totalCount. For example, with
                    // totalCount 25, pages of 10, 10 and 5 rows bring the size to 25 and call
                    // loadMoreEnd. Any smaller size calls loadMoreComplete, so more can be
                    // requested.
                    if (adapter.data.size >= readingPackageListBean.totalCount) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                }
            }
        })
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_listen_speak
    }

    override fun onRefresh() {
        // The spinner shows at once, but the reset and the fetch wait 1000 ms. pageNo becomes 1
        // only inside the delayed block.
        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
        findViewById<RecyclerView>(R.id.recycle_listen).postDelayed({
            pageNo = 1

            getData()
        }, 1000)
    }

    override fun onLoadMoreRequested() {
        // pageNo is incremented only when the delayed block runs, 1000 ms after the request, and
        // then the next page is fetched.
        findViewById<RecyclerView>(R.id.recycle_listen).postDelayed({
            pageNo++
            getData()

        }, 1000)
    }

    /**
     * In edit mode a tap adds or removes the row's package id and redraws only that row. Otherwise
     * it opens MyRecordDetailActivity with the package, book and unit ids, the unit name, and type
     * 2.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var bean = adapter?.getItem(position) as? RecordPackageListBean.ReadingPackageBean
        if (bean != null) {
            if (isEdit) {
                var packageId = bean.ebookPackageVOs[0].packageId
                if (checkedList.contains(packageId)) {
                    checkedList.remove(packageId)
                } else {
                    checkedList.add(packageId)
                }
                adapter?.notifyItemChanged(position)
            } else {
                var bundle = Bundle()
                bundle.putString("id", bean.ebookPackageVOs[0].packageId  )
                bundle.putString("bookId", bean.ebookPackageVOs[0].bookId   )
                bundle.putString("unitId", bean.ebookPackageVOs[0].unitId)
                bundle.putString("unitName", bean.ebookPackageVOs[0].unitName)
                bundle.putInt("type", 2)
                IntentUtil.startActivity(this, MyRecordDetailActivity::class.java, bundle)
            }
        }
    }
}
