/*
 * Consumes every long press by returning true, so views using it skip default long-press handling.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.view.View

/**
 * 长按拦截器（单例）
 */
object LongClickBlocker : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }

}
