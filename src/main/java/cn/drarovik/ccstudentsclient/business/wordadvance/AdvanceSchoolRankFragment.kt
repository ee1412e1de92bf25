/*
 * Provides the school-rank page as a fragment with its own layout and an empty initView.
 * newInstance attaches an empty argument Bundle before returning it.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.os.Bundle

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseFragment

class AdvanceSchoolRankFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_advance_school_rank
    }

    override fun initView() {

    }

    companion object {
        fun newInstance() : AdvanceSchoolRankFragment {
            val fragment = AdvanceSchoolRankFragment()
            val args : Bundle = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
