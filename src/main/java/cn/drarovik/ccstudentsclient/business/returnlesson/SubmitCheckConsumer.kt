/*
 * RxJava Consumer that ignores the value it receives and counts the unanswered questions in
 * questionList before submitting. A type "1" item counts once, by its own done flag, and a type
 * "2" item counts each of its child questions. If none is unanswered, submitExercise runs at once.
 * Otherwise a cancellable dialog shows the count and submits only on confirm.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.app.Dialog
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog

import io.reactivex.functions.Consumer

/**
 * 提交前检查当前做题情况是否做完
 */
internal class SubmitCheckConsumer<T>(
        private val activity: ExerciseReturnLessonActivity, private val questionList: List<QuestionTop>) : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        // isComplete ends up true exactly when noDoneCount stays 0.
        var isComplete = true
        var noDoneCount = 0
        for (questionTip in questionList) {
            // Items of any other type are skipped, so they never block submission.
            when (questionTip.type) {
                "1" -> {
                    // done!! throws if the flag is null, which aborts accept.
                    if (!questionTip.done!!) {
                        isComplete = false
                        noDoneCount++
                    }
                }
                "2" -> {
                    // Example: an unanswered type "1" item plus a type "2" item with two of its
                    // three children unanswered gives a noDoneCount of 3.
                    for (questionInfo in questionTip.questionList!!) {
                        if (!questionInfo!!.done!!) {
                            isComplete = false
                            noDoneCount++
                        }
                    }
                }
            }
        }
        if (isComplete) {
            activity.submitExercise()
        } else {
            val submit = CommonDialog(activity, R.style.dialog, "你还有" + noDoneCount + "题没有做完，确定要提交？",
                    object : CommonDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog?, confirm: Boolean) {
                            if (confirm) {
                                activity.submitExercise()
                            }
                            // The dialog is dismissed on both confirm and cancel.
                            dialog!!.dismiss()
                        }
                    })
            submit.setNegativeButtonTextColor("#F59323")
            // Back or an outside tap closes the dialog without submitting.
            submit.setCancelable(true)
            submit.setCanceledOnTouchOutside(true)
            submit.setVisibilityTitle(View.GONE)
            submit.show()
        }
    }
}
