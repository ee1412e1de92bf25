/*
 * Decides whether a passage's text needs an expand or collapse toggle and wires that toggle up.
 * The line limit is 12 when emptyPic is true and 7 otherwise. The open state lives in a shared
 * BooleanRef, so it persists across taps.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import kotlin.jvm.internal.Ref

internal class ExpandToggleRunnable(private val viewRef: Ref.ObjectRef<ViewGroup>,
                                    private val emptyPic: Boolean,
                                    private val isOpen: Ref.BooleanRef,
                                    private val downDrawable: Drawable,
                                    private val upDrawable: Drawable) : java.lang.Runnable {
    override fun run() {
        // lineCount is only meaningful after the TextView has been laid out, so this must run
        // after the text is laid out. With 9 lines and emptyPic false, 9 > 7 shows the toggle.
        // With emptyPic true, 9 is not over 12, so it is hidden.
        if (viewRef.element.findViewById<TextView>(R.id.tv_passage_content).lineCount > if (emptyPic) 12 else 7) {
            viewRef.element.findViewById<TextView>(R.id.tv_open_close).visibility = View.VISIBLE
            viewRef.element.findViewById<TextView>(R.id.tv_open_close).setOnClickListener {
                if (isOpen.element) {
                    // Collapsing restores the same limit used in the check above, so the toggle's
                    // presence and the clipped length stay consistent.
                    viewRef.element
                            .findViewById<TextView>(R.id.tv_passage_content)
                            .maxLines =  if (emptyPic) 12 else 7
                    isOpen.element = false
                    viewRef.element.findViewById<TextView>(R.id.tv_open_close).text = "阅读全文"
                    // setCompoundDrawables does not set bounds, so the drawables must already have
                    // bounds to be visible.
                    viewRef.element.findViewById<TextView>(R.id.tv_open_close).setCompoundDrawables(null, null, downDrawable, null)
                } else {
                    // Int.MAX_VALUE lifts the line limit so the whole passage shows.
                    viewRef.element
                            .findViewById<TextView>(R.id.tv_passage_content).maxLines = Int.MAX_VALUE
                    isOpen.element = true
                    viewRef.element.findViewById<TextView>(R.id.tv_open_close).text = "收起"
                    viewRef.element.findViewById<TextView>(R.id.tv_open_close).setCompoundDrawables(null, null, upDrawable, null)
                }
            }
        } else {
            viewRef.element.findViewById<TextView>(R.id.tv_open_close).visibility = View.GONE
        }
    }

}
