/*
 * Shows the user's own listening course books in a list whose header reports how many there are,
 * and lets them open or remove each book. initView wires the title buttons, builds the adapter and
 * header, then requests the book list once. Both that request's callback and each successful
 * removal rewrite the header count from the adapter's data. Tapping a row's content opens that
 * book's week list, while its card with id right asks the server to remove the book before the row
 * is dropped locally.
 */
package cn.drarovik.ccstudentsclient.business.listencourse

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CurLearningBean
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

class ListenMyCourseActivity:BaseActivity() {
    /**
     * Assigned in initView before either request is sent, so the callbacks that read it find it
     * set.
     */
    lateinit var adapter: BaseQuickAdapter<CurLearningBean,BaseViewHolder>
    lateinit var tvBookNum:TextView

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            IntentUtil.startActivity(this,ListenAllBookActivity::class.java)
        }
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener {
            finish()
        }
        var context = this
        // Inflated with no parent and kept through tvBookNum so the request callbacks can rewrite
        // the count text.
        var view = View.inflate(context,R.layout.head_book_num,null)
        tvBookNum = view.findViewById(R.id.tv_book_num)
        adapter = object : BaseQuickAdapter<CurLearningBean, BaseViewHolder>(R.layout.item_my_listen_course){
            override fun convert(helper: BaseViewHolder?, item: CurLearningBean?) {
                helper?.setText(R.id.tv_book_name,item?.bookName)
                Glide.with(this@ListenMyCourseActivity)
                    .load(item?.imgId)
                    .error(R.drawable.book_moren)
                    .into(helper?.getView<ImageView>(R.id.iv_book_img))

                helper?.setText(R.id.tv_book_name,item?.bookName?:null)
                // These two labels are only written when the bean carries a value.
                if (item?.weekNum!=null) {
                    helper?.setText(R.id.tv_total_week,"总周数："+item?.weekNum)
                }
                if (item?.addCount!=null) {
                    helper?.setText(R.id.tv_added_times,"已添加"+item?.addCount+"次")
                }

                // Sends the book's id with type "2" to updateSpokenLanguageBook; the row stays in
                // the list until the server reports success.
                helper?.getView<CardView>(cn.drarovik.ccstudentsclient.R.id.right)?.setOnClickListener {
                    var body = RequestBody(this@ListenMyCourseActivity)
                    body.materialId = item?.bookId
                    body.type = "2"
                    RequestUtil.getDefault().mApi_1.updateSpokenLanguageBook(body)
                        .compose(RequestUtil.handleResult())
                        .subscribe(object : CommonsSubscriber<String>(){
                            @SuppressLint("SetTextI18n")
                            override fun onSuccess(t: String?) {
                                showToast("删除成功")
                                // The header row is not part of adapter.data, so the size counts
                                // books only: with 3 books, one removal leaves the text "共2本".
                                adapter.data.remove(item)
                                adapter.notifyDataSetChanged()
                                tvBookNum.text = "共"+ adapter.data.size+"本"
                                // Records the removal both as an analytics event and through CcLog
                                // under the same event id.
                                MobclickAgent.onEvent(this@ListenMyCourseActivity,"66_1_5_3_0")
                                CcLog.postData(userId,"66_1_5_3_0","-1","","")
                            }
                        })
                }
                helper?.getView<ConstraintLayout>(cn.drarovik.ccstudentsclient.R.id.content)?.setOnClickListener {
                    // The !! throws if the row's item or its bookId is null.
                    ListenWeekListActivity.startAction(context,item?.bookId!!,item.weekId)
                }
            }

        }
        // The header is attached after the adapter is built and sits above all book rows.
        adapter.addHeaderView(view)
        findViewById<RecyclerView>(R.id.recycle_my_course).layoutManager =
                LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycle_my_course).adapter = adapter
        RequestUtil.getDefault().mApi_1.selectMySpokenLanguageBook(RequestBody(context))
            .compose(RequestUtil.handleResult())
            .subscribe(object :CommonsSubscriber<List<CurLearningBean>>(){
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: List<CurLearningBean>?) {
                    adapter.setNewData(t)
                    // The count comes from the returned list, so 4 books give "共4本".
                    tvBookNum.text = "共"+t?.size+"本"
                }

            })
    }

    override fun getLayoutResID(): Int = R.layout.activity_listen_my_course
}
