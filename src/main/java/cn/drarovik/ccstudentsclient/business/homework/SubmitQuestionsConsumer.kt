/*
 * Counts unfinished questions and submits the exercise at once when none remain. Otherwise it asks
 * first through a CommonDialog, whose confirm path reaches the same submitExercise call via
 * SubmitConfirmListener.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.view.View
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog
import io.reactivex.functions.Consumer

internal class SubmitQuestionsConsumer(
        val activity: ExerciseNewActivity,
        private val questionList: List<QuestionTop>) : Consumer<Any> {

    override fun accept(o: Any?) {
        var num = 0
        questionList.forEach {
            // Type "1" counts itself, and type "2" counts each undone sub-question. A null or
            // other type adds nothing. Example: one undone type 1 plus a type 2 with two undone
            // sub-questions gives 3.
            when(it.type?:return@forEach) {
                "1" -> if (!it.done) num ++
                "2" -> {
                    it.questionList!!.forEach { second ->
                        if (!second!!.done) num ++
                    }
                }
            }
        }
        if (num == 0) {
            activity.submitExercise()
        } else {
            val commonDialog = CommonDialog(activity, R.style.dialog, "你还有" + num
                    + "题没有做完，确定要提交？", SubmitConfirmListener(this@SubmitQuestionsConsumer))
            // 修改按钮颜色
            commonDialog.setNegativeButtonTextColor("#F59323")
            commonDialog.setCancelable(true)
            commonDialog.setCanceledOnTouchOutside(true)
            commonDialog.setVisibilityTitle(View.GONE)
            commonDialog.show()
        }
    }
}
