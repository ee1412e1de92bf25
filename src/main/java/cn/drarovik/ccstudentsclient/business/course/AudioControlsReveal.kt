/*
 * Runnable that, each time it runs, makes the audio name text and the audio seek bar found inside
 * the given view group visible.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R

internal class AudioControlsReveal(
        private val view: ViewGroup
) : Runnable {
    override fun run() {
        view.findViewById<TextView>(R.id.tv_audio_name).visibility = View.VISIBLE
        view.findViewById<View>(R.id.audio_seekBar).visibility = View.VISIBLE
    }
}
