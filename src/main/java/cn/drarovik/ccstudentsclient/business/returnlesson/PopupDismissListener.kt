/*
 * Click listener that dismisses the popup window it was given, whatever view is clicked.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.view.View
import android.widget.PopupWindow

/**
 * 习题切换对话框单击事件
 */
internal class PopupDismissListener (private val popSwitch:PopupWindow) : View.OnClickListener{
    override fun onClick(v: View?) {
            popSwitch.dismiss()
    }
}
