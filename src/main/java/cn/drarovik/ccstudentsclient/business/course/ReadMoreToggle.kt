/*
 * Runs after the passage text has been laid out, so lineCount is known. If the text is longer than
 * the collapsed limit, it wires the open/close label to switch between a line-limited view and the
 * full text. Otherwise it hides that label. The limit is 12 lines when emptyPic is true and 7
 * otherwise. The expanded state lives in the shared isOpen reference.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R


import kotlin.jvm.internal.Ref

class ReadMoreToggle(
    private val view: Ref.ObjectRef<ViewGroup>,
    private val emptyPic: Boolean,
    private val isOpen: Ref.BooleanRef,
    private val downDrawable: Drawable,
    private val upDrawable: Drawable
) : Runnable {
    override fun run() {
        // For example, with emptyPic false, text of 9 lines passes 9 > 7 and gets the toggle,
        // while text of exactly 7 lines hides it.
        if (view.element!!.findViewById<TextView>(R.id.tv_passage_content).lineCount > if (emptyPic) 12 else 7) {
            view.element!!.findViewById<TextView>(R.id.tv_open_close).setOnClickListener {
                // Each click flips isOpen. When it is open, the click collapses the text back to
                // the limit and shows the down arrow.
                if (isOpen.element) {
                    view.element!!.findViewById<TextView>(R.id.tv_passage_content).maxLines =
                        if (emptyPic) 12 else 7
                    isOpen.element = false
                    view.element!!.findViewById<TextView>(R.id.tv_open_close).text = "阅读全文"
                    // setCompoundDrawables draws only drawables whose bounds are already set.
                    view.element!!.findViewById<TextView>(R.id.tv_open_close).setCompoundDrawables(
                        null,
                        null,
                        downDrawable,
                        null
                    )
                } else {
                    // Int.MAX_VALUE lifts the line limit, so the whole passage shows.
                    view.element!!.findViewById<TextView>(R.id.tv_passage_content).maxLines =
                        Int.MAX_VALUE
                    isOpen.element = true
                    view.element!!.findViewById<TextView>(R.id.tv_open_close).text = "收起"
                    view.element!!.findViewById<TextView>(R.id.tv_open_close).setCompoundDrawables(
                        null,
                        null,
                        upDrawable,
                        null
                    )
                }
            }
        } else
            view.element!!.findViewById<TextView>(R.id.tv_open_close).visibility = View.GONE
    }

}
