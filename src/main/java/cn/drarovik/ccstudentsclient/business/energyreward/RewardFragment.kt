/*
 * Shows a paged, two-column grid of rewards: class rewards when tag is 0, filtered by the stored
 * school id as supplier, and virtual rewards for any other tag. initView registers with EventBus,
 * builds the adapter over mDatas, prepares the shared RequestBody, and then loads page 1.
 * Pull-to-refresh resets pageNum to 1 and replaces the list, while load-more increments pageNum
 * and appends to it. Tapping an item checks its first property's status, then either shows a toast
 * or opens RewardDetailActivity. An ExchangeSuccess event refreshes the list and updates the
 * stored and displayed energy count.
 */
package cn.drarovik.ccstudentsclient.business.energyreward

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ExchangeSuccess
import cn.drarovik.ccstudentsclient.business.bean.LoadEndViewType
import cn.drarovik.ccstudentsclient.business.bean.RewardListBean
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseFragment
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils
import cn.drarovik.ccstudentsclient.common.widget.CustomLoadMoreView

import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RewardFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
  /**
   * Selects the data source and item fields: 0 uses class rewards and eReward, any other value
   * uses virtual rewards; read from the arguments written by getInstance.
   */
  var tag = 0
  private var clickPos = 0
  private lateinit var clickView: View
  private lateinit var goodsAdapter: BaseQuickAdapter<RewardListBean.RewardBean, BaseViewHolder>
  private var pageSize = 10
  private var pageNum = 1
  /**
   * Backing list handed to the adapter; both request paths change it in place, so adapter
   * positions index straight into it.
   */
  private var mDatas: ArrayList<RewardListBean.RewardBean> = ArrayList()
  /**
   * One body is reused for every request; getData rewrites pageNum on it before each call.
   */
  private lateinit var requestBody: RequestBody


  override fun getLayoutId(): Int {
    return R.layout.fragment_reward
  }

  override fun initView() {
    // Requires the fragment's view to exist, since view is force-unwrapped here and in initRv.
    view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(this)
    EventBus.getDefault().register(this)
    // Falls back to 0, the class-reward mode, when the fragment was created without arguments.
    tag = if (arguments != null) arguments!!.getInt("tag") else 0
    initRv()
    requestBody = RequestBody(context)
    requestBody.pageSize = pageSize
    // Only class rewards are filtered by supplier; an absent school id is sent as an empty string.
    if (tag == 0) {
      val schoolId = PreferenceUtils.getPrefString(context, Constant.SCHOOLID, "")
      requestBody.supplierId = schoolId
    }
    getData()
  }

  private fun initRv() {
    goodsAdapter = object : BaseQuickAdapter<RewardListBean.RewardBean, BaseViewHolder>(R.layout.item_energy_goods, mDatas) {
      override fun convert(helper: BaseViewHolder, item: RewardListBean.RewardBean) {
        val imageView = helper.getView<RoundedImageView>(R.id.imageView)
        var url: String? = ""
        // If several attachments have type "1", the last one wins.
        item.eAttachs?.forEach {
          if ("1" == it.attachType) {
            url = it.attachKey
          }
        }
        // The image URL is rewritten to a 330 by 188 crop before Glide loads it; the error
        // drawable covers failed loads.
        url = QiniuImageCrop.Builder(url ?: "").setModel(Model.MODEL_1).setWidth(330).setHeight(188).build().url
        Glide.with(context).load(url).error(R.drawable.icon_good_default).into(imageView)
        val reward = if (tag == 0) {
          item.eReward
        } else {
          item.geteVirtualReward()
        }
        helper.getView<TextView>(R.id.tv_name).text = reward.rewardName
        val tvNumber = helper.getView<TextView>(R.id.tv_left)
        // A count of -1 shows no stock text; 12000 shows "(剩9999+)" and 42 shows "(剩42)".
        val number = if (reward.rewardNumber == -1) {
          ""
        } else if (reward.rewardNumber > 9999) {
          "(剩9999+)"
        } else {
          "(剩${reward.rewardNumber})"
        }
        tvNumber.text = number
        // Cost comes from the first property entry, so rewardPropertyVOs must hold at least one
        // element.
        helper.getView<TextView>(R.id.tv_cost).text = "能量块：${item.rewardPropertyVOs[0]?.redeemNum}"
        val tvLimit = helper.getView<TextView>(R.id.tv_limit)
        // An exchangeLimit of -1 hides the limit text; any other value is formatted into the tips
        // string.
        if (reward.exchangeLimit == -1) {
          tvLimit.visibility = View.GONE
        } else {
          tvLimit.text = resources.getString(R.string.tips_limit_exchange, reward.exchangeLimit)
          tvLimit.visibility = View.VISIBLE
        }
        val maskView = helper.getView<RoundedImageView>(R.id.maskView)
        val tvState = helper.getView<TextView>(R.id.tv_state)
        val rewardPropertyVM = item.rewardPropertyVOs[0]
        rewardPropertyVM?.let {
          if (rewardPropertyVM.rewardStatus != null && rewardPropertyVM.rewardStatus.isNotEmpty()) {
            maskView.visibility = View.VISIBLE
            tvState.visibility = View.VISIBLE
          } else {
            maskView.visibility = View.GONE
            tvState.visibility = View.GONE
          }
          // The redeem status decides the final mask state
          if (rewardPropertyVM.redeemStatus == "兑换已达上限" || rewardPropertyVM.redeemStatus == "已兑换完") {
            tvState.text = rewardPropertyVM.redeemStatus
            maskView.visibility = View.VISIBLE
            tvState.visibility = View.VISIBLE
          } else {
            maskView.visibility = View.GONE
            tvState.visibility = View.GONE
          }
        }
      }
    }
    // The empty view text depends on tag, so initRv must run after tag is read.
    goodsAdapter.emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view_common, null)
    if (tag == 0) {
      goodsAdapter.emptyView?.findViewById<TextView>(R.id.tv_empty)?.text = "尚未设置班级奖励哦"
    } else {
      goodsAdapter.emptyView?.findViewById<TextView>(R.id.tv_empty)?.text = "Nova正在为大家筹备奖励中...."
    }
    goodsAdapter.setLoadMoreView(CustomLoadMoreView(LoadEndViewType.nlkExchangeType) as LoadMoreView?)
    // The analytics event id depends on tag; the same id goes to both MobclickAgent and CcLog.
    goodsAdapter.setOnItemClickListener { _, view, position ->
      clickView = view
      if (tag == 0) {
        MobclickAgent.onEvent(context, "66_1_1_8_3")
      CcLog.postData(userId, "66_1_1_8_3", "-1", "", "")
      } else {
        MobclickAgent.onEvent(context, "66_1_1_8_2")
      CcLog.postData(userId, "66_1_1_8_2", "-1", "", "")
      }
      clickPos = position
      // Indexing mDatas by adapter position stays valid because setNewData is given mDatas itself.
      exchangeAction(mDatas[position])
    }
    goodsAdapter.setOnLoadMoreListener(this, view!!.findViewById(R.id.rv_goods))
    view!!.findViewById<RecyclerView>(R.id.rv_goods).layoutManager = GridLayoutManager(context, 2)
    view!!.findViewById<RecyclerView>(R.id.rv_goods).adapter = goodsAdapter
  }

  /**
   * A sold-out rewardStatus is checked before the redeemStatus limit, so a reward that is both
   * sold out and at its limit shows the sold-out toast.
   */
  private fun exchangeAction(goodsBean: RewardListBean.RewardBean) {
    if (goodsBean.rewardPropertyVOs[0]?.rewardStatus == "已兑换完") {
      ToastUtils.show(context, "奖励已经兑换没了，下次再来吧！")
    } else if (goodsBean.rewardPropertyVOs[0]?.redeemStatus == "兑换已达上限") {
      ToastUtils.show(context, "兑换已经达到上限！")
    } else {
      goNext(goodsBean)
    }
  }

  /**
   * The detail screen receives the bean as a Serializable under "data", plus the tag so it knows
   * which reward kind it shows.
   */
  private fun goNext(goodsBean: RewardListBean.RewardBean) {
    val intent = Intent()
    intent.setClass(activity, RewardDetailActivity::class.java)
    intent.putExtra("data", goodsBean as Serializable)
    intent.putExtra("tag", tag)
    startActivity(intent)
  }


  /**
   * Runs on the main thread after an exchange and reloads from page 1, then stores the new energy
   * under Constant.POWER. The host activity must be EnergyRewardActivity; the label caps at
   * "999999+", so 1000000 shows that text.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun getExchangeResult(result: ExchangeSuccess) {
    onRefresh()
    val energy = result.energyResult
    PreferenceUtils.setPrefInt(context, Constant.POWER, energy)
    (activity as EnergyRewardActivity).tvNum.text = if (energy > 999999) "999999+" else "$energy"
  }

  /**
   * Stops the swipe spinner and any pending load-more. It also records isAll so the next load-more
   * request ends without a fetch. Failures call it with the default false, which re-enables
   * loading.
   */
  private fun stopLoading(isAllData: Boolean = false) {
    val swipeRefresh = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
    if (swipeRefresh != null && swipeRefresh.isRefreshing) {
      swipeRefresh.isRefreshing = false
    }
    if (goodsAdapter.isLoading) {
      if (isAllData) {
        goodsAdapter.loadMoreEnd()
      } else {
        goodsAdapter.loadMoreComplete()

      }
    }
    isAll = isAllData
  }

  /**
   * pageNum must be written to requestBody here because both endpoints read paging from the shared
   * body.
   */
  private fun getData(isRefresh: Boolean = false) {
    requestBody.pageNum = pageNum
    if (tag == 0) {
      getRewards(isRefresh)
    } else {
      getVirtualRewards(isRefresh)
    }
  }

  private fun getVirtualRewards(isRefresh: Boolean) {
    RequestUtil.getDefault().getmApi().getVirtualRewardList(requestBody)
      .compose(RequestUtil.handleResult())
      .subscribe(object : CommonsSubscriber<RewardListBean>() {
        override fun onSuccess(t: RewardListBean?) {
          t?.run {
            // The loading state is settled before the list changes, using the server's last-page
            // flag.
            stopLoading(t.isIsLastPage)
            if (isRefresh) {
              // A refresh replaces the whole list; otherwise the page is appended and the adapter
              // notified.
              mDatas.clear()
              mDatas.addAll(t.list)
              goodsAdapter.setNewData(mDatas)
            } else {
              mDatas.addAll(t.list)
              goodsAdapter.notifyDataSetChanged()
            }
          }
        }

        override fun onFail(errorCode: String?, message: String?) {
          // A failed load-more rolls pageNum back, so the next attempt asks for the same page
          // again; a refresh leaves pageNum at 1.
          if (!isRefresh) pageNum--
          stopLoading()
        }

        override fun onError(e: Throwable?) {
          if (!isRefresh) pageNum--
          stopLoading()
        }

      })
  }

  private fun getRewards(isRefresh: Boolean) {
    // Mirrors getVirtualRewards, with the class reward endpoint and the supplierId set in
    // initView.
    RequestUtil.getDefault().getmApi().getRewardList(requestBody)
      .compose(RequestUtil.handleResult())
      .subscribe(object : CommonsSubscriber<RewardListBean>() {
        override fun onSuccess(t: RewardListBean?) {
          t?.run {
            stopLoading(t.isIsLastPage)
            if (isRefresh) {
              mDatas.clear()
              mDatas.addAll(t.list)
              goodsAdapter.setNewData(mDatas)
            } else {
              mDatas.addAll(t.list)
              goodsAdapter.notifyDataSetChanged()
            }
          }
        }

        override fun onFail(errorCode: String?, message: String?) {
          if (!isRefresh) pageNum--
          stopLoading()
        }

        override fun onError(e: Throwable?) {
          if (!isRefresh) pageNum--
          stopLoading()
        }

      })
  }

  /**
   * When not all data has loaded, pageNum advances, for example from 2 to 3, and that page is
   * fetched.
   */
  override fun onLoadMoreRequested() {
    if (isAll) {
      goodsAdapter.loadMoreEnd()
    } else {
      pageNum++
      getData()
    }
  }

  /**
   * Set only by stopLoading; it stays true through a refresh until that response's last-page flag
   * arrives.
   */
  private var isAll = false

  override fun onRefresh() {
    pageNum = 1
    getData(true)
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  companion object {
    /**
     * Stores tag in the arguments bundle, which initView reads back under the same key.
     */
    fun getInstance(tag: Int): RewardFragment {
      val fragment = RewardFragment()
      val bundle = Bundle()
      bundle.putInt("tag", tag)
      fragment.arguments = bundle
      return fragment
    }
  }
}

/**
 * Holds the same key string that the arguments and intent extras spell out as a literal.
 */
const val TAG="tag"
