package cn.drarovik.ccstudentsclient.business.course

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener{
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returns the detector's result, so touches it does not handle are not consumed.
        return gestureDetector.onTouchEvent(event)
    }

}
