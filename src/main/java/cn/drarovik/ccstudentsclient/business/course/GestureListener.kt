/*
 * Opens a text preview of the bound item's analysis when its view is double-tapped, using the
 * adapter fragment's activity as context.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.GestureDetector
import android.view.MotionEvent
import cn.drarovik.ccstudentsclient.business.bean.Other
import cn.drarovik.ccstudentsclient.common.activity.TextPreviewActivity

class GestureListener(private val adapter: SynthesisFragment.SynthesisAdapter,private val bean:Other?):GestureDetector.SimpleOnGestureListener(){

    /**
     * Returning true claims the gesture, so the detector keeps delivering the events it needs to
     * recognize a double tap.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        bean?.analysis?.let { analysis ->
            adapter.fragment.activity?.let { TextPreviewActivity.startAction(it, analysis) }
        }
        return super.onDoubleTapEvent(e)
    }
}
