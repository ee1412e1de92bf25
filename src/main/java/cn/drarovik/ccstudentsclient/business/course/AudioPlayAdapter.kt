/*
 * Binds each audio item in a list to its own ExoPlayer and drives a playback panel that belongs to
 * the enclosing passage view. On each bind, any player left on a recycled row is released and
 * replaced, and the new player joins the fragment's shared mediaPlayList. Tapping a row either
 * pauses its player or pauses every other playing player before starting this one. The row also
 * becomes the target of the shared curPlayer reference, which the seek listener reads. The handler
 * built per row is started with message 0 on play and has it removed on pause, end or a new tap.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import kotlin.jvm.internal.Ref

class AudioPlayAdapter internal constructor(private val passageAdapter:PassageFragment3.PassageAdapter,private val viewRef:Ref.ObjectRef<ViewGroup>,private val curPlayer:Ref.ObjectRef<ExoPlayer?>,
                                layoutId: Int)
    : BaseQuickAdapter<MultipleMediaBean,BaseViewHolder>(layoutId){
    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        // Numbers rows from one with a leading zero, so the first row reads "01".
        helper?.setText(R.id.tv_index,"0" + (helper.layoutPosition + 1))
        (helper?.itemView?.getTag(R.id.item_audio) as? SimpleExoPlayer)?.let {
            it.playWhenReady = false
            passageAdapter.fragment.mediaPlayList.remove(it)
            it.release()
        }
        val player = ExoPlayerFactory.newSimpleInstance(passageAdapter.fragment.activity, DefaultTrackSelector())
        // Stored on the row so the next bind of this view can find and release it.
        helper?.itemView?.setTag(R.id.item_audio, player)
        val dataSourceFactory = DefaultDataSourceFactory(passageAdapter.fragment.activity, "audio/mpeg")
        var source = ConcatenatingMediaSource()
        var mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(item?.audioKey))
        source.addMediaSource(mediaSource)
        player.prepare(source)
        // Registering in the fragment-wide list lets a tap on any other row pause this player.
        passageAdapter.fragment.mediaPlayList.add(player)
        // The seek bar and time labels belong to the shared passage view, not the row, so every
        // audio row writes into the same controls.
        val seekBar = viewRef.element.findViewById<SeekBar>(R.id.seekBar)
        val startTime = viewRef.element.findViewById<TextView>(R.id.tv_start_time)
        val endTime = viewRef.element.findViewById<TextView>(R.id.tv_end_time)
        val layout = helper?.getView<LinearLayout>(R.id.item_audio)!!
       val  playHandler = PassageFragment3.PlayHandler(seekBar, player, startTime, endTime, layout)
        player.addListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // When playback finishes, the row goes back to its idle look and the panel is
                // hidden. The player is paused and rewound to the start of window 0, so the next
                // tap plays from the beginning.
                if (playbackState == Player.STATE_ENDED) {
                    helper?.setBackgroundRes(R.id.item_audio, R.drawable.shape_multiple_blue_play)
                    playHandler.removeMessages(0)
                    viewRef.element.findViewById<TextView>(R.id.tv_audio_name).visibility = View.GONE
                    viewRef.element.findViewById<View>(R.id.audio_seekBar).visibility = View.GONE
                    player.playWhenReady = false
                    player.seekToDefaultPosition(0)
                }
            }

            override fun onPlayerError(error: ExoPlaybackException?) {
                super.onPlayerError(error)
            }
        })
        helper?.itemView?.setOnClickListener {
            // The panel is hidden first on both paths, so a new name is only revealed after the
            // delay below.
            playHandler.removeMessages(0)
            viewRef.element.findViewById<TextView>(R.id.tv_audio_name).visibility = View.GONE
            viewRef.element.findViewById<View>(R.id.audio_seekBar).visibility = View.GONE
            if (player.playWhenReady) {
                helper.setBackgroundRes(R.id.item_audio, R.drawable.shape_multiple_blue_play)
                player.playWhenReady = false
            } else {
               // Only one player should sound at a time, so each other player still set to play is
               // paused first.
               for (item in passageAdapter.fragment.mediaPlayList.filter { it.playWhenReady }){
                   item.playWhenReady = false
               }
                helper.setBackgroundRes(R.id.item_audio, R.drawable.shape_multiple_orange_play)
               playHandler.sendEmptyMessage(0)
                // Points the shared reference at this player so seek bar drags move this track.
                curPlayer.element = player
                player.playWhenReady = true
                viewRef.element.findViewById<TextView>(R.id.tv_audio_name).text = item?.audioName
                // A Handler created without a Looper uses the current thread's Looper, here the UI
                // thread that runs the click. The panel appears 600 ms after playback starts.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        viewRef.element.findViewById<TextView>(R.id.tv_audio_name).visibility = View.VISIBLE
                        viewRef.element.findViewById<View>(R.id.audio_seekBar).visibility = View.VISIBLE

                    }
                }, 600)
            }
        }
    }

}
