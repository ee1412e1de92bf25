/*
 * Gesture callbacks for one passage item that open a full-text preview of the bean's content on a
 * double tap and mark the fragment as viewing it.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.GestureDetector
import android.view.MotionEvent
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.common.activity.TextPreviewActivity

internal class BeanGestureListener(private val fragment: PassageFragment3, private var bean: DiscourseList?)
    : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true here makes GestureDetector keep tracking the touch, which it needs before it
     * can report a double tap.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // With a null bean or null content nothing happens.
        bean?.content?.let { content ->
            fragment.isPicLook = true
            fragment.activity?.let { TextPreviewActivity.startAction(it, content) }
        }
        return super.onDoubleTapEvent(e)
    }

}
