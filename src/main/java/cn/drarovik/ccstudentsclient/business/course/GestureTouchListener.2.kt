package cn.drarovik.ccstudentsclient.business.course

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class GestureTouchListener internal constructor(private val gestureDetector: GestureDetector) : View.OnTouchListener {

    override  fun onTouch(v: View, event: MotionEvent): Boolean {
       // Returning the detector's result consumes the touch only when it recognises the gesture.
       return gestureDetector.onTouchEvent(event)
    }
}
