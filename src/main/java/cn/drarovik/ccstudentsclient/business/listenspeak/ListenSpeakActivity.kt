/*
 * Shows a paged two-column grid of follow-reading books from the server, with pull-to-refresh and
 * load-more both going through getData, which reads the shared pageNo. Refresh sets pageNo back to
 * 1 so the response replaces the list, and load-more raises it so the response is appended.
 * Tapping a book first sends the choice to the server, then opens a unit list or a detail screen
 * depending on isListen. The activity registers on EventBus in initView and unregisters in
 * onDestroy, and finishes itself when a CloseBookListEvent arrives.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean
import cn.drarovik.ccstudentsclient.business.bean.PictureBookListBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseBookListEvent
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_listen_speak.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListenSpeakActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {


    override fun getLayoutResID(): Int {
        return R.layout.activity_listen_speak
    }

    override fun initView(savedInstanceState: Bundle?) {
        img_title_back.setOnClickListener {
            finish()
        }
        // This registration is paired with the unregister in onDestroy, and close is the method it
        // delivers events to.
        EventBus.getDefault().register(this)
        adapter = object : BaseQuickAdapter<PictureBookBean, BaseViewHolder>(R.layout.item_listen_speak){
            override fun convert(helper: BaseViewHolder?, item: PictureBookBean?) {
                // 使用glide 显示图片
                Glide.with(this@ListenSpeakActivity).load(item?.img).error(R.drawable.book_moren).into(helper?.getView<ImageView>(R.id.ivBg))
                helper?.setText(R.id.tvBookName, item?.ebookName)
            }
        }
        adapter.setOnLoadMoreListener(this, recycle_listen)
        recycle_listen.layoutManager = GridLayoutManager(this, 2)
        recycle_listen.adapter = adapter
        adapter.onItemClickListener = this

        swipe.setOnRefreshListener(this)
        // The first load uses pageNo's starting value of 1, so it fills the grid with setNewData.
        getData()
    }

    fun getData(){
        var requestBody = RequestBody(this)
        requestBody.pageNo = pageNo
        requestBody.pageSize = 10
       // Each request asks for 10 books on the current pageNo, and only the success callback is
       // handled here.
       RequestUtil.getDefault().getmApi_1().getfollowreadingbooklist(requestBody).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<PictureBookListBean>(){
           override fun onSuccess(pictureBookListBean: PictureBookListBean?) {
               // The refresh spinner is stopped before any checks, so it also stops when the
               // response is null or the page is empty.
               swipe?.isRefreshing = false
               if(pictureBookListBean == null){
                   return
               }
               bookList = pictureBookListBean.eBookList
               // An empty page clears the grid only on page 1. On later pages the loaded books
               // stay, and load-more is marked ended either way.
               if (bookList.isEmpty()) {
                   if (pageNo == 1) {
                       adapter.setNewData(bookList)
                   }
                   adapter.loadMoreEnd()
                   return
               }

               if (pageNo == 1) {
                   adapter.setNewData(bookList)

               } else {
                   adapter.addData(bookList)
               }
               // With a totalCount of 25, the data size is 10, then 20, then 25 after three pages,
               // so the third page ends load-more.
               if (adapter.getData().size >= pictureBookListBean.totalCount) {
                   adapter.loadMoreEnd()
               } else {
                   adapter.loadMoreComplete()
               }

           }
       })
    }

    override fun onRefresh() {
        swipe.isRefreshing = true
        // The page reset and fetch run one second later, and the spinner stays on until onSuccess
        // clears it.
        recycle_listen.postDelayed({
            pageNo = 1
            getData()
        }, 1000)
    }

    override fun onLoadMoreRequested() {
        recycle_listen.postDelayed(Runnable {
            // pageNo is raised before getData runs, so the request is for the next page.
            pageNo++
            getData()
        }, 1000)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var bean = adapter?.getItem(position) as? PictureBookBean
        if (bean != null) {
            // A tap within 500 ms of the last accepted tap is ignored. lastClickTime moves only on
            // accepted taps.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return
            }
            lastClickTime = System.currentTimeMillis()
            var requestBody = RequestBody(this)
            requestBody.ebookId = bean.ebookId
            requestBody.unitNum = bean.unitNum

            // The selected book's ebookId and unitNum are posted first, and navigation happens
            // only if the response is not null.
            RequestUtil.getDefault().getmApi_1().changefollowreadingbook(requestBody).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<PictureBookBean>(){
                override fun onSuccess(pictureBookBean: PictureBookBean?) {
                    if(pictureBookBean != null){
                        // When isListen is "1", the unit list opens and this screen finishes.
                        // Otherwise the detail screen opens with isFirst set to true, and this
                        // list stays open.
                        if("1".equals(bean!!.isListen)){

                            IntentUtil.startActivity(this@ListenSpeakActivity,UnitListActivity::class.java, Bundle().apply {
                                putSerializable("bookData", bean)
                            })
                            finish()
                        }else {
                            IntentUtil.startActivity(this@ListenSpeakActivity,ListenSpeakDetailActivity::class.java,Bundle().apply {
                                putSerializable("bookData", bean)
                                putBoolean("isFirst",true)
                            })
                        }

                    }
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: CloseBookListEvent?) {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private var lastClickTime: Long = 0
    /**
     * This is a 1-based page number shared by refresh, load-more and getData.
     */
    var pageNo = 1
    /**
     * Holds only the most recently received page, assigned in onSuccess.
     */
    lateinit var bookList : List<PictureBookBean>
    lateinit var adapter: BaseQuickAdapter<PictureBookBean, BaseViewHolder>

}
