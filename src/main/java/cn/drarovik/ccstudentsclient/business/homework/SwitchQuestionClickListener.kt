/*
 * Handles a tap on a cell in the question-switch popup. It moves the exercise ViewPager to the
 * cell's bigIndex page. For a big question it also posts a SwitchBigQuestionEvent carrying
 * bigIndex and smallIndex. It then closes the popup and updates the activity's question counter.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import org.greenrobot.eventbus.EventBus

internal class SwitchQuestionClickListener(private val outer: SwitchQuestionAdapter,
                                           private val item: SwitchQustionBean?) : View.OnClickListener {
    override fun onClick(v: View) {
        val vpExercise = outer.activity.findViewById<ViewPager>(R.id.vp_exercise)
        // Both item and bigIndex must be non-null. After the !!, item is smart-cast to non-null
        // for the rest of the method.
        vpExercise.setCurrentItem(item!!.bigIndex!!)//一道大题号

        if (item.isBigQuestion) {//大题
            EventBus.getDefault().post(SwitchBigQuestionEvent(0,
                    item.bigIndex,
                    item.smallIndex))
        }
        outer.popSwitch.dismiss()
        val tvSwitchBtn = outer.activity.findViewById<TextView>(R.id.tv_left)
        // name 4 with sumCount 20 shows "题目：5/20".
        tvSwitchBtn.text = "题目：${item.name!! + 1}/${outer.activity.sumCount}"
    }

}
