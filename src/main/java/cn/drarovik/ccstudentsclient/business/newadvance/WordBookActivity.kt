/*
 * Shows a paged three-column grid of word books and lets the user pick one as the book to use.
 * getData requests twelve books per page for the wordBookId extra, replacing the list on page 1
 * and appending on later pages, while the adapter's load-more callback advances pageNo after a
 * one-second delay. Tapping a card, or binding row 0 before any book has loaded, calls
 * setBookInfo, which fills the header and stores curBookId. The use button sends curBookId to
 * changeWordBook only after setBookInfo has succeeded, and it closes the screen when the reply is
 * "1".
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_word_book.*

/**
 *@description 单词本书本界面
 */
class WordBookActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    lateinit var adapter: BaseQuickAdapter<WordBooklist, BaseViewHolder>
    // Stays blank until a details request succeeds, so it controls both the use button and the
    // automatic details request made when row 0 is bound.
    var curBookId = ""

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.tv_back)
                .setOnClickListener {
                    finish()
                }

        mImmersionBar.statusBarDarkFont(false).statusBarColor("#36ADE9").init()

        adapter = object :BaseQuickAdapter<WordBooklist,BaseViewHolder>(R.layout.item_word_book){
            override fun convert(helper: BaseViewHolder?, item: WordBooklist?) {
                var card = helper?.getView<CardView>(R.id.card_book_bg)
                // Row 0 is always highlighted and shown as ticked. Binding it also requests its
                // details while no book has been loaded, so the header fills in without a tap.
                if(helper?.layoutPosition == 0){
                    card?.setCardBackgroundColor(Color.parseColor("#FFFC6A"))
                    helper?.setVisible(R.id.iv_choose,true)
                    if(curBookId.isBlank()){
                        setBookInfo(item?.wordBookId)
                    }
                }else{
                    card?.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                    helper?.setVisible(R.id.iv_choose,false)
                }

                Glide.with(this@WordBookActivity).load(item?.wordBookUrl).error(R.drawable.user_icon_default).into(helper?.getView<ImageView>(R.id.iv_book_pic))
                // A tap only reloads the header, because the highlight and tick are chosen by row
                // position, not by curBookId, so they stay on row 0.
                helper?.itemView?.setOnClickListener {
                    setBookInfo(item?.wordBookId)
                }
                helper?.setText(R.id.tv_book_name,item?.wordBookName)
            }
        }

        // Registers this activity as the load-more listener for recycle_book, so
        // onLoadMoreRequested runs when the user scrolls to the end of the list.
        adapter.setOnLoadMoreListener(this,recycle_book)
        recycle_book.layoutManager = GridLayoutManager(this@WordBookActivity,3)
        recycle_book.adapter = adapter

        recycle_book.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                // Converts 6dp to pixels on every call and applies it to all four sides, so
                // neighbouring cards end up 12dp apart.
                var dix = DipUtil.dip2px(this@WordBookActivity, 6f)
                outRect.set(dix, dix, dix, dix)
            }
        })

        getData()

        findViewById<TextView>(R.id.tv_use)
            .setOnClickListener {
                // While no details have loaded, curBookId is blank and a tap does nothing.
                if(!curBookId.isBlank()){
                    RequestUtil.getDefault().mApi_3.changeWordBook(userId,curBookId)
                        .compose(RequestUtil.newHandleResult())
                        .subscribe(object :NewCommonsSubscriber<String>(){
                            override fun onSuccess(t: String?) {
                                // Only the exact string "1" counts as success; any other reply,
                                // null included, shows the failure toast and keeps the screen
                                // open.
                                if("1" == t){
                                    showToast("使用成功")
                                    finish()
                                }else{
                                    showToast("使用失败")
                                }
                            }

                            override fun onFail(errorCode: String?, message: String?) {
                                super.onFail(errorCode, message)
                                showToast("使用失败")
                            }
                        })

                }
            }

    }

    // Pages are numbered from 1, and page 1 is the only page that replaces the adapter data
    // instead of appending to it.
    private var pageNo = 1

    private fun getData() {
        // The page size is fixed at 12; for example, with totalCount 30 the pages hold 12, 12 and
        // 6 books, and after the third page 30 >= 30 ends loading.
        RequestUtil.getDefault().mApi_3.selectWordBookByPage(userId,intent.getStringExtra("wordBookId"),pageNo,12)
            .compose(RequestUtil.newHandleResult())
            .subscribe(object :NewCommonsSubscriber<AdvanceBookBean>(){

                override fun onSuccess(t: AdvanceBookBean?) {
                    if(pageNo == 1){
                        adapter.setNewData(t?.wordBooklist)
                    }else{
                        t?.wordBooklist?.let { adapter.addData(it) }
                    }

                    // Throws if the response or its totalCount is null, after the list has already
                    // been updated.
                    if(adapter.data.size >= t?.totalCount!!){
                        adapter.loadMoreEnd()
                    }else{
                        adapter.loadMoreComplete()
                    }

                }

                override fun onFail(errorCode: String?, message: String?) {
                    super.onFail(errorCode, message)
                    // Undoes the increment so that the next load-more retries the same page; page
                    // 1 is never decremented.
                    if(pageNo > 1){
                        pageNo--
                    }
                    adapter.loadMoreFail()
                }
            })

    }

    override fun onLoadMoreRequested() {
        // pageNo is incremented inside the delayed runnable, so it changes only when the request
        // is actually sent.
        recycle_book.postDelayed({
            pageNo++
            getData()
        },1000L)
    }

    internal fun setBookInfo(wordBookId: String?) {
        RequestUtil.getDefault().mApi_3.wordBookParticulars(userId,wordBookId)
            .compose(RequestUtil.newHandleResult())
            .subscribe(object :NewCommonsSubscriber<AdvanceBookDetailBean>(){
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: AdvanceBookDetailBean?) {
                    findViewById<TextView>(R.id.tv_finish).text = "完成率" + t?.completionRatio
                    findViewById<TextView>(R.id.tv_word_num).text = "共" + t?.wordCount + "词"
                    findViewById<TextView>(R.id.tv_detial).text = t?.content

                    // Throws if the response or its id is null, after the three text fields above
                    // have already been set, so curBookId keeps its previous value.
                    curBookId = t?.wordBookId!!
                    findViewById<TextView>(R.id.tv_book).text = t?.wordBookName
                    Glide.with(this@WordBookActivity).load(t?.wordBookUrl).error(R.drawable.user_icon_default).into(findViewById<ImageView>(R.id.iv_book));
                }
            })

    }

    override fun getLayoutResID() = R.layout.activity_word_book

    companion object {
        /**
         * The wordBookId given here is the one that getData sends with every page request.
         */
        fun startActioin(context: Context, wordBookId: String) {
            val intent = Intent(context, WordBookActivity::class.java)
            intent.putExtra("wordBookId", wordBookId)
            context.startActivity(intent)
        }
    }
}
