/*
 * Runs before an exercise is submitted and counts the unanswered questions. A type "1" question
 * counts as itself, and a type "2" question counts each of its sub-questions. If none are undone,
 * it calls the activity's submitExercise at once. Otherwise it shows a CommonDialog giving the
 * count, and an ExerciseSubmitDialogListener submits only on confirm.
 */
package cn.drarovik.ccstudentsclient.business.homework

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog
import io.reactivex.functions.Consumer

internal class ExerciseSubmitConsumer(val activity: ExerciseActivity,private val questionList: List<QuestionTop>) : Consumer<Any> {
    override fun accept(t: Any) {
        // bushu is a 0/1 flag that becomes 1 once any undone question is found, while sumForDone
        // keeps the count. For example, one undone type "1" question plus two undone sub-questions
        // gives 3 in the message.
        var bushu: Int
        bushu = 0
        var sumForDone = 0
        for (bean in questionList) {
            // Types other than "1" and "2" are skipped, so they never block submission.
            when(bean.type){
                "1" ->{ //如果一道大题里面是单道题
                    if (!bean.done) {
                        sumForDone++
                        bushu = 1
                    }
                }
                "2" -> { //一道大题里面有多个小题
                    // The sub-question list and each of its entries must be non-null, or the !!
                    // throws.
                    for (miniQuestion in bean.questionList!!) {
                        if (!miniQuestion!!.done) {
                            sumForDone++
                            bushu = 1
                        }
                    }
                }
            }
        }
        if (bushu == 0) {
            activity.submitExercise()
        } else {
            val commonDialog = CommonDialog(activity,
                    R.style.dialog,
                    "你还有" + sumForDone + "题没有做完，确定要提交？",
                    ExerciseSubmitDialogListener(this))
            commonDialog.setNegativeButtonTextColor("#F59323")
            commonDialog.setCancelable(true)
            commonDialog.setCanceledOnTouchOutside(true)
            commonDialog.setVisibilityTitle(8)
            commonDialog.show()
        }
    }
}
