/*
 * Applies a finished seek-bar drag to voice playback, but only for the row that is currently
 * playing.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.widget.SeekBar
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import com.chad.library.adapter.base.BaseViewHolder

class VoiceSeekBarListener(private val helper:BaseViewHolder?) :SeekBar.OnSeekBarChangeListener{
    override fun onStartTrackingTouch(p0: SeekBar?) {

    }

    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
        // Other rows' bars, or this one when idle, snap back to zero. That keeps a bar from
        // showing a position nothing is playing.
        if (RecordPlayer.isPlaying2(helper!!.layoutPosition)) {
            // The bar's progress is passed on unchanged. RecordPlayer decides how it maps to the
            // clip's time.
            RecordPlayer.onSeekChange(p0!!.progress)
        } else
            p0?.progress = 0
    }
}
