/*
 * Shows one reward from the energy-reward store and lets the user redeem it. initView either takes
 * a serialized reward from the intent or, when a rewardId extra is present, fetches a one-item
 * page from the server. Both paths end in setData, which picks the real or virtual sub-bean by the
 * tag extra and fills the shared requestBody and the views. The throttled, auth-gated exchange
 * button opens a dialog that compares stored power with the cost. Confirming sends the exchange,
 * then setResultData refreshes the remaining-count text, posts ExchangeSuccess on EventBus and
 * shows a result dialog.
 */
package cn.drarovik.ccstudentsclient.business.energyreward

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ExchangeResultBean
import cn.drarovik.ccstudentsclient.business.bean.ExchangeSuccess
import cn.drarovik.ccstudentsclient.business.bean.RewardListBean
import cn.drarovik.ccstudentsclient.business.everydaytask.EveryDayTaskActivity
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_reward_detail.*

import org.greenrobot.eventbus.EventBus

class RewardDetailActivity : BaseActivity() {
    /**
     * Stays null until the intent data or the server response arrives; showExchangeTips does
     * nothing while it is null.
     */
    private var goodsBean: RewardListBean.RewardBean? = null
    /**
     * One body is shared by the detail fetch and both exchange calls, so fields set in initView
     * and setData carry into the exchange request.
     */
    private lateinit var requestBody: RequestBody
    private lateinit var schoolId: String
    /**
     * Assigned only in setData, which runs once goodsBean is set; the dialog and result code read
     * it after that point.
     */
    private lateinit var rewardBean: RewardListBean.RewardBean.ERewardBean
    //是否是虚拟物品
    private var tag: Int = 0


    override fun initView(savedInstanceState: Bundle?) {
        //点击兑换
        RxView.clicks(tv_exchange).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // The exchange dialog opens only when the auth check calls back AuthValue;
            // throttleFirst above drops further taps for 2 seconds after the first one.
            APP.getInstance().getAPPAuthValue(
                this,
                "66004002002",
                object : AuthValueCallBack {
                    override fun AuthValue() {
                        showExchangeTips()
                    }
                })
        }

