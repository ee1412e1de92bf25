/*
 * Binds the question-switch list shown in a popup. Each row gets a background chosen by isRight
 * and a one-based number. Each row also gets a click listener that uses the activity and popSwitch
 * exposed here to jump to that question.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.widget.PopupWindow
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SwitchQuestionNewAdapter(
        val activity: ExerciseNewActivity,
        val popSwitch: PopupWindow,
        layoutResId: Int, data: List<SwitchQustionBean>) : BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>(layoutResId, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: SwitchQustionBean?) {
        // An isRight of -1, 0 or 1 selects the yellow, orange or green oval. Any other value, or a
        // null item, sets no background.
        when(item?.isRight) {
            -1 -> helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_yellow)
            0 -> helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_orange)
            1 -> helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_green)
        }
        helper?.setText(R.id.item_question_no, (item?.name!! + 1).toString())
        helper?.itemView?.setOnClickListener(SwitchQuestionItemClickListener(this, item))
    }
}
