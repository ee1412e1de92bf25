/*
 * Dialog button listener that only cancels the dialog it belongs to.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.content.DialogInterface

internal object NeverAskAgainCancelListener1 : DialogInterface.OnClickListener {

    /**
     * Cancels the dialog when clicked.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
