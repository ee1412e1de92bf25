/*
 * Shows a screen for choosing a follow-reading book: a two-column grid of books loaded ten per
 * page, with a header holding a horizontal strip of recently studied books. initView builds both
 * adapters, attaches the header, and then requests the recent books and the first grid page. Each
 * load-more callback waits a second, moves pageNo forward and fetches the next page. Tapping a
 * book in either list sends a change request, and on success posts a RefreshUnitListEvent and then
 * either closes this screen or opens the detail screen. The activity is registered with EventBus
 * from initView until onDestroy, and finishes itself when a CloseBookListEvent arrives.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean
import cn.drarovik.ccstudentsclient.business.bean.PictureBookListBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseBookListEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshUnitListEvent
import cn.drarovik.ccstudentsclient.common.base.AppManager
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_listen_speak_change_book.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListenSpeakChangeBookActivity : BaseActivity(),BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * recycle_h and tv_h belong to the grid's header view and are assigned in initView only after
     * that header is inflated, so getRecentlyData can run only after that point.
     */
    lateinit var recycle_h: RecyclerView
    lateinit var tv_h: TextView
    lateinit var adapter_h: BaseQuickAdapter<PictureBookBean, BaseViewHolder>
    lateinit var adapter: BaseQuickAdapter<PictureBookBean, BaseViewHolder>

    /**
     * Page number for the next grid request; it starts at 1 and only onLoadMoreRequested raises
     * it, and getData treats 1 as "replace the grid".
     */
    var pageNo = 1
    /**
     * Holds the most recent page returned by getData and is overwritten on every successful
     * response.
     */
    lateinit var bookList :List<PictureBookBean>
    override fun getLayoutResID(): Int {
        return R.layout.activity_listen_speak_change_book
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener {
            finish()
        }
        EventBus.getDefault().register(this)

        adapter_h = object : BaseQuickAdapter<PictureBookBean, BaseViewHolder>(R.layout.item_listen_speak_h) {
            override fun convert(helper: BaseViewHolder?, item: PictureBookBean?) {
                Glide.with(this@ListenSpeakChangeBookActivity).load(item?.img).error(R.drawable.book_moren)
                        .into(helper?.getView(R.id.ivBg))
                helper?.setText(R.id.tvBookName, item?.ebookName)


                // isRead takes precedence: with isRead "1" the record icon shows even if isListen
                // is also "1", with only isListen "1" the listen icon shows, and with neither the
                // tag is hidden.
                if ("1" == item?.isRead) {
                    helper?.setVisible(R.id.iv_tag,true)
                    helper?.setImageResource(R.id.iv_tag, R.drawable.ic_listen_speak_record)
                } else {
                    if ("1" == item?.isListen) {
                        helper?.setVisible(R.id.iv_tag,true)
                        helper?.setImageResource(R.id.iv_tag, R.drawable.ic_listen_speak_listen)
                    } else {
                        helper?.setVisible(R.id.iv_tag,false)
                    }



                }
            }
        }

        adapter = object : BaseQuickAdapter<PictureBookBean, BaseViewHolder>(R.layout.item_listen_speak) {
            override fun convert(helper: BaseViewHolder?, item: PictureBookBean?) {
                Glide.with(this@ListenSpeakChangeBookActivity).load(item?.img).error(R.drawable.book_moren)
                        .into(helper?.getView(R.id.ivBg))
                helper?.setText(R.id.tvBookName, item?.ebookName)
            }
        }
        // recycle_v comes from the activity layout through the synthetic import; only the grid
        // adapter pages, and the recent strip never loads more.
        adapter.setOnLoadMoreListener(this, recycle_v)
        // The header is inflated without a parent and added to the grid adapter, so the
        // recent-books strip scrolls with the grid as its first row.
        var headView = LayoutInflater.from(this@ListenSpeakChangeBookActivity).inflate(R.layout.head_speak_change_book, null)
        adapter.setHeaderView(headView)
        recycle_h = headView.findViewById(R.id.recycle_h)
        tv_h = headView.findViewById(R.id.tv_h)

        recycle_v.setLayoutManager(GridLayoutManager(this@ListenSpeakChangeBookActivity, 2))
        recycle_v.adapter = adapter
        recycle_h.setLayoutManager(LinearLayoutManager(this@ListenSpeakChangeBookActivity, LinearLayoutManager.HORIZONTAL, false))
        recycle_h.adapter = adapter_h
        // Both adapters share onItemClick, which reads the item from whichever adapter was tapped.
        adapter.setOnItemClickListener(this)
        adapter_h.setOnItemClickListener(this)
        // Both requests start together and fill separate adapters, so their order of completion
        // does not matter.
        getRecentlyData()
        getData()
    }

    private fun getRecentlyData() {
        // The strip and its title stay hidden unless a non-empty list comes back, so a failed or
        // empty response leaves the header blank.
        tv_h.visibility=View.GONE
        recycle_h.visibility=View.GONE
        var body = RequestBody(this)
        // Only the first ten recent books are ever requested; this list has no paging.
        body.pageNo = 1
        body.pageSize = 10
        RequestUtil.getDefault().getmApi_1().getrecentlystudybooklist(body).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<PictureBookListBean>() {
                    override fun onSuccess(t: PictureBookListBean?) {
                        if (t != null) {
                            if (t.eBookList != null && !t.eBookList.isEmpty()) {
                                adapter_h.setNewData(t.eBookList)
                                tv_h.visibility=View.VISIBLE
                                recycle_h.visibility=View.VISIBLE
                            }
                        }
                    }
                })
    }

    private fun getData() {
        var body = RequestBody(this)
        body.pageNo = pageNo
        body.pageSize = 10
        RequestUtil.getDefault().getmApi_1().getfollowreadingbooklist(body).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<PictureBookListBean>() {
                    override fun onSuccess(t: PictureBookListBean?) {
                        if (t != null) {
                            bookList=t.eBookList
                            if (bookList != null
                                    && !bookList.isEmpty()) {
                                // Page 1 replaces the grid contents and later pages append to
                                // them. A null or empty page adds nothing and ends loading.
                                if (pageNo==1){
                                    adapter.setNewData(bookList)
                                }else{
                                    adapter.addData(bookList)
                                }
                                // Loading stops once the grid holds at least totalCount items; for
                                // example with totalCount 25, after page 2 the grid holds 20 and
                                // loading continues, and after page 3 it holds 25 and loadMoreEnd
                                // is called.
                                if (adapter.data.size >= t.totalCount) {
                                    adapter.loadMoreEnd()
                                } else {
                                    adapter.loadMoreComplete()
                                }
                            } else {
                                adapter.loadMoreEnd()
                            }
                        }
                    }
                })
    }

    override fun onLoadMoreRequested() {
        // pageNo is raised inside the delayed block, so getData reads the new page number one
        // second after the request.
        recycle_v.postDelayed({
            pageNo++
            getData()
        }, 1000)
    }

    /**
     * Shared by both lists, so a tap in the strip and a tap in the grid within 500 ms count as a
     * repeat.
     */
    private var lastClickTime: Long = 0
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or an item that is not a PictureBookBean ends the click silently.
        var bean = adapter?.getItem(position) as? PictureBookBean ?: return
        // ignore repeated clicks within 500 ms
        if (System.currentTimeMillis() - lastClickTime < 500)
            return
        lastClickTime = System.currentTimeMillis()
        // The change request sends the tapped book's ebookId and unitNum.
        var body = RequestBody(this)
        body.ebookId = bean.ebookId
        body.unitNum = bean.unitNum
        RequestUtil.getDefault().getmApi_1().changefollowreadingbook(body).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<PictureBookBean>() {
                    override fun onSuccess(t: PictureBookBean?) {
                        if (t != null) {
                            // The branch reads isListen from the tapped item, not from the
                            // response. With "1" the unit list is refreshed and this screen is
                            // closed; otherwise the refresh is posted, the detail screen opens
                            // with the book under "bookData", and this screen stays open.
                            if ("1" == bean.isListen) {
                                EventBus.getDefault().post(RefreshUnitListEvent(bean))
                                AppManager.getAppManager().finishActivity(ListenSpeakChangeBookActivity::class.java)
                            } else {
                                //进入听说界面
                                EventBus.getDefault().post(RefreshUnitListEvent(bean))
                                val bundle=Bundle()
                                bundle.putSerializable("bookData",bean)
                                IntentUtil.startActivity(this@ListenSpeakChangeBookActivity,ListenSpeakDetailActivity::class.java,bundle)
                            }

                        }
                    }
                })
    }

    /**
     * Delivered on the main thread, so finish runs there whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: CloseBookListEvent?) {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so this activity no longer receives events
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
