/*
 * Makes the shared audio name label and seek bar visible again; AudioClickListener posts it 600 ms
 * after playback starts.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.View
import cn.drarovik.ccstudentsclient.R
import android.widget.TextView


class AudioShowRunnable(private val clickListener: AudioClickListener) : Runnable {
    override fun run() {
        clickListener.audioAdapter.view.element!!.findViewById<TextView>(R.id.tv_audio_name).visibility =
            View.VISIBLE
        clickListener.audioAdapter.view.element!!.findViewById<View>(R.id.audio_seekBar).visibility =
            View.VISIBLE
    }
}
