/*
 * The close listener for the unfinished-questions dialog. Confirming calls submitExercise on the
 * consumer's activity, and the dialog is dismissed either way.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.app.Dialog
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog

internal class SubmitConfirmListener(
        private val consumer: SubmitQuestionsConsumer): CommonDialog.OnCloseListener {

    override fun onClick(dialog: Dialog?, confirm: Boolean) {
        if (confirm) {
            consumer.activity.submitExercise()
        }
        dialog!!.dismiss()
    }
}
