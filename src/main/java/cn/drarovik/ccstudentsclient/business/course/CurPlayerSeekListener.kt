/*
 * Moves the player held in the shared curPlayer reference to the seek bar's position once the user
 * lets go of the thumb. Changes during a drag are ignored.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.widget.SeekBar
import com.google.android.exoplayer2.ExoPlayer
import kotlin.jvm.internal.Ref

class CurPlayerSeekListener internal constructor(private val curPlayer: Ref.ObjectRef<ExoPlayer?>) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Nothing has been played yet, so releasing the bar does nothing.
        if (curPlayer.element != null) {
            // The progress value is taken as milliseconds, so progress 30000 seeks to 30 s.
            curPlayer.element!!.seekTo(seekBar?.progress!!.toLong())
        }
    }
}
