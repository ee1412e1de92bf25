/*
 * Shows the students of one class as challenge opponents in a paged list filled from a network
 * request. initView wires the back button and pull-to-refresh, builds the adapter in initRv, then
 * initData reads the class from the intent and fetches the first page. Pull-to-refresh resets
 * mPageNo to 1 and load-more increments it, and both go through getChallengeStudent. That method
 * replaces the list on page one and appends on later pages. Every outcome ends in stopLoading,
 * which stops the refresh spinner and settles the adapter's load-more state.
 */
package cn.drarovik.ccstudentsclient.business.challenge

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ChallengePartnerBean
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

class PartnerListActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        /**
         * Intent extra keys that initData reads for the title text and for the request's classId.
         */
        const val CLASSNAME = "className"
        const val CLASSID = "classId"
    }

    /**
     * Only the title back image registers this listener, so any click closes the screen.
     */
    override fun onClick(v: View?) {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.imgv_base_title_back_id).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // initRv must run before initData, because the request started there writes into
        // studentAdapter from its callbacks.
        initRv()
        initData()
    }

    /**
     * Built once in initData and reused for every page; getChallengeStudent overwrites only its
     * paging fields before each call.
     */
    private lateinit var requestBody: RequestBody
    private fun initData() {
        val intent = intent
        mClassName = intent.getStringExtra(CLASSNAME)
        mClassId = intent.getStringExtra(CLASSID)

        findViewById<TextView>(R.id.txtv_base_title_top_title_id).setText(mClassName)
        requestBody = RequestBody(this@PartnerListActivity)
        requestBody.classId = mClassId
        getChallengeStudent()
    }

    /**
     * A 1-based page index shared by refresh and load-more; page 1 means the result replaces the
     * list rather than extending it.
     */
    private var mPageNo = 1
    private val mPageSize = 10
    var mClassId: String = ""
    private var mClassName: String = ""
    private lateinit var studentAdapter: BaseQuickAdapter<ChallengePartnerBean.StuListBean, BaseViewHolder>
    private fun initRv() {
        studentAdapter = object : BaseQuickAdapter<ChallengePartnerBean.StuListBean, BaseViewHolder>(R.layout.item_challenge_partner_child) {
            override fun convert(baseViewHolder: BaseViewHolder, itemStu: ChallengePartnerBean.StuListBean) {
                Glide.with(applicationContext).load(itemStu.headKey).error(R.drawable.user_icon_default).into(baseViewHolder.getView(R.id.circleimgv_partner_user_icon) as CircleImageView)
                baseViewHolder.setText(R.id.text_partner_user_name, itemStu.name)
                baseViewHolder.setOnClickListener(R.id.btn_partner_challenge, View.OnClickListener {
                    // mClassId is read when the button is clicked, not when the row is bound, and
                    // the row's studentId is passed along with it.
                    CourseMainActivity.startActionWithChallenge(this@PartnerListActivity, mClassId, itemStu.studentId)
                    MobclickAgent.onEvent(this@PartnerListActivity, "66_1_3_4_2")
                    CcLog.postData(userId, "66_1_3_4_2", "-1", "", "")
                })
            }

        }
        findViewById<RecyclerView>(R.id.rv).run {
            layoutManager = LinearLayoutManager(this@PartnerListActivity)
            adapter = studentAdapter
        }

        // Registers this activity for load-more on the list and sets the layout shown while the
        // adapter holds no rows.
        studentAdapter.setOnLoadMoreListener(this, findViewById(R.id.rv))
        studentAdapter.setEmptyView(R.layout.empty_view, findViewById(R.id.rv))

    }

    private fun getChallengeStudent() {
        requestBody.pageNo = mPageNo
        requestBody.pageSize = mPageSize
        RequestUtil.getDefault().getmApi_1().getChallengeStudentOpponent(requestBody).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<ChallengePartnerBean>() {
            override fun onSuccess(challengePartnerBean: ChallengePartnerBean?) {
                challengePartnerBean?.run {
                    // An empty page leaves the adapter's rows untouched; only the stopLoading call
                    // below reacts, and since 0 is below mPageSize, a pending load-more is ended.
                    if (challengePartnerBean.studentList.size > 0) {
                        if (mPageNo == 1) {
                            studentAdapter.run {
                                setNewData(challengePartnerBean.studentList)
                                // When the first page holds too few rows to fill the screen, no
                                // load-more footer is offered.
                                disableLoadMoreIfNotFullPage()
                            }
                        } else {
                            studentAdapter.addData(challengePartnerBean.studentList)
                        }
                    }
                    // a page shorter than mPageSize means there is nothing more to load
                    stopLoading(challengePartnerBean.studentList.size < mPageSize)
                }
            }

            override fun onFail(errorCode: String?, message: String?) {
                super.onFail(errorCode, message)
                // A failed load-more gives its page back, so the next request asks for it again.
                if (studentAdapter.isLoading && mPageNo > 1) mPageNo--
                stopLoading(false)
            }

            // A network error clears the spinners the way a failure does, and it still allows
            // another load-more.
            override fun onError(e: Throwable?) {
                super.onError(e)
                stopLoading(false)
            }

        })
    }

    /**
     * A true isAllData means the last page has arrived: loadMoreEnd stops further load-more, while
     * loadMoreComplete allows the next one. The footer is changed only while a load-more is in
     * progress, so a pull-to-refresh alone leaves its state as it is.
     */
    private fun stopLoading(isAllData: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).run {
            if (this != null && isRefreshing) {
                isRefreshing = false
            }
        }
        studentAdapter.run {
            if (isLoading) {
                if (isAllData) {
                    loadMoreEnd()
                } else {
                    loadMoreComplete()
                }
            }
        }

    }

    override fun getLayoutResID(): Int = R.layout.activity_partner_list

    override fun onRefresh() {
        mPageNo = 1
        getChallengeStudent()
    }

    /**
     * Runs when the list is scrolled to its end; for example, from page 2, mPageNo becomes 3
     * before the request reads it.
     */
    override fun onLoadMoreRequested() {
        mPageNo++
        getChallengeStudent()
    }
}
