/*
 * Closes the unfinished-questions dialog. Only a confirm submits through the consumer's activity,
 * and the dialog is dismissed on either button.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.app.Dialog
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog

internal class ExerciseSubmitDialogListener(private val consumer: ExerciseSubmitConsumer ) : CommonDialog.OnCloseListener {
    override fun onClick(dialog: Dialog, confirm: Boolean) {
        if (confirm) {
            consumer.activity.submitExercise()
        }
        dialog.dismiss()
    }

}
