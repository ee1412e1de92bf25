/*
 * Seeks the currently playing player to the seek bar's position once the user lets go of the
 * thumb. The bar's progress is passed as a millisecond position.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.widget.SeekBar

import com.google.android.exoplayer2.ExoPlayer

import kotlin.jvm.internal.Ref

class SeekListener(private val curPlayer: Ref.ObjectRef<ExoPlayer>) : SeekBar.OnSeekBarChangeListener{
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // If curPlayer has not been set yet, the safe call skips the seek.
        curPlayer.element?.seekTo(seekBar!!.progress.toLong())
    }

    /**
     * Dragging does not seek; only the final position when the thumb is released is applied.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
}
