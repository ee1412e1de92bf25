/*
 * A click listener that only dismisses the PopupWindow it was given, whatever view was clicked.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.view.View
import android.widget.PopupWindow

internal class DismissPopupClickListener(
        private val popSwitch: PopupWindow): View.OnClickListener {

    override fun onClick(v: View?) {
        popSwitch.dismiss()
    }
}
