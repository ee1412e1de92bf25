/*
 * Shows a paged list of spoken-language books and lets the user add a book that has not been added
 * yet. initView builds a header for the total count and a quick adapter, wires load-more, and then
 * calls getData for the first page. getData requests 8 books at a time for the current pageNo,
 * which is state shared with onLoadMoreRequested. On page 1 it replaces the list; on later pages
 * it appends. After each response it compares the loaded count with totalCount to either end or
 * continue loading more.
 */
package cn.drarovik.ccstudentsclient.business.listencourse

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CurLearningBean
import cn.drarovik.ccstudentsclient.business.bean.SearchBookBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_listen_all_book.*

class ListenAllBookActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    // Page index sent with each request. Page 1 is the only page that sets the header count and
    // replaces the adapter data. It is only ever incremented.
    var pageNo = 1

    // Assigned in initView before getData runs, so the response callbacks can rely on it.
    lateinit var adapter: BaseQuickAdapter<CurLearningBean, BaseViewHolder>

    // TextView inside the header inflated in initView. Its text is set only when page 1 arrives.
    lateinit var tvBookNum: TextView

    override fun getLayoutResID(): Int {
        return R.layout.activity_listen_all_book
    }

    override fun initView(savedInstanceState: Bundle?) {
        img_title_back.setOnClickListener {
            finish()
        }
        rl_search.setOnClickListener {
            IntentUtil.startActivity(this, ListenSearchActivity::class.java)
        }
        val headBookNum = View.inflate(this, R.layout.head_book_num, null)
        tvBookNum = headBookNum.findViewById(R.id.tv_book_num)
        adapter = object : BaseQuickAdapter<CurLearningBean, BaseViewHolder>(R.layout.item_listen_course) {
            override fun convert(helper: BaseViewHolder?, item: CurLearningBean?) {
                helper?.setText(R.id.text_listen_name, item?.bookName)
                Glide.with(this@ListenAllBookActivity).load(item?.imgId).error(R.drawable.book_moren)
                    .into(helper?.getView<ImageView>(R.id.iv_listen_book))
                helper?.setText(R.id.text_listen_name, item?.bookName)
                item?.weekNum?.let { helper?.setText(R.id.band_listen_count, "总周数：$it") }
                item?.addCount?.let { helper?.setText(R.id.text_add_count, "已添加${it}次") }
                // The string "1" marks a book that is already added. That row gets the added icon
                // and an empty click listener, which replaces any listener left over on a recycled
                // view.
                if (item?.isAdd == "1") {
                    helper?.setImageResource(R.id.iv_add, R.drawable.add_ready)
                    helper?.getView<ImageView>(R.id.iv_add)?.setOnClickListener { }
                } else {
                    helper?.setImageResource(R.id.iv_add, R.drawable.add_book)
                    helper?.getView<ImageView>(R.id.iv_add)?.setOnClickListener {
                        // On success the item is updated in place rather than refetched. addCount
                        // "4" becomes "5" and isAdd becomes "1". notifyDataSetChanged then rebinds
                        // the list, so this row takes the added branch.
                        val body = RequestBody(this@ListenAllBookActivity)
                        body.materialId = item?.bookId
                        body.type = "1"
                        RequestUtil.getDefault().getmApi_1().updateSpokenLanguageBook(body)
                            .compose(RequestUtil.handleResult())
                            .subscribe(object : CommonsSubscriber<String?>() {
                                override fun onSuccess(t: String?) {
                                    showToast("添加成功")
                                    item?.addCount?.let { item.addCount = (it.toInt() + 1).toString() }
                                    item?.isAdd = "1"
                                    notifyDataSetChanged()
                                    MobclickAgent.onEvent(this@ListenAllBookActivity, "66_1_5_1_0")
                                    CcLog.postData(
                                        userId,
                                        "66_1_5_1_0",
                                        "-1", "", ""
                                    )
                                }

                            })
                    }
                }
            }
        }
        adapter.addHeaderView(headBookNum)
        // Binds load-more to recycle_book. Reaching the list end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recycle_book)
        recycle_book.layoutManager = LinearLayoutManager(this)
        recycle_book.adapter = adapter
        // Initial fetch, using pageNo 1.
        getData()
    }

    fun getData() {
        val body = RequestBody(this)
        body.keyword = "-1"
        body.pageSize = 8
        body.pageNo = pageNo
        RequestUtil.getDefault().getmApi_1().searchSpokenLanguageBook(body)
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<SearchBookBean?>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: SearchBookBean?) {
                    // Example with totalCount 20: page 1 holds 8 items and calls loadMoreComplete.
                    // Page 2 reaches 16 and calls loadMoreComplete. Page 3 reaches 20, and since
                    // 20 >= 20 it calls loadMoreEnd, so no further pages are requested.
                    if (pageNo == 1) {
                        tvBookNum.text = "共${t?.totalCount}本"
                        adapter.setNewData(t?.spokenlanguagebookList)
                    } else {
                        t?.spokenlanguagebookList?.let { adapter.addData(it) }
                    }
                    if (adapter.data.size >= t?.totalCount!!) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                }
            })
    }

    override fun onLoadMoreRequested() {
        // Waits 1000 ms, then advances pageNo before fetching, so getData appends the next page.
        recycle_book.postDelayed({
            pageNo += 1
            getData()
        }, 1000)
    }

}
