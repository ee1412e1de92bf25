/*
 * Toggles one row's player between paused and playing, and keeps the shared name label, seek bar
 * and curPlayer in step with that choice.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.os.Handler
import android.view.View
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean

import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.SimpleExoPlayer

class AudioClickListener(
    val audioAdapter: AudioAdapter,
    private val playHandler: SynthesisFragment.PlayHandler,
    private val player: SimpleExoPlayer,
    private val helper: BaseViewHolder,
    private val item: MultipleMediaBean?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every click first stops progress messages and hides the name and seek bar. Only the play
        // branch shows them again, after a delay.
        playHandler.removeMessages(0)

        audioAdapter.view.element!!.findViewById<TextView>(R.id.tv_audio_name).visibility = View.GONE
        audioAdapter.view.element!!.findViewById<View>(R.id.audio_seekBar).visibility = View.GONE

        // If playWhenReady is true, playback was requested, so this click pauses.
        if (player.playWhenReady) {
            helper.setBackgroundRes(
                R.id.item_audio,
                R.drawable.shape_multiple_blue_play
            )
            player.playWhenReady = false
        } else {
            //避免多个音频一起播放,需要全部设置为非就绪状态
            audioAdapter.adapter.fragment.mediaPlayList.filter {
                it.playWhenReady
            }.forEach {
                it.playWhenReady = false
            }

            //当前点击的设置为橙色按钮样式
            helper.setBackgroundRes(
                R.id.item_audio,
                R.drawable.shape_multiple_orange_play
            )

            // Message 0 starts the progress loop. The same code is removed on pause, on the end of
            // playback, and at the top of each click.
            playHandler.sendEmptyMessage(0)

            // Setting curPlayer makes SeekListener seek this player, and stops AudioAdapter from
            // releasing it on a rebind.
            audioAdapter.curPlayer.element = player
            player.playWhenReady = true
            val name = audioAdapter.view.element!!.findViewById<TextView>(R.id.tv_audio_name)
            name.text = item?.audioName
            // The Handler uses the clicking thread's looper. After 600 ms, AudioShowRunnable shows
            // the name and seek bar again.
            Handler().postDelayed(AudioShowRunnable(this), 600)
        }
    }
}
