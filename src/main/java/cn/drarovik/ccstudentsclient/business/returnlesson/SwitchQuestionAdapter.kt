/*
 * Binds the question-jump popup list. Each item is a number circle whose colour comes from isRight
 * and whose label is name + 1. Tapping an item moves the activity's vp_exercise pager to its
 * bigIndex. For big-question items it also posts SwitchBigQuestionEvent with bigIndex and
 * smallIndex. It then closes the popup and rewrites tv_left as "题目：n/sumCount".
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.widget.PopupWindow
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus

/**
 * 习题列表
 */
internal class SwitchQuestionAdapter(
        private val activity: ExerciseReturnLessonActivity,
        private val popSwitch: PopupWindow,
        layoutResId: Int, questions: List<SwitchQustionBean>?) : BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>(layoutResId, questions) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: SwitchQustionBean?) {

        // Any other value, including null, leaves whatever background the recycled view already
        // had.
        when (item?.isRight) {
            1 -> helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_green)
            0 -> helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_orange)
            -1 -> helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_yellow)
        }

        // name is zero-based, so an item with name 0 is labelled "1".
        helper?.setText(R.id.item_question_no, (item?.name!! + 1).toString())
        helper?.itemView?.setOnClickListener {
            val viewPager = activity.findViewById<ViewPager>(R.id.vp_exercise)
            val bigIndex = item!!.bigIndex
            // bigIndex!! throws if the item has no big index.
            viewPager.currentItem = bigIndex!!
            if (item!!.isBigQuestion) {
                EventBus.getDefault().post(SwitchBigQuestionEvent(0, item!!.bigIndex, item!!.smallIndex))
            }
            // The popup closes before the header text is updated.
            popSwitch.dismiss()
            activity.findViewById<TextView>(R.id.tv_left).text = "题目：" + (item?.name!! + 1).toString() + "/" + activity.sumCount
        }
    }
}
