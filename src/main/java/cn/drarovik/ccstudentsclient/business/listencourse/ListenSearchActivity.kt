/*
 * Searches books by keyword and shows the results page by page in a list, where the user can add a
 * book that is not yet added. A search action on the keyboard resets paging, clears the list and
 * calls getData with the typed keyword. Reaching the list end makes the adapter call
 * onLoadMoreRequested, which after one second increments pageNo and fetches the next page with the
 * stored keyWord. getData replaces the list on page 1 and appends on later pages. It ends paging
 * once the list holds totalCount items, and a failed later page steps pageNo back. The add button
 * posts the book id and, on success, marks the item added and raises its count locally.
 */
package cn.drarovik.ccstudentsclient.business.listencourse

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CurLearningBean
import cn.drarovik.ccstudentsclient.business.bean.SearchBookBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_listen_search.*

class ListenSearchActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    // Built in initView, before any search can start, because getData's callbacks use it.
    lateinit var adapter: BaseQuickAdapter<CurLearningBean,BaseViewHolder>
    // 1-based page sent to the server: reset to 1 by a new search, raised by loadMoreRunnable,
    // lowered again when a later page fails.
    var pageNo = 1
    // The keyword of the last search; later pages ask for the same one.
    var keyWord = ""
    // Held in a field so a new search can cancel a pending load with removeCallbacks; otherwise a
    // delayed load could raise pageNo right after it was reset to 1.
    private val loadMoreRunnable = Runnable {
        pageNo++
        getData(keyWord)
    }
    override fun initView(savedInstanceState: Bundle?) {
        text_search_cancle.setOnClickListener(View.OnClickListener { finish() })

        adapter = object : BaseQuickAdapter<CurLearningBean,BaseViewHolder>(R.layout.item_listen_course) {
            // Rows are recycled, so the icon and click listener of iv_add are set on every bind to
            // match the item's isAdd value.
            override fun convert(helper: BaseViewHolder?, item: CurLearningBean?) {
                helper?.setText(R.id.text_listen_name,item?.bookName)
                Glide.with(this@ListenSearchActivity).load(item?.imgId).error(R.drawable.user_icon_default).into(helper?.getView<ImageView>(R.id.iv_listen_book))

                helper?.setText(R.id.text_listen_name, item?.bookName)
                item?.weekNum?.let {
                    helper?.setText(R.id.band_listen_count, "总周数：$it") }
                item?.addCount?.let {
                    helper?.setText(R.id.text_add_count, "已添加${it}次") }

                // "1" marks a book already added; the empty listener replaces any add listener
                // left on a recycled view, so tapping does nothing.
                if (item?.isAdd == "1") {
                    helper?.setImageResource(R.id.iv_add, R.drawable.add_ready)
                    helper?.getView<ImageView>(R.id.iv_add)?.setOnClickListener {

                    }
                } else {
                    helper?.setImageResource(R.id.iv_add, R.drawable.add_book)
                    helper?.getView<ImageView>(R.id.iv_add)?.setOnClickListener {
                        var body = RequestBody(this@ListenSearchActivity)
                        body.materialId = item?.bookId
                        body.type = "1"
                        RequestUtil.getDefault().getmApi_1().updateSpokenLanguageBook(body)
                                .compose(RequestUtil.handleResult())
                                .subscribe(object : CommonsSubscriber<String>() {
                                    override fun onSuccess(str: String?) {
                                        showToast("添加成功")

                                        // addCount is a string and is changed only when present,
                                        // for example "3" becomes "4".
                                        item?.addCount?.let { item.addCount = (it.toInt() + 1).toString() }
                                        item?.isAdd = "1"
                                        // Rebinds the rows so this one shows the add_ready icon
                                        // and the new count.
                                        adapter.notifyDataSetChanged()

                                        MobclickAgent.onEvent(this@ListenSearchActivity, "66_1_5_1_0")
                                        CcLog.postData(userId, "66_1_5_1_0", "-1", "", "")
                                    }
                                })
                    }
                }
            }
        }
        adapter.setOnLoadMoreListener(this, recycle_search)
        recycle_search.layoutManager = LinearLayoutManager(this)
        recycle_search.adapter = adapter

        edit_search_key_word.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        edit_search_key_word.setOnEditorActionListener(TextView.OnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL) {
                if (edit_search_key_word.text.toString().isBlank()) {
                    showToast("请输入想要搜索的单词哦~")
                } else {
                    // Cancels any pending page load, returns to page 1 and clears the list before
                    // the request, so the new results replace the old keyword's results.
                    recycle_search.removeCallbacks(loadMoreRunnable)
                    pageNo = 1
                    hideSoftInputView()
                    swipe.setRefreshing(true)
                    adapter.setNewData(null)
                    keyWord = edit_search_key_word.text.toString()
                    getData(keyWord)
                }
            }
            // Returning false leaves the event unconsumed for further handling.
            false
        })
    }

    fun getData(keyWord: String = "") {
        var body = RequestBody(this)
        body.keyword = keyWord
        // With 8 per page, page 3 asks for results 17 to 24.
        body.pageSize = 8
        body.pageNo = pageNo
        RequestUtil.getDefault().getmApi_1().searchSpokenLanguageBook(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<SearchBookBean>() {
                    override fun onSuccess(t: SearchBookBean?) {
                        swipe.setRefreshing(false)
                        if (pageNo == 1) {
                            // An empty or missing first page shows the empty view instead of a
                            // list.
                            if (t?.spokenlanguagebookList?.isNotEmpty()==true) {
                                adapter.setNewData(t.spokenlanguagebookList)
                            } else {
                                var view = View.inflate(this@ListenSearchActivity, R.layout.empty_view_common, null)
                                view.findViewById<TextView>(R.id.tv_empty).text = "啊哦，当前搜索结果为空"
                                adapter.setEmptyView(view)
                            }
                        } else {
                            t?.spokenlanguagebookList?.let { adapter.addData(it) }
                        }
                        // For example, with totalCount 20, two pages give 16 items, so loading
                        // continues; page 3 brings the list to 20 and ends loading.
                        if (adapter.data.size >= t?.totalCount!!) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        swipe.setRefreshing(false)
                        // Only a later page steps back, so the next load asks for the same page
                        // again; a failed first page just stops the refresh spinner.
                        if (pageNo > 1) {
                            pageNo--
                            adapter.loadMoreFail()
                        }
                    }
                })
    }

    override fun onLoadMoreRequested() {
        // Waits one second before loading; a new search removes this callback before it runs.
        recycle_search.postDelayed(loadMoreRunnable, 1000)
    }

    override fun getLayoutResID(): Int = R.layout.activity_listen_search
}
