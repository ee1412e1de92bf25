package cn.drarovik.ccstudentsclient.business.course

import android.widget.SeekBar
import com.google.android.exoplayer2.ExoPlayer

// The player is looked up when the touch ends, so later changes of the current player are seen
internal class ProgressSeekListener(private val curPlayer: () -> ExoPlayer?) : SeekBar.OnSeekBarChangeListener {
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Seeks only once, on release, using the bar's progress as the position in milliseconds.
        // Dragging alone never seeks.
        curPlayer()?.seekTo(seekBar!!.progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }
}
