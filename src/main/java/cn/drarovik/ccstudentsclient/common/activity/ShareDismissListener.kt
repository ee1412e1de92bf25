/*
 * Closes the given popup window when the attached view is clicked.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.view.View
import android.widget.PopupWindow

internal class ShareDismissListener(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View) {
        popupWindow.dismiss()
    }
}
