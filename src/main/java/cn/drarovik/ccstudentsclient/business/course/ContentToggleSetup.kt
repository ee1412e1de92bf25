/*
 * Decides once, from the laid-out line count of the passage text, whether the expand/collapse
 * label is shown, and wires its clicks to switch between a capped and an unlimited line count. The
 * captured isOpen flag is the shared state: each click reads it, flips it and updates the text
 * limit, label text and arrow drawable together.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R

internal class ContentToggleSetup(
        private val view: ViewGroup,
        private val emptyPic: Boolean,
        private var isOpen: Boolean,
        private val downDrawable: Drawable?,
        private val upDrawable: Drawable?
) : Runnable {

    override fun run() {
        // lineCount is 0 until the TextView has been laid out, so this must run after layout to
        // get a real count.
        val line = view.findViewById<TextView>(R.id.tv_passage_content).lineCount
        // The cap is 12 lines when there is no picture, else 7; e.g. 9 lines with a picture
        // exceeds 7 and shows the toggle.
        if (line > if (emptyPic) 12 else 7) {
            view.findViewById<TextView>(R.id.tv_open_close).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_open_close).setOnClickListener {
                if (isOpen) { //已经展开
                    view.findViewById<TextView>(R.id.tv_passage_content).maxLines = if (emptyPic) 12 else 7
                    isOpen = false
                    view.findViewById<TextView>(R.id.tv_open_close).text = "阅读全文"
                    // The drawable needs bounds already set, since setCompoundDrawables does not
                    // assign them.
                    view.findViewById<TextView>(R.id.tv_open_close)
                            .setCompoundDrawables(null, null, downDrawable, null)

                } else {
                    view.findViewById<TextView>(R.id.tv_passage_content).maxLines = Integer.MAX_VALUE
                    isOpen = true
                    view.findViewById<TextView>(R.id.tv_open_close).text = "收起"
                    view.findViewById<TextView>(R.id.tv_open_close)
                            .setCompoundDrawables(null, null, upDrawable, null)
                }
            }
        } else {
            view.findViewById<TextView>(R.id.tv_open_close).visibility = View.GONE
        }
    }
}
