/*
 * Handles a tap on one entry of the question-switch popup. It moves the vp_exercise ViewPager to
 * the entry's bigIndex. For big questions it also posts a SwitchBigQuestionEvent carrying bigIndex
 * and smallIndex. Then it closes the popup and rewrites the tv_left label.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import org.greenrobot.eventbus.EventBus

internal class SwitchQuestionItemClickListener(
        private val adapter: SwitchQuestionNewAdapter,
        private val item: SwitchQustionBean?): View.OnClickListener {

    override fun onClick(v: View?) {
        // 进入具体的试题
        adapter.activity.findViewById<ViewPager>(R.id.vp_exercise).currentItem = (item!!.bigIndex!!)
        // 发出事件
        if (item.isBigQuestion) {
            EventBus.getDefault().post(SwitchBigQuestionEvent(0, item.bigIndex, item.smallIndex))
        }
        adapter.popSwitch.dismiss()
        // The label shows name plus one over sumCount. For example, name 0 with sumCount 12 gives
        // 题目：1/12.
        adapter.activity.findViewById<TextView>(R.id.tv_left).text =
                "题目：" + (item.name!! + 1) + "/" + adapter.activity.sumCount
    }
}
