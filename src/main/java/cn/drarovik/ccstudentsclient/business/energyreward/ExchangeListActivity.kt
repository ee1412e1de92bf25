/*
 * Shows a paged list of the user's exchanged rewards, fetched ten at a time from the exchange-list
 * API into a RecyclerView. initView wires back navigation and pull-to-refresh, builds the adapter
 * and request in initRv, then loads page one. getData replaces or appends to mDatas, and
 * stopLoading ends the spinner or footer and records whether the last page was reached. Tapping a
 * code reward opens a QR dialog whose dismissal reloads from page one; other rewards open a course
 * screen.
 */
package cn.drarovik.ccstudentsclient.business.energyreward

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ExchangeListBean
import cn.drarovik.ccstudentsclient.business.learnmyselfcourse.LearnMyselfDetailActivity
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.qrcode.QRCodeUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExchangeListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Built over mDatas, so item positions index straight into mDatas.
     */
    private lateinit var mRecordAdapter: BaseQuickAdapter<ExchangeListBean.ExchangeBean, BaseViewHolder>
    private lateinit var requestBody: RequestBody
    private var pageSize = 10
    /**
     * 1-based page sent with each request; load-more raises it before fetching and a failed
     * load-more lowers it again.
     */
    private var pageNum = 1
    /**
     * Set by stopLoading from the server's last-page flag; any failed request resets it to false.
     */
    private var isAll = false
    private var dialogWidth = 0.76

    /**
     * Shared with the adapter; it is changed in place and the adapter is then notified.
     */
    private var mDatas: ArrayList<ExchangeListBean.ExchangeBean> = ArrayList()
    override fun onLoadMoreRequested() {
        if (isAll) {
            mRecordAdapter.loadMoreEnd()
        } else {
            // E.g. with pages 1 and 2 shown this asks for page 3; if that fails getData steps back
            // to 2, so the next scroll retries page 3.
            pageNum++
            getData()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Starts again at page 1 and replaces the list instead of appending.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            pageNum = 1
            getData(true)
        }
        initRv()
        getData()
    }

    private fun initRv() {
        mRecordAdapter = object : BaseQuickAdapter<ExchangeListBean.ExchangeBean, BaseViewHolder>(R.layout.item_record_list, mDatas) {
            override fun convert(helper: BaseViewHolder, item: ExchangeListBean.ExchangeBean) {
                helper.getView<TextView>(R.id.tv_name).text = item.rewardName
                helper.getView<TextView>(R.id.tvTips).text = if (item.rewardType == "0") "二维码点击卡片获取" else "已解锁:点击查看"
                // Keeps the first ten characters of updateDate, so the value must have at least
                // ten.
                helper.getView<TextView>(R.id.tv_date).text = if (item.rewardType == "0") "兑换时间：" + item.updateDate.substring(0, 10) else "领取时间：" + item.updateDate.substring(0, 10)
                val tvGet = helper.getView<TextView>(R.id.tv_get)
                val maskView = helper.getView<View>(R.id.maskView)
                // A code reward shows tv_get and the mask only when status is "1", marked in the
                // click handler as already received. Any other reward always shows tv_get without
                // the mask.
                if (item.rewardType == "0") {
                    if (item.status == "1") {
                        tvGet.visibility = View.VISIBLE
                        maskView.visibility = View.VISIBLE
                    } else {
                        tvGet.visibility = View.GONE
                        maskView.visibility = View.GONE
                    }
                } else {
                    tvGet.visibility = View.VISIBLE
                    maskView.visibility = View.GONE
                }
            }
        }
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_common, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        tvEmpty.text = "还未兑换任何奖励哦"
        mRecordAdapter.setEmptyView(emptyView)
        // Same split as convert: a received code reward gets a notice, an unreceived one its QR
        // code, and any other type opens the course by resourceId and classId.
        mRecordAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mDatas[position]
            if (bean.rewardType == "0") {
                if ("1" == bean.status) {
                    // 说明已领取
                    showReceiveDialog()
                } else {
                    //弹出兑换码
                    showCode(bean)
                }
            } else {
                val resourceId = bean.resourceId
                val classId = bean.classId
                //跳转课程
                LearnMyselfDetailActivity.startAction(this, resourceId, classId = classId)
            }
        }
        mRecordAdapter.setOnLoadMoreListener(this, findViewById(R.id.rv_exchange))
        findViewById<RecyclerView>(R.id.rv_exchange).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_exchange).adapter = mRecordAdapter
        // Must exist before initView's first getData call, which reads this lateinit field.
        requestBody = RequestBody(this)
        requestBody.pageSize = pageSize
        requestBody.configCode = "E0001"

    }

    private fun showReceiveDialog() {
        AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("抱歉，您的此奖品已经领取，请出示别的奖品兑换码吧！")
                .setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }.create().show()
    }

    private fun showCode(bean: ExchangeListBean.ExchangeBean) {
        val dialog = Dialog(this, R.style.dialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_code, null)
        val ivCode = view.findViewById<ImageView>(R.id.iv_code)
        // Posted so the bitmap is built after layout, when the ImageView has a measured width; the
        // QR size follows that width.
        ivCode.post {
            val width = ivCode.width
            Log.e("TAG","宽度："+width+","+ivCode.height)
            val redeemCode = bean.redeemCode
            val bitmap = QRCodeUtil.createQRCodeBitmap(redeemCode, ivCode.width)
            ivCode.setImageBitmap(bitmap)
        }
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        // Cancelling is disabled, so only tvConfirm closes the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Reloads from page 1 after closing, so a status change while the code was shown is picked
        // up.
        dialog.setOnDismissListener {
            //刷新数据
            pageNum = 1
            getData(true)
        }
        val window = dialog.window
        val lp = window.attributes
        // E.g. a 1080-pixel-wide screen gives 1080 × 0.76 = 820.8, truncated to 820.
        lp.width = (DipUtil.getScreenWidth() * dialogWidth).toInt() // 宽度
        dialog.show()
    }

    /**
     * With isRefresh the fetched page replaces mDatas; otherwise it is appended to the rows
     * already shown.
     */
    private fun getData(isRefresh: Boolean = false) {
        requestBody.pageNum = pageNum
        RequestUtil.getDefault().getmApi_1().getExchangeList(requestBody).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<ExchangeListBean>() {
                    override fun onSuccess(t: ExchangeListBean?) {
                        t?.run {
                            // Passes the last-page flag so the footer shows its end state rather
                            // than completing.
                            stopLoading(this.isIsLastPage)
                            if (isRefresh) {
                                mDatas.clear()
                                mDatas.addAll(this.list)
                                mRecordAdapter.setNewData(mDatas)
                            } else {
                                mDatas.addAll(this.list)
                                mRecordAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        // Only a failed load-more rolls back; the pageNum > 1 guard keeps the
                        // index from dropping below 1.
                        if (!isRefresh && pageNum > 1) pageNum--
                        stopLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (!isRefresh && pageNum > 1) pageNum--
                        stopLoading()
                    }
                })
    }

    private fun stopLoading(isAllData: Boolean = false) {
        if (findViewById<SwipeRefreshLayout>(R.id.swipe_refresh) != null && findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        }
        // Acts on the footer only while a load-more is running.
        if (mRecordAdapter.isLoading) {
            if (isAllData) {
                mRecordAdapter.loadMoreEnd()
            } else {
                mRecordAdapter.loadMoreComplete()
            }
        }
        // Failure paths call this without an argument, so isAll becomes false and load-more is
        // allowed again.
        isAll = isAllData
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_exchange_list
    }
}
