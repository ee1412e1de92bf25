/*
 * Binds each row of an audio list by numbering it, building and preparing a fresh player for the
 * item's audioKey, adding that player to the fragment's shared mediaPlayList, and wiring an
 * AudioClickListener that starts or pauses it. Two ObjectRef holders are shared with the other
 * classes: view is the container that holds the seek bar, time labels and name label, and
 * curPlayer is the player that is playing now. AudioClickListener sets curPlayer, and SeekListener
 * seeks it. When a recycled row is bound again, the player stored in its tag is released unless it
 * is curPlayer.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import kotlin.jvm.internal.Ref

class AudioAdapter(
    val adapter: SynthesisFragment.SynthesisAdapter,
    val view: Ref.ObjectRef<ViewGroup>,
    val curPlayer: Ref.ObjectRef<ExoPlayer>,
    layoutResId: Int
) : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        // The prefix is always "0", so position 0 shows "01" but position 9 shows "010".
        helper?.setText(R.id.tv_index, "0" + (helper.layoutPosition + 1).toString())
        val oldPlayer = helper?.itemView?.getTag(R.id.item_audio) as? SimpleExoPlayer
        // The current player is kept so that rebinding its row does not cut off playback. It stays
        // in mediaPlayList even though the row's tag now points to a new player.
        if (oldPlayer != null && oldPlayer !== curPlayer.element) {
            adapter.fragment.mediaPlayList.remove(oldPlayer)
            oldPlayer.release()
        }
        //创建播放器并加载音频
        val player = ExoPlayerFactory.newSimpleInstance(adapter.fragment.activity, DefaultTrackSelector())
        // The tag lets the next bind of this recycled view find and release this player.
        helper?.itemView?.setTag(R.id.item_audio, player)
        val dataSourceFactory = DefaultDataSourceFactory(adapter.fragment.activity, "audio/mpeg")
        val concatenatingMediaSource = ConcatenatingMediaSource()

        concatenatingMediaSource.addMediaSource(
            ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(item?.audioKey))
        )
        player.prepare(concatenatingMediaSource)

        adapter.fragment.mediaPlayList.add(player)

        // These views come from the shared container, not from the row, so view.element must be
        // set before any bind or the !! throws.
        val seekBar = view.element!!.findViewById<SeekBar>(R.id.seekBar)
        val start_time = view.element!!.findViewById<TextView>(R.id.tv_start_time)
        val end_time = view.element!!.findViewById<TextView>(R.id.tv_end_time)
        val item_audio = helper?.getView<LinearLayout>(R.id.item_audio)
        // PlayHandler gets this row's player, so progress messages drive the shared seek bar for
        // whichever row was clicked last.
        val playHandler =
            SynthesisFragment.PlayHandler(seekBar, player, start_time, end_time, item_audio!!)
        //设置播放结束结束后应该做的事
        player.addListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // On the end of playback the row returns to its idle look, progress updates stop,
                // the name and seek bar are hidden, and the player is paused and rewound to the
                // start of window 0, so the next click plays it again from the beginning.
                if (playbackState == Player.STATE_ENDED) {
                    //结束后设置为蓝色按钮,进度停止更新
                    helper?.setBackgroundRes(
                        R.id.item_audio,
                        R.drawable.shape_multiple_blue_play
                    )
                    playHandler.removeMessages(0)
                    view.element!!.findViewById<TextView>(R.id.tv_audio_name).visibility = View.GONE
                    view.element!!.findViewById<View>(R.id.audio_seekBar).visibility = View.GONE
                    player.playWhenReady = false
                    player.seekToDefaultPosition(0)
                }

            }

        })

        //点击切换播放或暂停
        helper?.itemView?.setOnClickListener(
            AudioClickListener(
                this,
                playHandler,
                player,
                helper,
                item
            )
        )
    }
}
