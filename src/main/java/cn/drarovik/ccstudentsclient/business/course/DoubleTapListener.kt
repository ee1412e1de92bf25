/*
 * Opens a text preview of a discourse's content on double tap, flagging the owning fragment first.
 * onDown returns true so the GestureDetector keeps getting the gesture and can see the second tap.
 * The bean is read through its Ref holder at tap time.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.GestureDetector
import android.view.MotionEvent
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.common.activity.TextPreviewActivity
import kotlin.jvm.internal.Ref

class DoubleTapListener(private val adapter: PassageFragment3.PassageAdapter, private val bean: Ref.ObjectRef<DiscourseList?>) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {

        // Nothing is flagged or launched when the bean or its content is null, but the flag is
        // still set when the fragment has no activity.
        bean.element?.run {
            content?.let {
                adapter.fragment.isPicLook = true
                adapter.fragment.activity?.let { it1 ->
                    TextPreviewActivity.startAction(it1, it)
                }
            }
        }

        return super.onDoubleTapEvent(e)
    }

}
