package cn.drarovik.ccstudentsclient.business.course

import android.view.View
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R.ViewIds

/**
 * Shows the name and seek bar again, after the click handler hid them and waited 600 ms.
 */
class AudioShowRunnable(private val clickListener: AudioClickListener) : Runnable {
    override fun run() {
        clickListener.audioAdapter.view.element!!.findViewById<TextView>(ViewIds.tv_audio_name).visibility =
            View.VISIBLE
        clickListener.audioAdapter.view.element!!.findViewById<View>(ViewIds.audio_seekBar).visibility =
            View.VISIBLE
    }
}
