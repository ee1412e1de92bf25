/*
 * Binds each SwitchQustionBean to a numbered cell of the question-switch popup. The cell's
 * background shows the answer state, and its label is name plus one. Each cell gets a
 * SwitchQuestionClickListener that holds this adapter, so the listener can reach the activity and
 * popup passed in here.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.widget.PopupWindow
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SwitchQuestionAdapter(val activity: ExerciseActivity,
                            val popSwitch: PopupWindow,
                            layoutResId: Int,
                            data: List<SwitchQustionBean>?) : BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: SwitchQustionBean?) {
        // An isRight value other than -1, 0 or 1, or a null item, sets no background, so a reused
        // view keeps the colour it had before.
        when(item?.isRight){
            -1 ->{//未答
                helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_yellow)
            }
            0 ->{//错
                helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_orange)
            }
            1 ->{//对
                helper?.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_green)
            }
        }

        // name is zero-based, so name 0 shows as "1". A null item or null name throws here.
        helper?.setText(R.id.item_question_no, (item?.name!! +1).toString())
        helper?.itemView?.setOnClickListener(SwitchQuestionClickListener(this,item))
    }
}
