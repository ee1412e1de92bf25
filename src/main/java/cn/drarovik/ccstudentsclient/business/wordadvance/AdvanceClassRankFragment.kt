/*
 * Shows a class ranking: a header row with the current user's own rank, star count and avatar,
 * above a list of classmates drawn by a quick adapter. initView finds the header views and builds
 * the adapter, storing both in lateinit fields. setInfo later fills the header and hands the
 * classmate list to that adapter. This means initView must run before setInfo, or reading a
 * lateinit field throws.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceRankBean
import cn.drarovik.ccstudentsclient.business.newadvance.GameClassmateVO
import cn.drarovik.ccstudentsclient.common.base.BaseFragment

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdvanceClassRankFragment : BaseFragment() {


    lateinit var tvStar: TextView
    lateinit var tvName: TextView
    lateinit var ivHead: ImageView
    lateinit var tvNum: TextView
    lateinit var adapter: BaseQuickAdapter<GameClassmateVO, BaseViewHolder>


    override fun initView() {
        // The header is inflated with no parent so that it can be attached to the adapter as its
        // header view further down.
        val headerView = View.inflate(activity, R.layout.header_rank, null)
        tvStar = headerView.findViewById(R.id.tv_score)
        tvName = headerView.findViewById(R.id.tv_name)
        ivHead = headerView.findViewById(R.id.iv_user_head)
        tvNum = headerView.findViewById(R.id.tv_num)


        view!!.findViewById<RecyclerView>(R.id.recycle_class_rank).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : BaseQuickAdapter<GameClassmateVO, BaseViewHolder>(R.layout.item_advance_rank_class) {

                @SuppressLint("SetTextI18n")
                override fun convert(helper: BaseViewHolder?, item: GameClassmateVO?) {
                    helper?.setText(R.id.tv_name, item?.userName)
                    Glide.with(activity)
                            .load(item?.headKey)
                            .error(R.drawable.user_icon_default)
                            .into(helper?.getView<ImageView>(R.id.iv_user_head))
                    helper?.setText(R.id.tv_star_num, item?.star)


                    val num = helper?.getView<TextView>(R.id.tv_num)
                    // The header sits at position 0, so the first classmate has layoutPosition 1
                    // and the position equals the rank.
                    val positionNum: Int = helper?.layoutPosition!!
                    // Rank 4 and below show the plain number: for example, layoutPosition 4 shows
                    // "4".
                    if (positionNum > 3) {

                        num?.text = "" + helper!!.layoutPosition
                        // Clears any medal left on a recycled view that earlier showed ranks 1 to
                        // 3.
                        num?.setBackgroundResource(0)

                    } else {
                        // Clears a number left by a recycled row so only the medal shows.
                        num?.text = ""

                        // The first three places show a medal image instead of a number
                        when (helper!!.layoutPosition) {
                            2 -> {
                                num?.setBackgroundResource(R.drawable.number2)

                            }
                            3 -> {
                                num?.setBackgroundResource(R.drawable.number3)

                            }
                            else -> {

                                num?.setBackgroundResource(R.drawable.number1)
                            }
                        }
                    }


                }

            }.apply {

                // Inside the RecyclerView apply block, a bare adapter means RecyclerView.adapter,
                // so the qualified this stores the adapter in the fragment field that setInfo
                // uses.
                this@AdvanceClassRankFragment.adapter = this


            }.also {
                it.setHeaderView(headerView)

            }
        }


    }


    @SuppressLint("SetTextI18n")
    fun setInfo(bean: AdvanceRankBean) {
        // Fills the header row from the user's own ranking entry, then replaces the list with the
        // classmates in the order given.
        tvNum.text = bean.myRanking.ranking
        tvName.text = bean.myRanking.userName
        tvStar.text = bean.myRanking.sart
        Glide.with(activity)
                .load(bean.myRanking.headKey)
                .error(R.drawable.user_icon_default)
                .into(ivHead)

        adapter.setNewData(bean.gameClassmateVOList)
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance() = AdvanceClassRankFragment().apply { arguments = Bundle() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_advance_class_rank


}
