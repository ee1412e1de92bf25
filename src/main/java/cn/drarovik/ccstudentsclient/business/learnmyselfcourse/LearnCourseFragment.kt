/*
 * Lists self-study books of one type, fetched from the server a page at a time and shown in a
 * RecyclerView through a BaseQuickAdapter. newInstance stores the type in the arguments, and
 * initView reads it and wires the adapter and the load-more listener. onResume resets pageNo to 1
 * and calls getData; onLoadMoreRequested advances pageNo before calling it. getData sends type,
 * pageNo and pageSize, replaces the list for the first page and appends later pages, and shows an
 * empty view when the request fails. Rows for unlocked books open the study screen, and rows for
 * locked books open a reward detail screen.
 */
package cn.drarovik.ccstudentsclient.business.learnmyselfcourse

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.TeachOneselfBook
import cn.drarovik.ccstudentsclient.business.bean.TeachOneselfBookListBean
import cn.drarovik.ccstudentsclient.business.energyreward.EnergyRewardActivity
import cn.drarovik.ccstudentsclient.business.energyreward.RewardDetailActivity
import cn.drarovik.ccstudentsclient.common.base.BaseFragment
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"



class LearnCourseFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * This is the page to request next. A value of 1 makes the response replace the list instead
     * of being appended.
     */
    var pageNo = 1
    var pageSize = 10

    override fun getLayoutId()= R.layout.fragment_learn_course

     /**
      * This filter is sent with each request and is read from the arguments. It stays null when
      * the fragment was created without newInstance.
      */
     private var type: String? = null
     lateinit var adapter: BaseQuickAdapter<TeachOneselfBook, BaseViewHolder>


    override fun initView() {
        arguments?.let {
            type = it.getString(ARG_PARAM1)
        }
        // Row views are recycled, so each branch sets every visibility and click listener it
        // relies on. Without that, a row could keep the look or click action of a book with the
        // other lock state.
        adapter=object :BaseQuickAdapter<TeachOneselfBook,BaseViewHolder>(R.layout.item_myslef_course){
            override fun convert(helper: BaseViewHolder?, item: TeachOneselfBook?) {
                helper?.setText(R.id.tv_course_name,item?.bookName)
                Glide.with(activity).load(item?.img)
                        .error(R.drawable.book_moren)
                        .placeholder(R.drawable.book_moren)
                        .into(helper?.getView<ImageView>(R.id.img_course))
                // Unlocked book: show study progress and the entry to learning
                if (item != null && item.unlooked==1){
                    helper?.setVisible(R.id.iv_lock,false)
                    helper?.setVisible(R.id.tv_go_learn,true)
                    helper?.setVisible(R.id.tv_sum_week,true)
                    helper?.setVisible(R.id.tv_learn_index,true)
                    helper?.setVisible(R.id.textView46,false)
                    helper?.setVisible(R.id.tv_go_unlock,false)
                    // This clears a whole-row listener that a locked book may have left on this
                    // recycled view. For unlocked books, only the go-learn text opens the study
                    // screen.
                    helper?.itemView?.setOnClickListener(null)
                    helper?.getView<View>(R.id.tv_go_learn)?.setOnClickListener {
                        context?.let { it1 -> LearnMyselfDetailActivity.startAction(it1,item.bookId,item.planId,item.classId,item.clue) }
                    }
                    val weekCount=item.weekCount
                    helper?.setText(R.id.tv_sum_week,"总周数："+weekCount)
                    val index=item.studyWeekIndex
                    // A positive studyWeekIndex shows the last week studied; for example, 3 gives
                    // "上次学到：Week 3". Zero or less shows the not-yet-studied text.
                    helper?.setText(R.id.tv_learn_index,if (item.studyWeekIndex>0) "上次学到："+"Week "+item.studyWeekIndex else "尚未学习")
                }else{
                    helper?.setVisible(R.id.iv_lock,true)
                    helper?.setVisible(R.id.tv_go_learn,false)
                    helper?.setVisible(R.id.tv_sum_week,false)
                    helper?.setVisible(R.id.tv_learn_index,false)
                    helper?.setVisible(R.id.textView46,true)
                    helper?.setVisible(R.id.tv_go_unlock,true)

                    // The tap passes the book's rewardId and tag 1 to RewardDetailActivity.
                    helper?.itemView?.setOnClickListener {
                        val intent= Intent()
                                .setClass(activity, RewardDetailActivity::class.java)
                                .putExtra("rewardId",item?.rewardId)
                                .putExtra("tag",1)
                        startActivity(intent)
                    }
                }
            }

        }
        view!!.findViewById<RecyclerView>(R.id.recycle_course).layoutManager=LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycle_course).adapter=adapter
        // This registers the fragment as the load-more listener, so reaching the end of the list
        // calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,view!!.findViewById<RecyclerView>(R.id.recycle_course))

    }

    override fun onResume() {
        super.onResume()
        // This runs each time the fragment resumes, so the list is reloaded from the first page.
        pageNo=1
        getData()

    }

    private fun getData() {
        val b = RequestBody(activity)
        b.type=type
        b.pageSize=pageSize
        b.pageNo=pageNo
        RequestUtil.getDefault().getmApi_1().getTeachOneselfBookList(b)
                .compose(RequestUtil.handleResult<TeachOneselfBookListBean>())
                .subscribe(object :CommonsSubscriber<TeachOneselfBookListBean>(){
                    override fun onSuccess(t: TeachOneselfBookListBean?) {
                        // A null list leaves the adapter's data unchanged, but the load-more state
                        // below is still updated.
                        if (t?.teachOneselfBookList!=null){
                            if (pageNo==1){
                                adapter.setNewData(t.teachOneselfBookList)
                            }else{
                                adapter.addData(t.teachOneselfBookList)
                            }
                        }
                        // The loaded count is compared with the server total. With pageSize 10 and
                        // totalCount 25, pages 1 and 2 reach 10 and 20 and call loadMoreComplete.
                        // Page 3 reaches 25 and calls loadMoreEnd, which stops further load-more
                        // requests.
                        val size2=adapter.data.size
                        if (size2>=t?.totalCount!!){
                            adapter.loadMoreEnd()
                        }else{
                            adapter.loadMoreComplete()
                        }
                    }
                    @SuppressLint("SetTextI18n")
                    override fun onFail(errorCode: String?, message: String?) {
                        // Any failure clears what is already shown, including earlier pages, so
                        // the empty view takes the list's place.
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                        val emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view_common, null)
                        emptyView.findViewById<TextView>(R.id.tv_empty).text="Acme正在为您准备可以自主学习的教材，请耐心等待！"
                        adapter.setEmptyView(emptyView)
                        // After the clear above, this check is true, so tapping the empty view
                        // opens EnergyRewardActivity.
                        if (adapter.data.size==0){
                            emptyView.setOnClickListener {
                                activity?.let { it1 -> it1.startActivity(Intent(it1,EnergyRewardActivity::class.java)) }
                            }

                        }
                        // For type "2", the empty text set above is replaced with a different
                        // prompt.
                        if (type=="2")
                            emptyView.findViewById<TextView>(R.id.tv_empty).text="没有兑换任何一本自学教材，还不快去兑换？"
                    }
                })
    }

    companion object {

        @JvmStatic
        fun newInstance(type:String) =
                LearnCourseFragment().apply {
                    arguments = Bundle().apply {
                      putString(ARG_PARAM1,type)
                    }
                }
    }

    /**
     * pageNo is raised before the request, so getData appends the response instead of replacing
     * the list.
     */
    override fun onLoadMoreRequested() {
        pageNo++
        getData()

    }

}