        iv_back.setOnClickListener { finish() }
        // Created before either branch, because both branches write into it.
        requestBody = RequestBody(this)
        //获得schoolId
        schoolId = PreferenceUtils.getPrefString(this, Constant.SCHOOLID, "")
        // A missing extra gives 0, which selects the ordinary reward and exchange path.
        tag = intent.getIntExtra("tag", 0)
        //带rewardId时需重新请求奖励详情
        val rewardId = intent.getStringExtra("rewardId")
        if (rewardId == null) {
            // Without rewardId the caller is expected to pass the whole RewardBean as the
            // serialized "data" extra.
            goodsBean = intent.getSerializableExtra("data") as RewardListBean.RewardBean
            setData()
        } else {
            requestBody.rewardId = rewardId
            // Page 1 with size 1 asks only for the reward matching rewardId.
            requestBody.pageNum = 1
            requestBody.pageSize = 1
            getVirtualRewards()
        }
    }

    private fun setData() {
        goodsBean?.let {
            // tag 0 uses eReward; any other value uses the virtual reward bean.
            rewardBean = if (tag == 0) it.eReward else it.geteVirtualReward()
            // These fields prepare requestBody for the later exchange call, not for display.
            requestBody.configCode = "E0001"
            requestBody.rewardId = rewardBean.rewardId
            requestBody.classId = APP.getInstance().classId
            requestBody.schoolId = schoolId
            requestBody.userName = APP.getUserBean().name
            tv_name.text = rewardBean.rewardName
            // The cost comes from the first property entry, so rewardPropertyVOs must hold at
            // least one element.
            tv_cost.text = it.rewardPropertyVOs[0]?.redeemNum.toString()
            val remainNum = StringBuilder()
            // -1 means unlimited for either count. For example, rewardNumber 5 and exchangeLimit
            // -1 give "剩余5份可兑换"; both -1 give empty text.
            when {
                rewardBean.rewardNumber == -1 && rewardBean.exchangeLimit == -1 -> {
                    remainNum.append("")
                }
                rewardBean.rewardNumber != -1 && rewardBean.exchangeLimit == -1 -> {
                    remainNum.append("剩余")
                        .append(rewardBean.rewardNumber)
                        .append("份可兑换")
                }
                rewardBean.rewardNumber == -1 && rewardBean.exchangeLimit != -1 -> {
                    remainNum.append("每人限兑换")
                        .append(rewardBean.exchangeLimit)
                        .append('份')
                }
                else -> {
                    remainNum.append("剩余")
                        .append(rewardBean.rewardNumber)
                        .append("份可兑换,每人限兑换")
                        .append(rewardBean.exchangeLimit)
                        .append('份')
                }
            }
            tv_tips.text = remainNum
            // Empty text only hides the tips view; nothing here makes it visible again.
            if(tv_tips.text.isEmpty()){
                tv_tips.visibility=View.GONE
            }
            // A null or empty description hides both the label textView43 and the text.
            if (TextUtils.isEmpty(rewardBean.rewardDes)) {
                textView43.visibility = View.GONE
                tv_desc.visibility = View.GONE
            } else {
                tv_desc.text = rewardBean.rewardDes
            }

            it.eAttachs?.forEach {
                // Only attachments of type "1" are loaded as a 690x394 crop into iv_bg; if several
                // match, each load targets the same view.
                if ("1" == it.attachType) {
                    val url = QiniuImageCrop.Builder(it.attachKey)
                        .setModel(Model.MODEL_1)
                        .setWidth(690)
                        .setHeight(394)
                        .build()
                        .url
                    Glide.with(this).load(url).error(R.drawable.bg_good_default).into(iv_bg)
                }
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_reward_detail
    }

    /**
     * 获取奖励信息
     */
    private fun getVirtualRewards() {
        val mApi_1 = RequestUtil.getDefault().getmApi_1()
        // The detail is fetched through the virtual-reward list call whatever the tag value.
        mApi_1.getVirtualRewardList(requestBody)
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<RewardListBean>() {
                override fun onSuccess(t: RewardListBean?) {
                    // A null result leaves the screen unfilled.
                    t?.let {
                        // Only the first list entry is used. An empty list leaves goodsBean unset.
                        goodsBean = it.list.firstOrNull()
                        setData()
                    }
                }
            })
    }

    fun showExchangeTips() {
        goodsBean?.let {
            val dialog = AlertDialog.Builder(this)
            // A missing POWER value reads as -1, which is below any non-negative cost, so the
            // shortage dialog is shown. For example, power 30 against redeemNum 50 also shows it.
            if (PreferenceUtils.getPrefInt(this, Constant.POWER, -1) < it.rewardPropertyVOs[0].redeemNum) {
                dialog.setTitle("能量块不足")
                    .setNegativeButton("去获取") { d, _ ->
                        d.dismiss()
                        // "去获取" sends the user to the daily-task screen to earn more energy.
                        IntentUtil.startActivity(this@RewardDetailActivity, EveryDayTaskActivity::class.java)
                    }
                    .setPositiveButton("重新选择") { d, _ -> d.dismiss() }
                dialog.setMessage(getString(R.string.tips_exchange_lack))
            } else {
                dialog.setTitle("温馨提示")
                    .setNegativeButton("再想想") { d, _ -> d.dismiss() }
                    .setPositiveButton("立即兑换") { d, _ ->
                        d.dismiss()
                        exchangeGoods()
                    }
                // The confirmation text is formatted with the cost and the reward name.
                dialog.setMessage(getString(R.string.tips_exchange, it.rewardPropertyVOs[0].redeemNum, rewardBean.rewardName))
            }
            dialog.create().show()
        }
    }

    private fun showExchangeResult(s: String) {
        AlertDialog.Builder(this)
            .setTitle("兑换成功")
            .setMessage(s)
            .setNegativeButton("兑换记录") { d, _ ->
                APP.getInstance().getAPPAuthValue(
                    this,
                    "66004002002",
                    object : AuthValueCallBack {
                        override fun AuthValue() {
                            IntentUtil.startActivity(
                                this@RewardDetailActivity,
                                ExchangeListActivity::class.java
                            )
                            d.dismiss()
                        }
                    })

            }
            .setPositiveButton("继续兑换") { d, _ ->
                d.dismiss()
            }.create().show()
    }

    private fun exchangeGoods() {
        // tag 0 calls exchangeReward; other values call exchangeVirtualReward. Each path logs its
        // own event code before the request.
        if (tag == 0) {
            //普通兑换
            MobclickAgent.onEvent(this, "66_1_1_8_4")
            CcLog.postData(userId,"66_1_1_8_4","-1","","")
            RequestUtil.getDefault().getmApi_1()
                .exchangeReward(requestBody)
                .compose(RequestUtil.handleResult<ExchangeResultBean>())
                .subscribe(object : CommonsSubscriber<ExchangeResultBean>() {
                    override fun onSuccess(t: ExchangeResultBean?) {
                        setResultData(t)
                    }
                })

        } else {
            // Written into the shared requestBody, so it stays set for any later exchange from
            // this screen.
            requestBody.resourceType = "1"
            MobclickAgent.onEvent(this, "66_1_1_8_5")
            CcLog.postData(userId,"66_1_1_8_5","-1","","")
            RequestUtil.getDefault().getmApi_1()
                .exchangeVirtualReward(requestBody)
                .compose(RequestUtil.handleResult<ExchangeResultBean>())
                .subscribe(object : CommonsSubscriber<ExchangeResultBean>() {
                    override fun onSuccess(t: ExchangeResultBean?) {
                        setResultData(t)
                    }
                })
        }
    }

    private fun setResultData(t: ExchangeResultBean?) {
        t?.let {
            val tips = StringBuilder()
            when {
                // Same four-way choice as in setData, but uses the server's rewardLeftNum with the
                // local exchangeLimit. For example, rewardLeftNum 4 and exchangeLimit 2 give
                // "剩余4份可兑换,每人限兑换2份".
                it.rewardLeftNum == -1 && rewardBean.exchangeLimit == -1 -> {
                    tips.append("")
                }
                it.rewardLeftNum != -1 && rewardBean.exchangeLimit == -1 -> {
                    tips.append("剩余")
                        .append(it.rewardLeftNum)
                        .append("份可兑换")
                }
                it.rewardLeftNum == -1 && rewardBean.exchangeLimit != -1 -> {
                    tips.append("每人限兑换")
                        .append(rewardBean.exchangeLimit)
                        .append('份')
                }
                else -> {
                    tips.append("剩余")
                        .append(it.rewardLeftNum)
                        .append("份可兑换,每人限兑换")
                        .append(rewardBean.exchangeLimit)
                        .append('份')
                }
            }
            tv_tips.text = tips
            if(tv_tips.text.isEmpty()){
                tv_tips.visibility=View.GONE
            }
            // Broadcasts the new configLeftNum and rewardLeftNum so other subscribers can refresh
            // their counts.
            EventBus.getDefault().post(ExchangeSuccess(it.configLeftNum,it.rewardLeftNum))
            goodsBean?.let { bean ->
                val stringId = if (tag == 0)
                    R.string.tips_exchange_success
                else
                    R.string.tips_exchange_success2
                showExchangeResult(
                    getString(
                        stringId,
                        bean.rewardPropertyVOs[0]?.redeemNum,
                        rewardBean.rewardName
                    )
                )
            }
        }
    }

}
