/*
 * Dismisses the given question-switch PopupWindow whenever the view it is attached to is clicked.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.view.View
import android.widget.PopupWindow

internal class SwitchPopupDismissListener(private val popSwitch: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popSwitch.dismiss()
    }

}
